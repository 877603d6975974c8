/*
 * Shows a pre-authorised care period read from the launching intent: start and end dates, a
 * warning when the end date is within ten days, and a list of category names with their count.
 * initViews parses the intent extra into preAuthData, which the logout, stop and confirm paths
 * later read back through this activity. The confirm button forwards preAuthData as JSON to
 * DataProductionActivity and closes this screen. The stop button leads through a confirmation
 * dialog to a stop request. The back paths finish with no transition animation.
 */
package com.pelretia;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvazo.mhbsdk.PlanSelectActivity;
import com.calvazo.mhbsdk.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 雲端看護資訊list view畫面
 */

public class AppointmentViewActivity extends BaseActivity2 {
    /**
     * Set to this in initViews. The listener and callback classes reach the Activity through this
     * field to show dialogs and start intents.
     */
    Activity activity;

    private TextView startDateText, endDateText, endDateTooClose, countText;
    private List<String> categoryNames;

    private RecyclerView recyclerView;
    private AppointmentListAdapter adapter;

    private Bundle extras;

    private Gson gson;
    /**
     * Parsed form of the intent extra. It stays null when there are no extras or parsing fails,
     * and then the dates and list below are not filled in. DialogConfirmListener and
     * LogoutCallback read its keys directly.
     */
    HashMap<String, String> preAuthData = null;

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_data_appointment_view);

        activity = this;

        gson = new Gson();

        startDateText = findViewById(R.id.start_date_txt);
        endDateText = findViewById(R.id.end_date_txt);
        endDateTooClose = findViewById(R.id.end_date_too_close);   // 照護期間截止日期距離現在時間10天以內
        recyclerView = findViewById(R.id.expandable_list_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // 登出
        findViewById(R.id.nhisdk_data_logout).setOnClickListener(new LogoutClickListener(this));

        // 返回上一頁
        findViewById(R.id.back_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports cancellation to the activity that started this one for a result.
                activity.setResult(RESULT_CANCELED);
                finish();
                // Passing 0 for both animations closes the screen without a transition. The same
                // call follows each finish in this flow.
                overridePendingTransition(0, 0);
            }
        });

        // 可以開始申請
        findViewById(R.id.nhisdk_make_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("FROM_VIEW", "");
                bundle.putString("API_IHKE9011_PARAM_FOR_STOP", "");
                // Gson writes the map as a JSON object, and a null preAuthData becomes the JSON
                // literal null.
                String preAuthJson = gson.toJson(preAuthData);

                bundle.putString("", preAuthJson);
                intent.putExtras(bundle);

                intent.setClass(activity, DataProductionActivity.class);
                // This activity finishes right after the launch, so it does not stay on the back
                // stack behind DataProductionActivity.
                activity.startActivityForResult(intent, PlanSelectActivity.requestCode);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        // 停止申請
        findViewById(R.id.nhisdk_stop_btn).setOnClickListener(new StopButtonListener(this));

        // 狀態資料
        extras = getIntent().getExtras();

        if (extras != null) {
            try {
                // If parsing throws, an error dialog is shown whose button finishes the activity.
                // preAuthData then keeps its null value and the display block below is skipped.
                preAuthData = ResponseParser.parse(extras.getString(""));
            } catch (Exception e) {
                String errMsg = getString(R.string.nhisdk_error_code_095);
                DialogInterface.OnClickListener onClickListener = new FinishOnDismissListener(this);
                DialogHelper.showMessage(this.activity, errMsg, getString(R.string.nhisdk_data_production_back), onClickListener);
            }

            // 資料送出成功提示說明
            if (!TextUtils.isEmpty(extras.getString("api9010DataShowOk"))) {
                DialogHelper.showMessage(this.activity, getString(R.string.nhisdk_data_Appointment_msg), getString(R.string.nhisdk_data_Appointment_confirm), null);
            }

        }

        if (preAuthData != null) {

            /* 依照不同日期顯示 */
            String instantlyAdmissionDate = preAuthData.get("oPreAuthDateS");
            // A date view is made visible only after a successful conversion. If conversion
            // throws, the text is cleared and visibility stays as the layout set it.
            if (!TextUtils.isEmpty(instantlyAdmissionDate)) {
                try {
                    String date = DateFormatter.convert(instantlyAdmissionDate, "yyyy-MM-dd", "");
                    startDateText.setText(date);
                    startDateText.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    startDateText.setText("");
                }
            }

            String endDate = preAuthData.get("oPreAuthDateE");
            if (!TextUtils.isEmpty(endDate)) {
                try {
                    String date = DateFormatter.convert(endDate, "yyyy-MM-dd", "");
                    endDateText.setText(date);
                    endDateText.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    endDateText.setText("");
                }

                try {
                    Date now = new Date();
                    String nowDateStr = DateFormatter.formatDate(now, "yyyy-MM-dd");
                    // daysBetween gets the end date and today's date. A result of 10 or less, such
                    // as 7, 0 or a negative number, shows the warning, while 11 hides it. Any
                    // exception from parsing hides it rather than failing the screen.
                    if (DateFormatter.daysBetween(endDate, nowDateStr) <= 10) {
                        endDateTooClose.setVisibility(View.VISIBLE);
                    } else {
                        endDateTooClose.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    endDateTooClose.setVisibility(View.GONE);
                }


            }

            String oPreAuthSub = preAuthData.get("oPreAuthSub");
            // Each parsed element adds one row, in list order. An element without the name key
            // adds a null name, since HashMap.get returns null.
            ArrayList<HashMap<String, String>> oPreAuthSubs = ResponseParser.parseList(oPreAuthSub);
            categoryNames = new ArrayList<>();
            for (HashMap<String, String> sub : oPreAuthSubs) {
                String ctgyName = sub.get("oPreAuthCtgyName");
                categoryNames.add(ctgyName);
            }


            adapter = new AppointmentListAdapter(this.activity, categoryNames);
            recyclerView.setAdapter(adapter);

            // Starts at zero so the label still shows 0 if getItemCount throws.
            int count = 0;

            try {
                count = adapter.getItemCount();
            } catch (Exception e) {
            }

            countText = findViewById(R.id.text_list_count);
            // Concatenation turns the int into text, so setText takes a CharSequence and not a
            // resource id.
            countText.setText("" + count + "");
        }

    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity by default, and overridePendingTransition
        // after it suppresses the closing animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, 0);

    }

    /**
     * These lifecycle overrides only delegate to the superclass and add no behaviour of their own.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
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
