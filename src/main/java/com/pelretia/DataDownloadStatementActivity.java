/*
 * The download statement shown before a file is produced (layout activity_data_download_statement):
 * "I know" agrees and returns RESULT_OK to MedicalDataDetailActivity, "do not produce" returns
 * RESULT_CANCELED with isContinueChoiceData so the member can go on choosing data.
 */
package com.pelretia;

import android.content.Intent;

import com.calvazo.mhbsdk.R;

public class DataDownloadStatementActivity extends BaseActivity2 {
    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_data_download_statement);
        findViewById(R.id.nhisdk_download_statement_i_know_btn).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.nhisdk_download_statement_no_produce_btn).setOnClickListener(v -> {
            setResult(RESULT_CANCELED, new Intent().putExtra("isContinueChoiceData", true));
            finish();
        });
    }
}
