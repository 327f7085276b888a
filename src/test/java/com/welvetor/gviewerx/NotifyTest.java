/*
 * Tests the notification store NotifyData, which a launch initialises empty, and the
 * NotifyActivity screen. Like Data, adding puts an unknown host in front; unlike Data, a host
 * already stored keeps its old values and place. Removing by position also clears the removed
 * host's values, and NotifyActivity keeps the scale extras in static fields and finishes at once.
 */
package com.welvetor.gviewerx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

	private MainActivity main;

	@Before
	public void launch() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		NotifyData.add("198.51.100.7", "Office", "ch1", "motion");
		NotifyData.add("192.0.2.5", "Lab", "ch2", "");
	}

	@Test
	public void addStoresNewHostFirstAndLeavesKnownHostAsItWas() {
		// Re-adding a stored host changes nothing: the order, the count and all three values stay
		// as first added.
		NotifyData.add("198.51.100.7", "Changed", "ch9", "door");

		assertArrayEquals(new String[] { "192.0.2.5", "198.51.100.7" }, NotifyData.seq);
		assertEquals(2, NotifyData.getCount());
		assertEquals("Office", NotifyData.getSiteName("198.51.100.7"));
		assertEquals("ch1", NotifyData.getChName("198.51.100.7"));
		assertEquals("motion", NotifyData.getAlert("198.51.100.7"));
	}

	@Test
	public void removeDropsHostAndItsValues() {
		NotifyData.remove(1);

		assertArrayEquals(new String[] { "192.0.2.5" }, NotifyData.seq);
		assertEquals(1, NotifyData.getCount());
		assertEquals("", NotifyData.getSiteName("198.51.100.7"));
		assertEquals("", NotifyData.getChName("198.51.100.7"));
		assertEquals("", NotifyData.getAlert("198.51.100.7"));
	}

	@Test
	public void notifyActivityKeepsScalesAndFinishes() {
		Intent intent = new Intent(main, NotifyActivity.class).putExtra("xscale", 1.5f).putExtra("yscale", 2f);
		NotifyActivity activity = Robolectric.buildActivity(NotifyActivity.class, intent).setup().get();

		assertEquals(1.5f, NotifyActivity.xscale, 0);
		assertEquals(2f, NotifyActivity.yscale, 0);
		assertTrue(activity.isFinishing());
	}
}
