/*
 * The member's medical data screen (layout activity_data_production): it asks the service for the
 * data categories and their months (ResultCallback reads the reply, MonthListBuilder builds the
 * months off the main thread), retries while the service is still producing them, and lists them
 * for picking (MedicalDataExpandableAdapter; all of them picked when PlanSelectActivity asks for
 * all the data). The statics are the accessors its helpers call.
 */
package com.pelretia;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvazo.mhbsdk.MHB;
import com.calvazo.mhbsdk.R;
import com.calvazo.mhbsdk.api.ApiRequest;
import com.calvazo.mhbsdk.domain.MedicalInfoData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class DataProductionActivity2 extends BaseActivity2 {
    private final Gson gson = new Gson();
    private ProgressDialog progressDialog;
    private View loadingView;
    private List<MedicalInfoData> medicalInfoList;
    private int retryCount;

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_data_production);
        loadingView = findViewById(R.id.nhisdk_data_production_detail_layout);
        findViewById(R.id.nhisdk_data_logout).setOnClickListener(new RedirectTaskOwner(this));
        progressDialog = ProgressDialog.show(this, null, getString(R.string.nhisdk_data_production_producing_wait), true);
        refreshList(this);
    }

    /** Some but not all categories are picked. */
    public void onPartiallySelected() {
        ((ImageView) findViewById(R.id.nhisdk_data_production_all_check_img)).setImageResource(R.drawable.icon_all_unckeck);
    }

    /** Every category is picked. */
    public void onAllSelected() {
        ((ImageView) findViewById(R.id.nhisdk_data_production_all_check_img)).setImageResource(R.drawable.icon_all_check);
    }

    static Context getAppContext(DataProductionActivity2 activity) {
        return activity;
    }

    static Gson getGson(DataProductionActivity2 activity) {
        return activity.gson;
    }

    /** A thread that asks again after a pause, while the service is still producing the list. */
    static Thread getWorker(final DataProductionActivity2 activity) {
        return new Thread(() -> {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                return;
            }
            activity.runOnUiThread(() -> refreshList(activity));
        });
    }

    static ProgressDialog getProgressDialog(DataProductionActivity2 activity) {
        return activity.progressDialog;
    }

    static View getLoadingView(DataProductionActivity2 activity) {
        return activity.loadingView;
    }

    static List<MedicalInfoData> getMedicalInfoList(DataProductionActivity2 activity) {
        return activity.medicalInfoList;
    }

    static void setMedicalInfo(DataProductionActivity2 activity, List<MedicalInfoData> list) {
        activity.medicalInfoList = list;
    }

    static void refreshList(DataProductionActivity2 activity) {
        ApiRequest.fetchData(new Object[]{activity, ApiConfig.categoryUrl, new HashMap<>(MHB.localUseData),
                new ResultCallback(activity), ApiRequest.HttpConnectType.HTTP_POST, null},
                1543355126, -1543355116, (int) System.currentTimeMillis());
    }

    static void showMonthList(DataProductionActivity2 activity) {
        activity.loadingView.setVisibility(View.GONE);
        if (activity.getIntent().getBooleanExtra("selectAll", false)) {
            for (MedicalInfoData info : activity.medicalInfoList) {
                info.setAllSelect(true);
            }
        }
        ((ExpandableListView) activity.findViewById(R.id.expandable_list_view)).setAdapter(new MedicalDataExpandableAdapter(activity,
                activity.medicalInfoList, (TextView) activity.findViewById(R.id.nhisdk_data_list_child_hint_txt)));
    }

    static void showError(DataProductionActivity2 activity, String message) {
        activity.progressDialog.dismiss();
        showErrorMessage(activity, message);
    }

    static void showErrorMessage(DataProductionActivity2 activity, String message) {
        DialogHelper.showMessageDialog(activity, message, activity.getString(R.string.nhisdk_data_production_back),
                new CloseDialogListener(activity));
    }

    static int getRetryCount(DataProductionActivity2 activity) {
        return activity.retryCount;
    }

    static void incrementRetry(DataProductionActivity2 activity) {
        activity.retryCount++;
    }

    /** The service stayed busy for three tries: the member may try again or leave. */
    static void onRetryLimitReached(DataProductionActivity2 activity) {
        DialogHelper.showChoice(activity, null, activity.getString(R.string.nhisdk_data_production_server_busy),
                activity.getString(R.string.nhisdk_data_production_back), activity.getString(R.string.nhisdk_data_production_re_try),
                new CloseDialogListener(activity), new RetryClickListener(activity));
    }

    static void resetState(DataProductionActivity2 activity) {
        activity.retryCount = 0;
    }

    static void finishLoading(DataProductionActivity2 activity) {
        activity.loadingView.setVisibility(View.GONE);
    }
}
