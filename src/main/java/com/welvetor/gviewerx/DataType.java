/*
 * Holds the flags Visible and canPTZ, the rectangles drAry and srAry, and a debug switch.
 */
package com.welvetor.gviewerx;

import android.graphics.Rect;

class DataType {
	static final String LOG_TAG = "baseAry";
	boolean Visible = false;
	boolean canPTZ = false;
	Rect drAry = new Rect();
	Rect srAry = new Rect();

	public interface Debug {
		boolean ENABLE = false;
	}
}
