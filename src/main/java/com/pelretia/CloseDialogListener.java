/*
 * Button handler that ends the held DataProductionActivity2 when clicked. The which argument is
 * ignored, so any button wired to it behaves the same way.
 */
package com.pelretia;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and finishes the activity.
 */
final class CloseDialogListener implements DialogInterface.OnClickListener {
    private DataProductionActivity2 activity;

    CloseDialogListener(DataProductionActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
