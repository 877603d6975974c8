/* Runs on the main thread when MonthListBuilder finds no medical data: tells the member there is none. */
package com.pelretia;

import com.calvazo.mhbsdk.R;

final class DecodeRunner implements Runnable {
    private MonthListBuilder owner;

    DecodeRunner(MonthListBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DataProductionActivity2 activity = this.owner.owner.activity;
        DataProductionActivity2.showErrorMessage(activity, activity.getString(R.string.nhisdk_data_production_dialog_no_data));
    }
}
