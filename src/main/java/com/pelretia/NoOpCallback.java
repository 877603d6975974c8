/*
 * Dialog callback that keeps a login activity reference but does nothing when confirmed.
 */
package com.pelretia;

final class NoOpCallback implements DialogHelper.DialogCallback {

    private LoginActivity loginActivity;

    NoOpCallback(LoginActivity activity) { loginActivity = activity; }

    @Override
    public final void onConfirm() {
    }
}
