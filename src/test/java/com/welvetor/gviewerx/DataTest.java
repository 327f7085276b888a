package com.welvetor.gviewerx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

	private MainActivity main;

	@Before
	public void launch() {
		// The launch runs Data.Initialize, so every test here starts from the demo site alone.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void addPutsNewHostFirstAndMovesKnownHostFirstWithNewValues() {
		Data.add("198.51.100.7", "Office", "bob", "pw", 18083, 0, 1);
		assertArrayEquals(new String[] { "198.51.100.7", "203.0.113.1" }, Data.seq);

		// Re-adding a stored host moves it back to the front with the new values and adds no
		// duplicate, so the count stays 2 and the first-site getters return "Demo", "amy", an
		// empty password, 8000, 0 and 1.
		Data.add("203.0.113.1", "Demo", "amy", "", 8000, 0, 1);
		assertArrayEquals(new String[] { "203.0.113.1", "198.51.100.7" }, Data.seq);
		assertEquals(2, Data.getCount());
		assertEquals("Demo", Data.getCSiteName());
		assertEquals("amy", Data.getCUserName());
		assertEquals("", Data.getCPassword());
		assertEquals(8000, Data.getCPort());
		assertEquals(0, Data.getConnectType());
		assertEquals(1, Data.getConnectAuto());

		// The order is stored: a new start reads it back.
		Data.Initialize(main);
		assertArrayEquals(new String[] { "203.0.113.1", "198.51.100.7" }, Data.seq);
	}

	@Test
	public void removeKeepsOrderAndIgnoresPositionOutOfRange() {
		Data.add("198.51.100.7", "Office", "bob", "pw", 18083, 0, 1);
		Data.add("192.0.2.5", "Lab", "", "", 18083, 1, 0);

		// With three sites the valid positions are 0 to 2, so both -1 and 3 change nothing.
		Data.remove(-1);
		Data.remove(3);
		assertEquals(3, Data.getCount());

		Data.remove(1);
		assertArrayEquals(new String[] { "192.0.2.5", "203.0.113.1" }, Data.seq);
		assertEquals(2, Data.getCount());
		assertEquals(1, Data.select("203.0.113.1"));
		assertEquals(-1, Data.select("198.51.100.7"));
	}

	@Test
	public void firstSiteGettersGiveDefaultsWhenNoSiteIsStored() {
		// Removing the only site empties the store, so the first-site getters fall back to empty
		// strings, port 18083, connect type 1 and connect auto 0.
		Data.remove(0);

		assertEquals(0, Data.getCount());
		assertEquals("", Data.getCHost());
		assertEquals("", Data.getCSiteName());
		assertEquals("", Data.getCUserName());
		assertEquals("", Data.getCPassword());
		assertEquals(18083, Data.getCPort());
		assertEquals(1, Data.getConnectType());
		assertEquals(0, Data.getConnectAuto());
	}

	@Test
	public void settersChangeStoredSite() {
		// These setters take a host, so they change the demo site by address rather than by
		// position.
		Data.setCSiteName("203.0.113.1", "Renamed");
		Data.setCConnectType("203.0.113.1", 0);

		assertEquals("Renamed", Data.getSiteName("203.0.113.1"));
		assertEquals(0, Data.getConnectType("203.0.113.1"));
	}

	@Test
	public void joinDropsEmptyAndRepeatedItemsAndEmptyTextSplitsToNothing() {
		// join keeps the first "a", drops the empty item and the repeat, so four items give
		// "a\nb"; splitting "" gives no items rather than one empty item.
		assertEquals("a\nb", Data.join(new String[] { "a", "", "b", "a" }, "\n"));
		assertEquals(0, Data.ssplit("", "\n").length);
	}
}
