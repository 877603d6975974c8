/*
 * Shows a service description taken from the B010 entry of MHB.records, with exit and continue
 * buttons handled by ExitListener and ContinueListener. The message text and the store info text
 * each get a clickable phrase that opens an app by package name. Continue starts LoginActivity
 * with REQUEST_CODE, and onActivityResult finishes this screen when that request returns
 * RESULT_OK.
 */
package com.pelretia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calvazo.mhbsdk.MHB;
import com.calvazo.mhbsdk.R;

import java.util.HashMap;

public class ServiceDescriptionActivity extends BaseActivity2 {
    /**
     * Package-private so ContinueListener can start LoginActivity from it.
     */
    Activity activity;
    private TextView content;
    private TextView exitButton;
    private TextView continueButton;
    private TextView storeInfo;
    /**
     * Shared with ContinueListener so the check in onActivityResult matches the request that
     * started LoginActivity.
     */
    static int REQUEST_CODE = 1133;

    @Override
    protected final void initViews() {
        this.activity = this;
        setContentView(R.layout.activity_service_description);

        this.content = this.findViewById(R.id.nhisdk_service_desc_txt_content02);
        this.exitButton = this.findViewById(R.id.nhisdk_about_exit_btn);
        this.continueButton = this.findViewById(R.id.nhisdk_about_continue_btn);
        this.storeInfo = this.findViewById(R.id.nhisdk_store_info);

        this.exitButton.setOnClickListener(new ExitListener(this));
        this.continueButton.setOnClickListener(new ContinueListener(this));

        // When records is null or has no B010 entry, the content keeps its layout text and gets no
        // link.
        if (MHB.records != null) {
            for (HashMap<String, String> data : MHB.records) {
                String type = data.get("oType");
                if (type.equals("B010")) {
                    // Literal backslash-n sequences become real line breaks before display, and
                    // the link is applied to that same converted text.
                    String text = data.get("oMsg").replace("\\n", "\n");
                    content.setText(text);

                    try {
                        TextLinkHelper.setClickableLink(activity,
                                content,
                                text,
                                "全民健保行動快易通｜健康存摺APP",
                                getString(R.string.open_app_package_name),
                                "#197584");
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and results other than OK leave the screen open.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                this.finish();
            }
        }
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
