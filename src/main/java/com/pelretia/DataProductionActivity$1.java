package com.pelretia;

import android.content.DialogInterface;

final class DataProductionActivity$1 implements DialogInterface.OnClickListener {
    private DataProductionActivity activity;

    DataProductionActivity$1(DataProductionActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }
}
