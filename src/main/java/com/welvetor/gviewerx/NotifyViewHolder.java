package com.welvetor.gviewerx;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one notification row's images, text views and delete button, plus that row's position.
 */
class NotifyViewHolder {
	ImageView SitePic;
	TextView SiteName;
	TextView WebName;
	Button DelBtn;
	ImageView backbar;
	int pos;
}
