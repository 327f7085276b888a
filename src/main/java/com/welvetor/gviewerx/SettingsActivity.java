/*
 * Shows the stored sites as a list and lets the user select, edit, add and delete them, all inside
 * one activity that swaps its content between a ListView and the setedit form. A static editMode
 * drives what the two title-bar buttons and the Back key do: 0 is plain browsing, 1 is the form
 * for the selected site, 2 is the list with per-row delete buttons, and 3 is the form for a new
 * site. The static selected index and the adapter both read entries through Data.seq, whose host
 * strings are passed to the Data getters, and most changes to Data are followed by
 * notifyDataSetChanged so the rows rebind. Title-bar widgets and row widgets are placed with
 * AbsoluteLayout coordinates multiplied by the xscale and yscale factors passed in the launching
 * intent.
 */
package com.welvetor.gviewerx;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

public class SettingsActivity extends Activity {

    /**
     * Static so the static EfficientAdapter's delete listener can refresh the list it belongs to.
     */
    private static EfficientAdapter adapter;
    /**
     * 0 browse list, 1 form for the selected site, 2 list with delete buttons, 3 form for a new
     * site; each button handler and the Back key branch on it.
     */
    private static int editMode;
    /**
     * List position of the highlighted row, or -1 for none; it indexes Data.seq and, being static,
     * outlives a single activity instance.
     */
    public static int selected = -1;
    private TextView titleView;
    private EditText hostEdit;
    private EditText unameEdit;
    private EditText passEdit;
    private CheckBox guestCheck;
    private CheckBox m_ChkConnect_Type;
    private CheckBox m_ChkConnect_Auto;
    /**
     * Mirrors the connect-type checkbox as 0 or 1; loaded from Data when a site is opened, updated
     * by the box's click listener and passed to Data.add on save.
     */
    private int m_nConnect_Type=0;
    private int m_nConnect_Auto=0;
    public interface Debug {
        boolean ENABLE=false;
    }

    private Button rightButton;
    private Button leftButton;
    private ListView lv;
    private TextView titleTextView;
    /**
     * Layout scale factors, 1 unless the intent supplies them; static so the adapter's getView can
     * read them too.
     */
    static float xscale = 1;
    static float yscale = 1;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extra = getIntent().getExtras();
        if(extra!=null) {
        // When extras exist but lack these keys, getFloat returns 0, which would shrink every
        // scaled widget to zero size.
        xscale = extra.getFloat("xscale");
        yscale = extra.getFloat("yscale");
        }

        // Window features must be requested before the first setContentView, or Android throws;
        // the custom title layout itself is installed after the content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        adapter = new EfficientAdapter(this);

        m_nConnect_Type=1;
        lv=new ListView(this);
        lv.setBackgroundColor(Color.WHITE);

