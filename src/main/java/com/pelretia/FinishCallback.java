/*
 * Confirm handler for the stop-success alert. It walks back through LogoutCallback and
 * DialogConfirmListener to the activity and closes it without animation.
 */
package com.pelretia;

/**
 * 緊急停止申請成功後關閉畫面
 */

final class FinishCallback implements DialogHelper.DialogCallback {

    private LogoutCallback callback;

    FinishCallback(LogoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        callback.dialogConfirmListener.stopButtonListener.activity.finish();
        callback.dialogConfirmListener.stopButtonListener.activity.overridePendingTransition(0, 0);
    }
}
