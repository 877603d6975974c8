/*
 * Handles the opening confirmation dialog: cancelling unchecks the switch, and confirming sets the
 * prompt texts on the activity's BiometricHelper and starts authentication, whose outcome arrives
 * in BiometricAuthCallback.
 */
package com.pelretia;

import android.text.TextUtils;

import com.calvazo.mhbsdk.R;

final class BiometricConfirmListener
implements DialogBuilder.DialogActionListener {
    private BiometricSettingActivity settingActivity;

    BiometricConfirmListener(BiometricSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onCancel(DialogBuilder dialog) {
        this.settingActivity.bioSwitch.setChecked(false);
        if (dialog.dialog != null) {
            dialog.dialog.cancel();
        }
    }

    @Override
    public final void onConfirm(DialogBuilder dialog) {
        BiometricHelper helper = this.settingActivity.biometricHelper;
        String title = this.settingActivity.getString(R.string.nhisdk_login_biometrics_title);
        String description = this.settingActivity.getString(R.string.nhisdk_login_bio_auth);
        // Only non-empty strings replace the helper's title and description, and both are set
        // before authenticate is called.
        if (!TextUtils.isEmpty(title)) {
            helper.title = title;
        }
        if (!TextUtils.isEmpty(description)) {
            helper.description = description;
        }
        // The dialog is cancelled after authentication starts; the switch stays checked until a
        // callback sets its final state.
        this.settingActivity.biometricHelper.authenticate();
        if (dialog.dialog != null) {
            dialog.dialog.cancel();
        }
    }
}
