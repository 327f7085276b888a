package com.welvetor.gviewerx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command, not a test (surefire runs it only when named): plays Android's part under
 * Robolectric, launching MainActivity, following its intent into SettingsActivity and printing
 * what that screen shows. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View window = screen.getWindow().getDecorView();
		System.out.println("Title: " + text(window, R.id.titlebartxt) + "  [" + text(window, R.id.LeftButton)
				+ "]  [" + text(window, R.id.RightButton) + "]");
		ViewGroup list = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println("Row " + i + ": " + text(row, R.id.SiteName) + " / " + text(row, R.id.WebName)
					+ " / picture " + (row.findViewById(R.id.SitePic).getVisibility() == View.VISIBLE ? "shown" : "none"));
		}
	}

	private static CharSequence text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText();
	}
}
