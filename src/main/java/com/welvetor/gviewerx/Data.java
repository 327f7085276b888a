/*
 * Keeps a list of saved hosts in the default SharedPreferences as one newline-joined "seq" string,
 * with each host's settings stored under keys made by adding a one-letter suffix (S, U, P, I, T,
 * A) to the host. Initialize must run before anything else: it sets settings and seq, rewrites
 * "count" from seq, seeds a default host when the list is empty and copies a bundled image into
 * the files directory. The getters with a C in their name, and those with no host argument, read
 * the host at seq[0], and add moves each host it is given to index 0. join drops empty and
 * repeated entries, and remove relies on that to delete an entry by blanking it.
 */
package com.welvetor.gviewerx;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Data {

	/**
	 * Files directory path with a trailing slash, built in Initialize.
	 */
	public static String RootDir;
	public static SharedPreferences settings;
	/**
	 * In-memory host list with the current host at index 0. It matches the stored "count" only
	 * while changes go through add and remove.
	 */
	public static String[] seq = {};

	private Data() {
		// Exists only to defeat instantiation.
	}

	/**
	 * The empty case is needed because "".split returns a one-element array holding "", which
	 * would count as one blank host.
	 */
	public static String[] ssplit(String str, String delim) {
		if (str.compareTo("") == 0)
			return new String[0];
		return str.split(delim);
	}

	/**
	 * Keeps the first occurrence of each non-empty item by checking every earlier index. For
	 * example, {"a", "", "b", "a"} joined with "\n" gives "a\nb".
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

	public static void Initialize(Context context) {
		// The parent of getFilesDir plus "/files/" is the same directory that openFileOutput
		// writes to, so the existence check and the copy below refer to one file.
		RootDir = context.getFilesDir().getParentFile().getPath() + "/files/";
		settings = PreferenceManager.getDefaultSharedPreferences(context);
		seq = ssplit(settings.getString("seq", ""), "\n");
		Editor editor = settings.edit();
		// Rewriting "count" from the parsed list makes getCount agree with seq.length after every
		// start.
		editor.putInt("count", seq.length);
		editor.apply();
		// Default

		if (getCount() == 0) {
			add("203.0.113.1", "Site Server demo", "", "", 18083, 1, 0);
		}

		// copy screen picture from resource
		if ((new File(RootDir + "203.0.113.1.bmp")).exists() == false) {
			InputStream fd = context.getResources().openRawResource(R.drawable.demo);
			byte[] buffer = null;
			int size = 0;
			try {
				// The buffer is sized from available() and filled by a single read. Nothing is
				// written unless that read returns a positive count.
				buffer = new byte[fd.available()];
				size = fd.read(buffer);
				fd.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// write to file
			try {
				FileOutputStream fos = context.openFileOutput(
						"203.0.113.1.bmp", Context.MODE_PRIVATE);
				try {
					if (size > 0)
						fos.write(buffer);
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public static int getCount() {
		return settings.getInt("count", 0);
	}

	public static String getCHost() {
		// The count guard keeps seq[0] from being read while the list is empty.
		if (settings.getInt("count", 0) > 0)
			return seq[0];
		else
			return "";
	}

	public static String getCSiteName() {
		if (settings.getInt("count", 0) > 0)
			return settings.getString(seq[0] + "S", "");
		else
			return "";
	}

	public static void setCSiteName(String host, String siteName) {
		if (settings.getString(host + "S", "").compareTo(siteName) != 0) {
			Editor editor = settings.edit();
			writeString(editor, host + "S", siteName);
			editor.apply();
		}
	}

	public static void setCConnectType(String host, int connectType) {
		Editor editor = settings.edit();
		editor.putInt(host + "T", connectType);
		editor.apply();
	}

	public static String getSiteName(String host) {
		return settings.getString(host + "S", "");
	}

	public static String getCUserName() {
		if (settings.getInt("count", 0) > 0)
			return settings.getString(seq[0] + "U", "");
		else
			return "";
	}

	public static String getUserName(String host) {
		return settings.getString(host + "U", "");
	}

	/**
	 * With no hosts this returns 1. With hosts, a current host with no stored "T" key gives 0.
	 */
	public static int getConnectType() {
		if (settings.getInt("count", 0) > 0)
			return settings.getInt(seq[0] + "T", 0);
		else
			return 1;
	}

	public static int getConnectType(String host) {
		if (settings.getInt("count", 0) > 0)
			return settings.getInt(host + "T", 0);
		else
			return 1;
	}

	public static int getConnectAuto() {
		if (settings.getInt("count", 0) > 0)
			return settings.getInt(seq[0] + "A", 0);
		else
			return 0;
	}

	public static int getConnectAuto(String host) {
		if (settings.getInt("count", 0) > 0)
			return settings.getInt(host + "A", 0);
		else
			return 0;
	}

	public static String getCPassword() {
		if (settings.getInt("count", 0) > 0)
			return settings.getString(seq[0] + "P", "");
		else
			return "";
	}

	public static String getPassword(String host) {
		return settings.getString(host + "P", "");
	}

	public static int getCPort() {
		if (settings.getInt("count", 0) > 0)
			return settings.getInt(seq[0] + "I", 18083);
		else
			return 18083;
	}

	public static int getPort(String host) {
		return settings.getInt(host + "I", 18083);
	}

	public static int select(String host) {
		int pos = -1;
		// Scans from the end and stops at the first match. If nothing matches, the loop leaves pos
		// at -1.
		for (pos = getCount() - 1; pos >= 0; pos--) {
			if (seq[pos].equals(host))
				break;
		}
		return pos;
	}

	public static void remove(Integer pos) {
		if (pos < 0 || pos >= getCount())
			return;
		// Blanking the slot and then joining and splitting drops the entry and shifts later
		// entries down. For example, {a, b, c} with pos 1 becomes {a, c}. The host's suffixed keys
		// are left in the store.
		seq[pos] = "";
		seq = ssplit(join(seq, "\n"), "\n");
		Editor editor = settings.edit();
		editor.putInt("count", getCount() - 1);
		editor.putString("seq", join(seq, "\n"));
		editor.apply();
	}

	/**
	 * An empty value deletes the key, so getters fall back to their "" default.
	 */
	public static void writeString(Editor editor, String index, String value) {
		if (value.compareTo("") == 0)
			editor.remove(index);
		else
			editor.putString(index, value);
	}

	/**
	 * A new host is put first and count rises by one. A listed host is moved to the front, count
	 * stays the same and its settings are overwritten. For example, seq {a, b, c} with add("c")
	 * gives {c, a, b}.
	 */
	public static void add(String host, String siteName, String userName,
						   String password, int port, int connectType, int autoConnect) {
		// Ignore empty host
		if (host.compareTo("") == 0)
			return;

		int pos = -1;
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
			writeString(editor, host + "U", userName);
			writeString(editor, host + "P", password);
			editor.putInt(host + "I", port);
			editor.putInt(host + "T", connectType);
			editor.putInt(host + "A", autoConnect);
			editor.putString("seq", join(seq, "\n"));
			editor.apply();
		} else {
			// Move 1st position
			for (; pos >= 1; pos--)
				seq[pos] = seq[pos - 1];
			seq[0] = host;

			Editor editor = settings.edit();
			writeString(editor, host + "S", siteName);
			writeString(editor, host + "U", userName);
			writeString(editor, host + "P", password);
			editor.putInt(host + "I", port);
			editor.putInt(host + "T", connectType);
			editor.putInt(host + "A", autoConnect);
			editor.putString("seq", join(seq, "\n"));
			editor.apply();
		}
	}

}