        lv.setAdapter(adapter);
        setContentView(lv);
        // Starting at 1 means the first Add, whose form reuses this value, opens with the
        // connect-type box checked.
        m_nConnect_Type=1;
        editMode = 0;
        lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Selection only changes in browse mode; tapping the selected row again clears it,
                // e.g. selected 2, tap row 2 gives -1.
                if (editMode == 0) {
                    if (selected == position)
                        selected = -1;
                    else
                        selected = position;
                    adapter.notifyDataSetChanged();
                }
            }
        });

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.my_title);
        titleTextView = (TextView) findViewById(R.id.titlebartxt);
        // AbsoluteLayout.LayoutParams takes width, height, x, y; with xscale 1.5 and yscale 2 the
        // title becomes 195 by 100 at (382, 30).
        titleTextView.setLayoutParams(new AbsoluteLayout.LayoutParams((int)(xscale*130),(int)(yscale*50),(int)(xscale*255),(int)(yscale*15)));


        leftButton = (Button) findViewById(R.id.LeftButton);
        leftButton.setLayoutParams(new AbsoluteLayout.LayoutParams((int)(xscale*130),(int)(yscale*50),(int)(xscale*15),(int)(yscale*15)));

        rightButton = (Button) findViewById(R.id.RightButton);
        rightButton.setLayoutParams(new AbsoluteLayout.LayoutParams((int)(xscale*130),(int)(yscale*50),(int)(xscale*500),(int)(yscale*15)));

        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editMode == 0) {
                    // With a row selected, Edit opens the form for it; with none, it switches the
                    // list into delete mode instead.
                    if (selected >= 0) {
                        setContentView(R.layout.setedit);
                        titleView = (TextView) findViewById(R.id.titletxt);
                        hostEdit = (EditText) findViewById(R.id.host);
                        unameEdit = (EditText) findViewById(R.id.username);
                        passEdit = (EditText) findViewById(R.id.password);
                        guestCheck = (CheckBox) findViewById(R.id.guest);
                        m_ChkConnect_Type = (CheckBox) findViewById(R.id.Connect_Type_CheckBox);
                        m_ChkConnect_Auto = (CheckBox) findViewById(R.id.Connect_Auto_CheckBox);
                        leftButton.setText(R.string.Return);
                        // The form is left through the left button (save) or Back (discard).
                        rightButton.setVisibility(View.INVISIBLE);
                        titleTextView.setText(R.string.Setting);
                        // Keeps the guest box in step with the user name, checking it when the
                        // name is empty; added before the fields are filled, so the setText calls
                        // below fire it too.
                        unameEdit.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start,
                                    int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (s.toString().length() == 0)
                                    guestCheck.setChecked(true);
                                else
                                    guestCheck.setChecked(false);
                            }
                        });
                        // Checking guest wipes both credentials; unchecking does not bring them
                        // back.
                        guestCheck.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                if (guestCheck.isChecked()) {
                                    unameEdit.setText("");
                                    passEdit.setText("");
                                }
                            }
                        });
                        m_ChkConnect_Type.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                if (m_ChkConnect_Type.isChecked() ) {
                                    m_nConnect_Type=1;
                                }else {
                                    m_nConnect_Type=0;
                                }

                            }
                        });
                        m_ChkConnect_Auto.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                if (m_ChkConnect_Auto.isChecked() ) {
                                    m_nConnect_Auto=1;
                                }else {
                                    m_nConnect_Auto=0;
                                }

                            }
                        });
                        editMode = 1;
                        titleView.setText(Data.getSiteName(Data.seq[selected]));
                        hostEdit.setText(Data.seq[selected]);
                        unameEdit.setText(Data.getUserName(Data.seq[selected]));
                        passEdit.setText(Data.getPassword(Data.seq[selected]));
                        m_nConnect_Type=Data.getConnectType(Data.seq[selected]);
                        // Any non-zero stored type shows as checked; the next click on the box
                        // then stores 1 or 0.
                        m_ChkConnect_Type.setChecked(true);
                        if (m_nConnect_Type==0)
                            m_ChkConnect_Type.setChecked(false);

                        m_nConnect_Auto=Data.getConnectAuto(Data.seq[selected]);
                        m_ChkConnect_Auto.setChecked(true);
                        if (m_nConnect_Auto==0)
                            m_ChkConnect_Auto.setChecked(false);

                        // Sets the guest box straight from the stored user name, matching what the
                        // text watcher already set when the name was filled in.
                        if (Data.getUserName(Data.seq[selected]).equals(""))
                            guestCheck.setChecked(true);
                        else
                            guestCheck.setChecked(false);
                        unameEdit.requestFocus();
                    } else {
                        // No selection: Edit becomes delete mode, the left button turns into Add
                        // and the rows rebind to show their delete buttons.
                        editMode = 2;
                        leftButton.setText(R.string.Add);
                        rightButton.setText(R.string.Done);
                        adapter.notifyDataSetChanged();
                    }
                } else if (editMode == 2) {
                    // Done leaves delete mode; rebinding hides the delete buttons again.
                    editMode = 0;
                    leftButton.setText(R.string.Return);
                    rightButton.setText(R.string.Edit);
                    adapter.notifyDataSetChanged();
                } else if (editMode == 1) {
                    // Resets only the mode and labels; the content view and the right button's
                    // visibility are left as they are.
                    editMode = 0;
                    leftButton.setText(R.string.Return);
                    rightButton.setText(R.string.Edit);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Return from the list: if a row is selected, its entry is passed to Data.add
                // again with its stored values and port 18083 before the settings commit.
                if (editMode == 0) {
                    if (selected >= 0)
                        Data.add(Data.seq[selected], Data.getSiteName(Data.seq[selected]),
                                Data.getUserName(Data.seq[selected]), Data
                                .getPassword(Data.seq[selected]), 18083,
                                Data.getConnectType(Data.seq[selected]),
                                Data.getConnectAuto(Data.seq[selected]));
                    // The activity finishes only when the commit reports success; otherwise it
                    // stays on the list.
                    if (Data.settings.edit().commit())
                        finish();
                } else if (editMode == 1) {
                    if (selected >= 0) {
                        // A changed, non-empty host removes the old entry by index and adds one
                        // under the new host with an empty site name, e.g. hostA edited to hostB;
                        // an emptied host field keeps hostA and its site name and saves only the
                        // new credentials.
                        if (Data.seq[selected].compareTo(hostEdit.getText().toString()) != 0
                                && hostEdit.getText().length()>0) {
                            Data.remove(selected);
                            Data.add(hostEdit.getText().toString(), "", unameEdit
                                    .getText()
                                    .toString(), passEdit.getText().toString(), 18083,
                                    m_nConnect_Type, m_nConnect_Auto);
                        } else
                            Data.add(Data.seq[selected], Data
                                    .getSiteName(Data.seq[selected]), unameEdit.getText()
                                    .toString(), passEdit.getText().toString(), 18083,
                                    m_nConnect_Type, m_nConnect_Auto);
                    } else
                        Data.add(hostEdit.getText().toString(), "", unameEdit.getText()
                                .toString(), passEdit.getText().toString(), 18083,
                                m_nConnect_Type, m_nConnect_Auto);
                    // After saving, the list is shown in browse mode with no selection and the
                    // title reset.
                    selected = -1;
                    // Restores the button hidden while the form was shown.
                    rightButton.setVisibility(View.VISIBLE);
                    editMode = 0;
                    setContentView(lv);
                    leftButton.setText(R.string.Return);
                    rightButton.setText(R.string.Edit);
                    adapter.notifyDataSetChanged();
                    titleTextView.setText(R.string.SiteList);
                } else if (editMode == 2) {
                    // Add from delete mode opens a blank form; setContentView inflates fresh
                    // setedit views, so every lookup and listener has to be attached again.
                    setContentView(R.layout.setedit);
                    titleView = (TextView) findViewById(R.id.titletxt);
                    hostEdit = (EditText) findViewById(R.id.host);
                    unameEdit = (EditText) findViewById(R.id.username);
                    passEdit = (EditText) findViewById(R.id.password);
                    guestCheck = (CheckBox) findViewById(R.id.guest);
                    m_ChkConnect_Type = (CheckBox) findViewById(R.id.Connect_Type_CheckBox);
                    m_ChkConnect_Auto = (CheckBox) findViewById(R.id.Connect_Auto_CheckBox);
                    unameEdit.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (s.toString().length() == 0)
                                guestCheck.setChecked(true);
                            else
                                guestCheck.setChecked(false);
                        }
                    });
                    guestCheck.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            if (guestCheck.isChecked()) {
                                unameEdit.setText("");
                                passEdit.setText("");
                            }
                        }
                    });
                    m_ChkConnect_Type.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            if (m_ChkConnect_Type.isChecked() ) {
                                m_nConnect_Type=1;
                            }else {
                                m_nConnect_Type=0;
                            }

                        }
                    });
                    m_ChkConnect_Auto.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            if (m_ChkConnect_Auto.isChecked() ) {
                                m_nConnect_Auto=1;
                            }else {
                                m_nConnect_Auto=0;
                            }

                        }
                    });
                    // Reuses whatever m_nConnect_Type holds from the last edit. The auto box keeps
                    // its layout default, unchecked, so the value starts at 0.
                    m_ChkConnect_Type.setChecked(true);
                    if (m_nConnect_Type==0)
                        m_ChkConnect_Type.setChecked(false);
                    m_nConnect_Auto=0;
                    leftButton.setText(R.string.Return);
                    rightButton.setVisibility(View.INVISIBLE);
                    titleTextView.setText(R.string.Setting);
                    // Mode is set before the fields are cleared; clearing the user name fires the
                    // watcher, which also checks the guest box.
                    editMode = 3;
                    titleView.setText("");
                    hostEdit.setText("");
                    unameEdit.setText("");
                    passEdit.setText("");
                    guestCheck.setChecked(true);
                    hostEdit.requestFocus();
                } else if (editMode == 3) {
                    // Saves the new site with an empty site name and the host exactly as typed,
                    // even if empty, then returns to the delete-mode list rather than browse mode.
                    Data.add(hostEdit.getText().toString(), "", unameEdit.getText().toString(),
                            passEdit.getText().toString(), 18083,
                            m_nConnect_Type, m_nConnect_Auto);
                    selected = -1;
                    rightButton.setVisibility(View.VISIBLE);
                    editMode = 2;
                    setContentView(lv);
                    leftButton.setText(R.string.Add);
                    rightButton.setText(R.string.Done);
                    titleTextView.setText(R.string.SiteList);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps out one level instead of leaving the activity, except in browse mode.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            switch(editMode) {
            // Back on the edit form discards its changes: nothing is written to Data before the
            // list is restored.
            case 1:
                selected = -1;
                rightButton.setVisibility(View.VISIBLE);
                editMode = 0;
                setContentView(lv);
                leftButton.setText(R.string.Return);
                rightButton.setText(R.string.Edit);
                adapter.notifyDataSetChanged();
                titleTextView.setText(R.string.SiteList);
                return true;
            // Back in delete mode acts like Done and also clears the selection.
            case 2:
                selected = -1;
                editMode = 0;
                leftButton.setText(R.string.Return);
                rightButton.setText(R.string.Edit);
                adapter.notifyDataSetChanged();
                return true;
            // Back on the new-site form discards it and returns to the delete-mode list.
            case 3:
                selected = -1;
                rightButton.setVisibility(View.VISIBLE);
                editMode = 2;
                setContentView(lv);
                leftButton.setText(R.string.Add);
                rightButton.setText(R.string.Done);
                titleTextView.setText(R.string.SiteList);
                adapter.notifyDataSetChanged();
                return true;
            case 0:
            default:
                // In browse mode Back finishes without the Data.settings commit that the Return
                // button performs.
                finish();
                return false;
            }
        }
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the static selection when the screen is left, so it never carries over to a later
        // launch. onCreate resets editMode.
        if (isFinishing())
            selected = -1;
    }

    /**
     * Binds one row per Data entry, by position into Data.seq; as a static nested class it reads
     * the outer static editMode, selected and scale fields at bind time.
     */
    private static class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;

        EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // The row count comes from Data, so positions line up with the indexes of Data.seq.
            return Data.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Both the item and its id are just the position; rows are looked up in Data by that
            // index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View v = convertView;
            // Children are positioned only when a row is first inflated; recycled rows reuse the
            // holder stored in the view tag and keep their layout.
            if (v == null) {
            v = mInflater.inflate(R.layout.my, null);
            holder = new ViewHolder();
            holder.backbar = (ImageView) v.findViewById(R.id.backbar);

            holder.SiteName = (TextView) v.findViewById(R.id.SiteName);
            holder.SiteName.setLayoutParams(new AbsoluteLayout.LayoutParams((int)(xscale*500),(int)(yscale*60),(int)(xscale*120),(int)(yscale*2)));

            holder.WebName = (TextView) v.findViewById(R.id.WebName);
            holder.WebName.setLayoutParams(new AbsoluteLayout.LayoutParams((int)(xscale*500),(int)(yscale*40),(int)(xscale*120),(int)(yscale*50)));

            holder.SitePic=(ImageView) v.findViewById(R.id.SitePic);
            holder.SitePic.setLayoutParams(new AbsoluteLayout.LayoutParams((int)(xscale*100),(int)(yscale*80),(int)(xscale*2),(int)(yscale*4)));

            holder.DelBtn = (Button) v.findViewById(R.id.DelBtn);
            holder.DelBtn.setLayoutParams(new AbsoluteLayout.LayoutParams((int)(xscale*130),(int)(yscale*50),(int)(xscale*500),(int)(yscale*15)));

            v.setTag(holder);
            } else {
            holder = (ViewHolder) v.getTag();
            }
            holder.pos = position;
            holder.SiteName.setText(Data.getSiteName(Data.seq[position]));
            holder.WebName.setText(Data.seq[position]);
            // The thumbnail path is RootDir plus the host plus ".bmp", e.g. host hostA gives
            // RootDir + "hostA.bmp"; it is decoded again on every bind and hidden when the file is
            // absent.
            if(new File(Data.RootDir+Data.seq[position]+".bmp").exists()){
            Bitmap bmi=BitmapFactory.decodeFile(Data.RootDir+Data.seq[position]+".bmp");
            holder.SitePic.setImageBitmap(bmi);
            holder.SitePic.setVisibility(View.VISIBLE);
            }
            else
            holder.SitePic.setVisibility(View.INVISIBLE);

            // Delete buttons appear only in delete mode, so mode changes must call
            // notifyDataSetChanged to show or hide them.
            if (editMode == 2)
            holder.DelBtn.setVisibility(View.VISIBLE);
            else
            holder.DelBtn.setVisibility(View.INVISIBLE);


            // The selected row is grey; the rest alternate by position, e.g. 0 light blue, 1
            // white, 2 light blue.
            if (position == selected)
            holder.backbar.setBackgroundColor(0xffc0c0c0);
            else if (position%2==1)
            holder.backbar.setBackgroundColor(Color.WHITE);
            else
            holder.backbar.setBackgroundColor(0xffe5f3ff);
            // The listener is replaced on every bind so the captured position matches the row now
            // shown, even in a recycled view; it removes that index from Data and refreshes
            // through the static adapter.
            holder.DelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            Data.remove(position);
            adapter.notifyDataSetChanged();
            }
            });
            return v;
        }
    }

}
