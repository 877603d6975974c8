/*
 * Retry button handler for the data dialog. After resetState, it shows the progress dialog only if
 * one exists and is hidden, then calls refreshList to load again.
 */
package com.pelretia;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, resets the state, shows the progress dialog again and reloads the list.
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
    private DataProductionActivity2 activity;

    RetryClickListener(DataProductionActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DataProductionActivity2.resetState(this.activity);

        // Guards both a dialog that was never created and one that is already visible, so show is
        // not called twice.
        if (DataProductionActivity2.getProgressDialog(this.activity) != null &&
                !DataProductionActivity2.getProgressDialog(this.activity).isShowing()) {
            DataProductionActivity2.getProgressDialog(this.activity).show();
        }

        DataProductionActivity2.refreshList(this.activity);
    }
}
