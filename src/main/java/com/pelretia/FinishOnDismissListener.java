/*
 * Dialog button handler that dismisses the dialog and then finishes the activity with no
 * transition. It is used after parse errors and failed requests.
 */
package com.pelretia;

import android.content.DialogInterface;

/**
 * 關閉對話框並結束畫面
 */

final class FinishOnDismissListener implements DialogInterface.OnClickListener {

    private AppointmentViewActivity activity;

    FinishOnDismissListener(AppointmentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
