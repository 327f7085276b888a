/*
 * onCreate copies xscale and yscale from the starting intent into static fields, requests the
 * custom title feature and finishes at once, so no layout is shown. EfficientAdapter takes its row
 * count from NotifyData.getCount and returns the position as both item and id.
 */
package com.welvetor.gviewerx;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import java.text.SimpleDateFormat;

public class NotifyActivity extends Activity {
	/**
	 * Read from MainActivity when the class first loads.
	 */
	public static Context ctxt = MainActivity.getAppContext();
	private static EfficientAdapter adapter;
	static float xscale = 1;
	static float yscale = 1;
	private ListView lv;
	private static int width;
	private int height;
	private static int editMode;

	public static int selected = -1;

	private static int CheckCurrentCount;

	public ImageButton downloadButton;
	public ImageButton uploadButton;

	private ImageButton leftButton;
	private ImageButton rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// Bundle.getFloat returns 0 for a missing key, so the extras must carry both scales
			// for them to stay nonzero.
			xscale = b.getFloat("xscale");
			yscale = b.getFloat("yscale");
		}
		// requestWindowFeature only takes effect before content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		finish();
	}

	private static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public EfficientAdapter(Context ctx) {
			mInflater = LayoutInflater.from(ctx);
			context = ctx;
		}

		@Override
		public int getCount() {
			// Depends on NotifyData.Initialize having set NotifyData.settings first.
			return NotifyData.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String[] backname = new String[] { "null", "0" };

			return convertView;
		}
	}
}
