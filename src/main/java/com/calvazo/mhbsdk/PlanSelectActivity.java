/*
 * The plan chosen after login (layout activity_plan_selection): all the member's data or item by
 * item, both on the medical data screen. Opened with gotoSetting, it first opens the biometric
 * setting with the login's extras. requestCode is what its callers start it with.
 */
package com.calvazo.mhbsdk;

import android.content.Intent;
import android.os.Bundle;

import com.pelretia.BaseActivity2;
import com.pelretia.BiometricSettingActivity;
import com.pelretia.DataProductionActivity2;

public class PlanSelectActivity extends BaseActivity2 {
    public static int requestCode = 5006;

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_plan_selection);
        final Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        findViewById(R.id.nhisdk_plan_all_item_btn).setOnClickListener(v -> openData(extras, true));
        findViewById(R.id.nhisdk_plan_pick_item_btn).setOnClickListener(v -> openData(extras, false));
        if (extras.getBoolean("gotoSetting", false)) {
            startActivity(new Intent(this, BiometricSettingActivity.class).putExtras(extras));
        }
    }

    private void openData(Bundle extras, boolean all) {
        startActivity(new Intent(this, DataProductionActivity2.class).putExtras(extras).putExtra("selectAll", all));
        finish();
    }
}
