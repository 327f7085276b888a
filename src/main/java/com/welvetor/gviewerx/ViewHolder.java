/*
 * Caches one list row's child views and its position, so recycled rows skip the findViewById
 * lookups.
 */
package com.welvetor.gviewerx;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder{
    ImageView backbar;
    TextView SiteName;
    TextView WebName;
    ImageView SitePic;
    Button  DelBtn;
    int pos;
}
