package com.welvetor.gviewerx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The start: initialises both stores, opens the site list scaled for a 640-px-wide layout and
 * finishes.
 */
public class MainActivity extends Activity {

	private static Context context;

	public static Context getAppContext() {
		return context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stored first: NotifyData builds its preference file name from it when the class loads.
		context = getApplicationContext();
		super.onCreate(savedInstanceState);
		Data.Initialize(this);
		NotifyData.Initialize(this);

		float scale = getResources().getDisplayMetrics().widthPixels / 640f;
		Intent intent = new Intent(this, SettingsActivity.class);
		intent.putExtra("xscale", scale);
		intent.putExtra("yscale", scale);
		startActivity(intent);
		finish();
	}
}
