/*
 * Handles the go-to-settings dialog. Confirming opens the system biometric enrolment screen when
 * available, otherwise the security settings, and then turns the switch back off; cancelling only
 * closes the dialog.
 */
package com.pelretia;

import android.content.Intent;
import android.os.Build;

final class SettingsRedirectListener
implements DialogBuilder.DialogActionListener {
    private BiometricSettingActivity settings;

    SettingsRedirectListener(BiometricSettingActivity settingActivity) {
        this.settings = settingActivity;
    }

    @Override
    public final void onConfirm(DialogBuilder dialog) {
        BiometricHelper helper = this.settings.biometricHelper;
        // The labelled block lets a successful enrolment launch skip the fallback; an older SDK, a
        // missing screen or a thrown exception falls through to the security settings intent,
        // which uses the same request code 10001.
        openSetting: {
            if (Build.VERSION.SDK_INT >= 28 && BiometricHelper.supportsBiometricEnroll(helper.activity)) {
                try {
                    helper.activity.startActivityForResult(new Intent("android.settings.BIOMETRIC_ENROLL"), 10001);
                    break openSetting;
                } catch (Exception e) {
                    LogHelper.warn(BiometricHelper.TAG, "[gotoBiometricSetting]".concat(String.valueOf(e)));
                }
            }
            // Fall back to the security settings when the biometric enrollment screen is unavailable
            helper.activity.startActivityForResult(new Intent("android.settings.SECURITY_SETTINGS"), 10001);
        }
        // Nothing is stored on this path, so the switch is reset and the user toggles it again
        // after enrolling.
        this.settings.bioSwitch.setChecked(false);
        if (dialog.dialog != null) {
            dialog.dialog.cancel();
        }
    }

    @Override
    public final void onCancel(DialogBuilder dialog) {
        if (dialog.dialog != null) {
            dialog.dialog.cancel();
        }
    }
}
