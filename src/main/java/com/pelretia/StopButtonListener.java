/*
 * Handles the stop button by showing a two-choice dialog. The cancel choice only dismisses it,
 * while the confirm choice runs DialogConfirmListener, which sends the stop request.
 */
package com.pelretia;

import android.content.DialogInterface;
import android.view.View;

/**
 * 緊急停止申請
 * 先跳出dialog確認是否終止申請
 */

final class StopButtonListener implements View.OnClickListener {

    /**
     * DialogConfirmListener, LogoutCallback and FinishCallback read this to reach the activity and
     * its preAuthData.
     */
    final AppointmentViewActivity activity;

    StopButtonListener(AppointmentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        DialogInterface.OnClickListener confirmListener = new DialogConfirmListener(this);

        DialogHelper.showChoice(this.activity.activity, "", "", "", "", cancelListener, confirmListener);
    }
}
