/*
 * The activity shows either the site list with Return and Edit buttons or a form titled Settings,
 * and the list also has a delete mode with Add and Done buttons. Tests reach each state through
 * row taps, button clicks, typed text and the back key, then check the views and what Data holds.
 * The static field selected carries the chosen row between screen instances and across pause and
 * resume, so it must be reset before each test.
 */
package com.welvetor.gviewerx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the site list as MainActivity opens it, with a second site "Office" stored before the
 * demo site.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * The intent MainActivity started; the scale test reuses it with new extras.
	 */
	private Intent next;
	/**
	 * Kept so that tests can pause and resume the same screen.
	 */
	private ActivityController<SettingsActivity> controller;
	private SettingsActivity screen;
	private ListView list;

	@Before
	public void launch() {
		// selected is static and would otherwise carry a row over from an earlier test.
		SettingsActivity.selected = -1;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Added after the launch but before the list screen is built, so the list shows Office
		// first and the demo site second.
		Data.add("198.51.100.7", "Office", "bob", "pw", 18083, 0, 1);
		next = shadowOf(main).getNextStartedActivity();
		controller = Robolectric.buildActivity(SettingsActivity.class, next).setup();
		screen = controller.get();
		// The tests reach the list as the first child of the content view rather than by an id.
		list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	private View row(int position) {
		// Letting queued main-looper work run first means that, after a click or a data change,
		// the rows read are the current ones.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position);
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private String text(int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private CheckBox box(int id) {
		return (CheckBox) screen.findViewById(id);
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
	}

	private void type(int id, String value) {
		((TextView) screen.findViewById(id)).setText(value);
	}

	private void tapRow(int position) {
		// Goes through the list's item-click handling, as a tap on a row would.
		shadowOf(list).performItemClick(position);
	}

	private void back() {
		// Only a down event is sent, and that alone is enough for the screen to act on back.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private int rowColour(int position) {
		// The row's backbar view carries the row colour as a plain ColorDrawable.
		return ((ColorDrawable) row(position).findViewById(R.id.backbar).getBackground()).getColor();
	}

	@Test
	public void listShowsSitesInOrderWithPictureOnlyWhereFileExists() {
		assertEquals(2, list.getChildCount());
		assertEquals("Office", text(row(0), R.id.SiteName));
		assertEquals("198.51.100.7", text(row(0), R.id.WebName));
		// Only the demo host got a picture file at launch, so Office's picture view is hidden, not
		// removed from the layout.
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.SitePic).getVisibility());
		assertEquals("Site Server demo", text(row(1), R.id.SiteName));
		assertEquals("203.0.113.1", text(row(1), R.id.WebName));
		ImageView picture = (ImageView) row(1).findViewById(R.id.SitePic);
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertNotNull(picture.getDrawable());
		// Outside delete mode the delete buttons are hidden.
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.DelBtn).getVisibility());
	}

	@Test
	public void tapSelectsRowAndTapOnSelectedRowClearsIt() {
		// The selected row turns grey while the other keeps light blue; a second tap sets selected
		// back to -1 and paints the row white, not blue.
		tapRow(1);
		assertEquals(1, SettingsActivity.selected);
		assertEquals(0xffc0c0c0, rowColour(1));
		assertEquals(0xffe5f3ff, rowColour(0));

		tapRow(1);
		assertEquals(-1, SettingsActivity.selected);
		assertEquals(0xffffffff, rowColour(1));
	}

	@Test
	public void editFormIsFilledFromDataAndReturnSavesSameHost() {
		tapRow(1);
		// With a row selected, Edit opens the form for that site instead of entering delete mode.
		click(R.id.RightButton);

		assertEquals("Settings", text(R.id.titlebartxt));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.RightButton).getVisibility());
		assertEquals("Site Server demo", text(R.id.titletxt));
		assertEquals("203.0.113.1", text(R.id.host));
		assertEquals("", text(R.id.username));
		// An empty user name shows as a checked guest box; connect type 1 shows as a checked box
		// and connect auto 0 as an unchecked one.
		assertTrue(box(R.id.guest).isChecked());
		assertTrue(box(R.id.Connect_Type_CheckBox).isChecked());
		assertFalse(box(R.id.Connect_Auto_CheckBox).isChecked());

		type(R.id.username, "amy");
		type(R.id.password, "secret");
		click(R.id.Connect_Type_CheckBox);
		click(R.id.Connect_Auto_CheckBox);
		// Return saves the form for the same host, so the demo site moves to the front with the
		// new user, password and flipped flags, keeps its name and the list comes back.
		click(R.id.LeftButton);

		assertArrayEquals(new String[] { "203.0.113.1", "198.51.100.7" }, Data.seq);
		assertEquals("Site Server demo", Data.getSiteName("203.0.113.1"));
		assertEquals("amy", Data.getUserName("203.0.113.1"));
		assertEquals("secret", Data.getPassword("203.0.113.1"));
		assertEquals(0, Data.getConnectType("203.0.113.1"));
		assertEquals(1, Data.getConnectAuto("203.0.113.1"));
		assertEquals("Site List", text(R.id.titlebartxt));
		assertEquals("Site Server demo", text(row(0), R.id.SiteName));
	}

	@Test
	public void editWithChangedHostReplacesSiteWithEmptyName() {
		tapRow(0);
		click(R.id.RightButton);
		assertEquals("bob", text(R.id.username));
		assertFalse(box(R.id.guest).isChecked());
		assertFalse(box(R.id.Connect_Type_CheckBox).isChecked());
		assertTrue(box(R.id.Connect_Auto_CheckBox).isChecked());

		type(R.id.host, "198.51.100.8");
		click(R.id.LeftButton);

		assertArrayEquals(new String[] { "198.51.100.8", "203.0.113.1" }, Data.seq);
		assertEquals("", Data.getSiteName("198.51.100.8"));
		assertEquals("bob", Data.getUserName("198.51.100.8"));
	}

	@Test
	public void editWithNothingSelectedTogglesDeleteMode() {
		// With no row selected, Edit enters delete mode, relabels the buttons Add and Done and
		// shows a delete button on every row.
		click(R.id.RightButton);
		assertEquals("Add", text(R.id.LeftButton));
		assertEquals("Done", text(R.id.RightButton));
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.DelBtn).getVisibility());

		// Deleting row 0 removes Office from Data and the list redraws with the demo site alone.
		row(0).findViewById(R.id.DelBtn).performClick();
		assertArrayEquals(new String[] { "203.0.113.1" }, Data.seq);
		assertEquals("203.0.113.1", text(row(0), R.id.WebName));

		click(R.id.RightButton);
		assertEquals("Return", text(R.id.LeftButton));
		assertEquals("Edit", text(R.id.RightButton));
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.DelBtn).getVisibility());
	}

	@Test
	public void addFormAddsNewSiteFirstAndIgnoresEmptyHost() {
		// Edit and Return save Office unchanged and go back to the list; the next Edit then enters
		// delete mode, and its Add button opens an empty form.
		tapRow(0);
		click(R.id.RightButton);
		click(R.id.LeftButton);
		click(R.id.RightButton);
		click(R.id.LeftButton);
		assertEquals("", text(R.id.host));
		assertTrue(box(R.id.guest).isChecked());
		assertFalse(box(R.id.Connect_Auto_CheckBox).isChecked());

		type(R.id.host, "192.0.2.5");
		// The new host goes first with an empty name and connect auto 0, and the screen returns to
		// delete mode.
		click(R.id.LeftButton);
		assertArrayEquals(new String[] { "192.0.2.5", "198.51.100.7", "203.0.113.1" }, Data.seq);
		assertEquals("", Data.getSiteName("192.0.2.5"));
		assertEquals(0, Data.getConnectAuto("192.0.2.5"));
		assertEquals("Add", text(R.id.LeftButton));
		assertEquals("Done", text(R.id.RightButton));

		// Add, then Return with the host field still empty, saves nothing, so the count stays 3.
		click(R.id.LeftButton);
		click(R.id.LeftButton);
		assertEquals(3, Data.getCount());
	}

	@Test
	public void returnWithRowSelectedMovesSiteFirstAndCloses() {
		tapRow(1);
		// The selection survives pause and resume, so Return still sees row 1 as chosen.
		controller.pause().resume();
		assertEquals(1, SettingsActivity.selected);
		// Return from the list moves the selected site to the front, where the first-site getters
		// read it, and finishes the screen; the pause after finishing sets selected back to -1.
		click(R.id.LeftButton);

		assertArrayEquals(new String[] { "203.0.113.1", "198.51.100.7" }, Data.seq);
		assertEquals("Site Server demo", Data.getCSiteName());
		assertTrue(screen.isFinishing());
		controller.pause();
		assertEquals(-1, SettingsActivity.selected);
	}

	@Test
	public void backLeavesFormUnsavedThenDeleteModeThenScreen() {
		tapRow(0);
		click(R.id.RightButton);
		type(R.id.username, "eve");
		// Back from the form discards the typed name and puts the same ListView instance back as
		// the content.
		back();
		assertEquals("bob", Data.getUserName("198.51.100.7"));
		assertEquals("Site List", text(R.id.titlebartxt));
		assertEquals(list, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));

		click(R.id.RightButton);
		click(R.id.LeftButton);
		// Back from the add form saves nothing and lands in delete mode; the next back leaves
		// delete mode, and only a back from the plain list finishes the screen.
		back();
		assertEquals("Add", text(R.id.LeftButton));
		assertEquals(2, Data.getCount());

		back();
		assertEquals("Edit", text(R.id.RightButton));
		assertFalse(screen.isFinishing());

		back();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void guestBoxAndUserNameKeepEachOtherInStep() {
		tapRow(0);
		click(R.id.RightButton);

		// Checking guest empties both the user name and the password, and typing a user name
		// unchecks it again.
		click(R.id.guest);
		assertEquals("", text(R.id.username));
		assertEquals("", text(R.id.password));

		type(R.id.username, "carol");
		assertFalse(box(R.id.guest).isChecked());
	}

	@Test
	public void scaleExtrasSizeTitleViews() {
		// A second screen is built from the same intent with both scales at 1.5, so the caption's
		// AbsoluteLayout size and position show the scaled values.
		next.putExtra("xscale", 1.5f).putExtra("yscale", 1.5f);
		screen = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();

		AbsoluteLayout.LayoutParams caption =
				(AbsoluteLayout.LayoutParams) screen.findViewById(R.id.titlebartxt).getLayoutParams();
		assertEquals(195, caption.width);
		assertEquals(75, caption.height);
		assertEquals(382, caption.x);
		assertEquals(22, caption.y);
	}
}
