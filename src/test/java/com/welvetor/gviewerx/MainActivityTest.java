/*
 * Launches MainActivity once and checks everything it leaves behind: the demo site stored in Data
 * with a picture file named after its host, NotifyData initialised empty with the activity as its
 * context, and an intent to SettingsActivity carrying the scale extras, after which the activity
 * finishes.
 */
package com.welvetor.gviewerx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchStoresDemoSiteAndOpensSiteList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals(1, Data.getCount());
		assertEquals("203.0.113.1", Data.getCHost());
		assertEquals("Site Server demo", Data.getCSiteName());
		assertTrue(new File(main.getFilesDir(), "203.0.113.1.bmp").length() > 0);
		assertSame(main, NotifyData.ctx);
		assertEquals(0, NotifyData.getCount());

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
		// Robolectric's default screen is 320 px wide.
		assertEquals(0.5f, next.getFloatExtra("xscale", 0), 0);
		// Both extras come from the width alone, 320 / 640 = 0.5, so y equals x whatever the
		// screen height.
		assertEquals(0.5f, next.getFloatExtra("yscale", 0), 0);
		assertTrue(main.isFinishing());
	}
}
