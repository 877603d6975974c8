/*
 * Shows a two-tab description screen that switches between an account-help text and an about
 * section, both filled from MHB.records. initViews binds the views and attaches one listener class
 * per control. It copies messages whose oType is A040 or B010 into the two text views, and turns a
 * fixed phrase in each text into a clickable link that opens an app by package name.
 * accountSelected is the only shared state: the tab listeners flip it and call updateTabs, which
 * recolours both tabs and shows the matching content.
 */
package com.pelretia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvazo.mhbsdk.MHB;
import com.calvazo.mhbsdk.R;

import java.util.HashMap;

public class LoginDescriptionActivity extends BaseActivity2 {
    private TextView accountTab;
    private TextView aboutTab;
    private TextView closeButton;
    private RelativeLayout openAppLayout;
    private TextView openAppButton;
    private TextView accountView;
    private LinearLayout aboutView;
    private TextView aboutContent;
    /**
     * true selects the account tab; package-private so the tab listeners can test and change it
     * before calling updateTabs.
     */
    boolean accountSelected;
    /**
     * Read by OpenAppListener, which passes it to AppLauncher.
     */
    Activity activity;
    private TextView storeInfo;

    @Override
    protected final void initViews() {
        this.activity = this;
        // Set before the views are bound so the updateTabs call below opens on the account tab.
        this.accountSelected = true;

        setContentView(R.layout.activity_login_description);

        this.accountTab = this.findViewById(R.id.nhisdk_login_desc_tab_account_help);
        this.aboutTab = this.findViewById(R.id.nhisdk_login_desc_tab_about);
        this.closeButton = this.findViewById(R.id.nhisdk_login_desc_close_btn);
        this.openAppLayout = this.findViewById(R.id.nhisdk_login_desc_open_app_btn_layout);
        this.openAppButton = this.findViewById(R.id.nhisdk_login_desc_open_app_btn);
        this.accountView = this.findViewById(R.id.nhisdk_login_desc_account_view);
        this.aboutView = this.findViewById(R.id.nhisdk_login_desc_about_view);
        this.aboutContent = this.findViewById(R.id.nhisdk_login_desc_about_txt_content02);
        this.storeInfo = this.findViewById(R.id.nhisdk_store_info);

        this.accountTab.setOnClickListener(new AccountTabListener(this));
        this.aboutTab.setOnClickListener(new AboutTabListener(this));
        this.closeButton.setOnClickListener(new CloseListener(this));
        this.openAppButton.setOnClickListener(new OpenAppListener(this));

        // When records is null both texts keep their layout content and get no link; when several
        // records share a type, the last one wins.
        if (MHB.records != null) {
            for (HashMap<String, String> data : MHB.records) {
                String type = data.get("oType");
                if (type.equals("A040")) {
                    this.accountView.setText(data.get("oMsg"));
                } else if (type.equals("B010")) {
                    // Stored messages carry a literal backslash followed by n; replacing it with a
                    // real newline lets the TextView break lines.
                    this.aboutContent.setText(data.get("oMsg").replace("\\n", "\n"));
                }
            }

            // Each link call sits in its own try block and its exceptions are dropped, so one
            // failing call does not stop the rest of initViews.
            try {
                TextLinkHelper.setClickableLink(activity,
                        accountView,
                        accountView.getText().toString(),
                        "全民健保行動快易通｜健康存摺APP",
                        getString(R.string.open_app_package_name),
                        "#197584");
            } catch (Exception ex) {}

            try {
                TextLinkHelper.setClickableLink(activity,
                        aboutContent,
                        aboutContent.getText().toString(),
                        "全民健保行動快易通｜健康存摺APP",
                        getString(R.string.open_app_package_name),
                        "#197584");
            } catch (Exception ex) {}
        }

        // Called after the texts are set, so the first visible state matches accountSelected.
        this.updateTabs();

        // The store info text gets its link whether or not records were loaded.
        try {
            TextLinkHelper.setClickableLink(activity,
                    storeInfo,
                    storeInfo.getText().toString(),
                    "請點選此連結",
                    getString(R.string.open_app_package_name),
                    "#197584");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches set every colour, background and visibility, so the result depends only on
     * accountSelected and not on the previous state; the open-app button shows only with the
     * account tab.
     */
    final void updateTabs() {
        if (this.accountSelected) {
            this.accountTab.setTextColor(getResources().getColor(R.color.color_bottom_green));
            this.aboutTab.setTextColor(getResources().getColor(R.color.colorWhite));
            this.accountTab.setBackgroundResource(R.drawable.bg_bottom_btn_green);
            this.aboutTab.setBackgroundResource(R.drawable.bg_bottom_btn_right);
            this.accountView.setVisibility(View.VISIBLE);
            this.aboutView.setVisibility(View.GONE);
            this.openAppLayout.setVisibility(View.VISIBLE);
        } else {
            this.accountTab.setTextColor(getResources().getColor(R.color.colorWhite));
            this.aboutTab.setTextColor(getResources().getColor(R.color.color_bottom_green));
            this.accountTab.setBackgroundResource(R.drawable.bg_bottom_btn_right);
            this.aboutTab.setBackgroundResource(R.drawable.bg_bottom_btn_green);
            this.accountView.setVisibility(View.GONE);
            this.aboutView.setVisibility(View.VISIBLE);
            this.openAppLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Passing zero to overridePendingTransition right after the back navigation suppresses the
        // exit animation, as CloseListener also does.
        super.onBackPressed();
        this.overridePendingTransition(0, 0);
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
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
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
