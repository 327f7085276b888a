/*
 * Keeps an ordered list of host keys in a private SharedPreferences file, stored newline-joined
 * under "seq", with each host's site name, channel name and alert saved under the host plus "S",
 * "C" or "A". Initialize must run first: it loads the list into the static seq array and resets
 * the stored count to its length. add puts an unseen host at the front, and remove drops one by
 * index along with its strings.
 */
package com.welvetor.gviewerx;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class NotifyData {

	public static Context ctx;
	public static SharedPreferences settings;
	public static String[] seq = {};
	public static Context ctxt = MainActivity.getAppContext();
	/**
	 * Evaluated when the class first loads, so MainActivity.getAppContext() must already return a
	 * context then.
	 */
	static final String PREFERENCE = ctxt.getPackageName() + ".notifyFile";

	private NotifyData() {
		// Exists only to defeat instantiation.
	}

	/**
	 * Empty input gives a zero-length array, whereas "".split would give one empty element.
	 */
	public static String[] ssplit(String str, String delim) {
		if (str.compareTo("") == 0)
			return new String[0];
		return str.split(delim);
	}

	/**
	 * For example {"a","","a","b"} joined with "\n" gives "a\nb", since later duplicates and empty
	 * items are dropped.
	 */
	public static String join(String[] iterable, String separator) {
		int count = 0;
		StringBuffer sb = new StringBuffer();

		// exclude duplicated and empty items
		for (int i = 0; i < iterable.length; i++) {
			Boolean dup = false;
			if (iterable[i].compareTo("") == 0)
				continue;
			for (int j = 0; j < i; j++) {
				if (iterable[i].compareTo(iterable[j]) == 0) {
					dup = true;
					break;
				}
			}
			if (!dup) {
				if (count != 0)
					sb.append(separator);
				sb.append(iterable[i]);
				count++;
			}
		}
		return sb.toString();
	}

	public static void Initialize(Context c) {
		ctx = c;

		settings = ctx.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		seq = ssplit(settings.getString("seq", ""), "\n");
		Editor editor = settings.edit();
		editor.putInt("count", seq.length);
		editor.commit();
	}

	public static int getCount() {
		return settings.getInt("count", 0);
	}

	public static String getSiteName(String host) {
		return settings.getString(host + "S", "");
	}

	public static String getChName(String host) {
		return settings.getString(host + "C", "");
	}

	public static String getAlert(String host) {
		return settings.getString(host + "A", "");
	}

	public static void remove(Integer pos) {
		if (pos < 0 || pos >= getCount())
			return;
		// Key names are built before the slot is blanked.
		String siteNameKey = seq[pos] + "S";
		String chNameKey = seq[pos] + "C";
		String alertKey = seq[pos] + "A";
		seq[pos] = "";
		// Join then split compacts the array, removing the blanked entry.
		seq = ssplit(join(seq, "\n"), "\n");
		Editor editor = settings.edit();
		editor.putInt("count", getCount() - 1);
		editor.putString("seq", join(seq, "\n"));
		editor.remove(siteNameKey);
		editor.remove(chNameKey);
		editor.remove(alertKey);
		editor.commit();
	}

	public static void writeString(Editor editor, String index, String value) {
		// An empty value deletes the key instead of storing "".
		if (value.compareTo("") == 0)
			editor.remove(index);
		else
			editor.putString(index, value);
	}

	public static void add(String host, String siteName, String chName,
			String alert) {
		// Ignore empty host
		if (host.compareTo("") == 0)
			return;

		int pos = -1;
		// Ends at -1 when the host is absent; a host already present leaves everything unchanged.
		for (pos = getCount() - 1; pos >= 0; pos--) {
			if (seq[pos].compareTo(host) == 0)
				break;
		}

		if (pos < 0) {
			// Move 1st position
			seq = ssplit(host + "\n" + join(seq, "\n"), "\n");

			Editor editor = settings.edit();
			editor.putInt("count", getCount() + 1);
			writeString(editor, host + "S", siteName);
			writeString(editor, host + "C", chName);
			writeString(editor, host + "A", alert);
			editor.putString("seq", join(seq, "\n"));
			editor.commit();
		}
	}

}
