/*
 * Two-tab screen that shows either a note panel or an about panel. initViews inflates the layout,
 * looks up the views, attaches the close and tab listeners, turns text into links through
 * TextLinkHelper, fills the about text from MHB.records and finally calls updateTabs. noteSelected
 * is the shared state: updateTabs redraws both tabs and both panels from it, so a change to the
 * flag appears only after updateTabs runs again.
 */
package com.pelretia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvazo.mhbsdk.MHB;
import com.calvazo.mhbsdk.R;

import java.util.HashMap;
import java.util.Iterator;

public class DataNoteActivity extends BaseActivity2 {
    private Activity activity;
    private TextView noteTab;
    private TextView aboutTab;
    private TextView closeBtn;
    private TextView contentText;
    private TextView aboutContent;
    private LinearLayout noteView;
    private LinearLayout aboutView;
    /**
     * Package-private, so other classes in the package can read or set it; true means the note tab
     * is active.
     */
    boolean noteSelected;

    @Override
    protected final void initViews() {
        this.activity = this;
        noteSelected = true;
        // The layout has to be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_data_note);

        noteTab = findViewById(R.id.nhisdk_data_note_tab_note_btn);
        aboutTab = findViewById(R.id.nhisdk_data_note_tab_about_btn);
        closeBtn = findViewById(R.id.nhisdk_data_note_close_btn);
        contentText = findViewById(R.id.nhisdk_data_note_txt_content01);
        aboutContent = findViewById(R.id.nhisdk_data_note_about_txt_content);
        noteView = findViewById(R.id.nhisdk_data_note_note_view);
        aboutView = findViewById(R.id.nhisdk_data_note_about_view);

        closeBtn.setOnClickListener(new CloseClickListener(this));
        noteTab.setOnClickListener(new NoteClickListener(this));
        aboutTab.setOnClickListener(new AboutClickListener(this));

        // Uses the note text already set by the layout, together with the package name from
        // resources.
        TextLinkHelper.setClickableLink(activity, contentText,
                contentText.getText().toString(),
                "",
                getString(R.string.open_app_package_name),
                "");

        // With no records, the about panel keeps its layout text and gets no link.
        if (MHB.records != null) {
            Iterator<HashMap<String, String>> iterator = MHB.records.iterator();
            while (iterator.hasNext()) {
                HashMap<String, String> keys = iterator.next();
                // Each matching record overwrites the about text, so when several records match,
                // the last one is what shows.
                if (keys.get("oType").equals("")) {
                    String aStr = keys.get("oMsg");
                    aStr = aStr.replace("", "\n");
                    aboutContent.setText(aStr);
                }
            }
            // A failure while adding the link is swallowed, which leaves plain about text and
            // still lets initViews reach updateTabs.
            try {
                TextLinkHelper.setClickableLink(activity, aboutContent,
                        aboutContent.getText().toString(),
                        "全民健保行動快易通｜健康存摺APP",
                        getString(R.string.open_app_package_name),
                        "");
            } catch (Exception e) {
                // ignore
            }
        }

        updateTabs();
    }

    /**
     * The active tab gets green text on the green background and its panel is made VISIBLE; the
     * other tab gets white text and its panel is set to GONE, so that panel takes no layout space.
     */
    final void updateTabs() {
        if (noteSelected) {
            noteTab.setTextColor(getResources().getColor(R.color.color_bottom_green));
            aboutTab.setTextColor(getResources().getColor(R.color.colorWhite));
            noteTab.setBackgroundResource(R.drawable.bg_bottom_btn_green);
            aboutTab.setBackgroundResource(R.drawable.bg_bottom_btn_right);
            noteView.setVisibility(View.VISIBLE);
            aboutView.setVisibility(View.GONE);
        } else {
            noteTab.setTextColor(getResources().getColor(R.color.colorWhite));
            aboutTab.setTextColor(getResources().getColor(R.color.color_bottom_green));
            noteTab.setBackgroundResource(R.drawable.bg_bottom_btn_right);
            aboutTab.setBackgroundResource(R.drawable.bg_bottom_btn_green);
            noteView.setVisibility(View.GONE);
            aboutView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing zero for both animations removes the transition after leaving the screen.
        overridePendingTransition(0, 0);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
