/*
 * Receives the biometric outcomes for BiometricSettingActivity. On success it stores the
 * activity's upper-cased bId, bNum and planSelect under the three preference keys, confirms with a
 * toast and checks the switch. On error or failure it shows a toast and unchecks the switch. The
 * keys are the same ones the activity removes when the switch is turned off.
 */
package com.pelretia;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.calvazo.mhbsdk.R;

final class BiometricAuthCallback
extends BiometricHelper {
    private BiometricSettingActivity settingActivity;

    BiometricAuthCallback(BiometricSettingActivity settingActivity, FragmentActivity activity) {
        super(activity);
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onAuthSucceeded() {
        // bId is upper-cased before storage, so for example an extra of a12b is saved as A12B.
        PrefsManager.getInstance().prefs.edit().putString("GLHRAGHRAG", this.settingActivity.bId.toUpperCase()).apply();
        PrefsManager.getInstance().prefs.edit().putString("ALIGRHLIAERIAER", this.settingActivity.bNum).apply();
        PrefsManager.getInstance().prefs.edit().putString("HGLAIRHWA", this.settingActivity.planSelect).apply();
        Toast.makeText(this.settingActivity, this.settingActivity.getString(R.string.nhisdk_login_bio_auth_success), Toast.LENGTH_LONG).show();
        this.settingActivity.bioSwitch.setChecked(true);
    }

    @Override
    public final void onAuthError(int errorCode, CharSequence errString) {
        Log.e("authError", "error");
        Toast.makeText(this.settingActivity, this.settingActivity.getString(R.string.nhisdk_login_cancel_biometrics), Toast.LENGTH_LONG).show();
        this.settingActivity.bioSwitch.setChecked(false);
    }

    @Override
    public final void onAuthFailed() {
        Log.e("authFail", "fail");
        Toast.makeText(this.settingActivity, this.settingActivity.getString(R.string.nhisdk_login_bio_auth_fail), Toast.LENGTH_LONG).show();
        this.settingActivity.bioSwitch.setChecked(false);
    }

    @Override
    public final void onAlreadyEnrolled() {
        Log.e("authAlready", "already");
    }
}
