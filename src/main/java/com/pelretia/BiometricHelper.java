/*
 * Biometric login for the SDK's screens, over BiometricAuthHelper: authenticate() shows the prompt
 * with this helper's title and text, and the outcome arrives in the overridable onAuth* methods.
 */
package com.pelretia;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

public class BiometricHelper {
    public static final String TAG = BiometricAuthHelper.TAG;
    public final FragmentActivity activity;
    public String title;
    public String subtitle;
    public String description;
    private final BiometricAuthHelper helper;

    public BiometricHelper(FragmentActivity activity) {
        this.activity = activity;
        final BiometricHelper self = this;
        helper = new BiometricAuthHelper(activity) {
            @Override
            public void onAuthSucceeded() {
                self.onAuthSucceeded();
            }

            @Override
            public void onAuthFailed() {
                self.onAuthFailed();
            }

            @Override
            public void onAuthError(int code, CharSequence message) {
                self.onAuthError(code, message);
            }

            @Override
            public void showAlreadyConfirmed() {
                self.onAuthAlready();
                self.onAlreadyEnrolled();
            }
        };
    }

    /** Whether the device has biometric hardware. */
    public static boolean isSupported(Context context) {
        return BiometricAuthHelper.isAvailable(context);
    }

    /** Whether a biometric is enrolled and usable. */
    public static boolean hasEnrolled(Context context) {
        return BiometricAuthHelper.isEnrolled(context);
    }

    /** Whether the system offers its biometric enrolment screen. */
    public static boolean supportsBiometricEnroll(Context context) {
        return new Intent("android.settings.BIOMETRIC_ENROLL").resolveActivity(context.getPackageManager()) != null;
    }

    public final void authenticate() {
        if (!TextUtils.isEmpty(title)) {
            helper.promptTitle = title;
        }
        String text = !TextUtils.isEmpty(description) ? description : subtitle;
        if (!TextUtils.isEmpty(text)) {
            helper.promptDescription = text;
        }
        helper.authenticate();
    }

    public void onAuthSucceeded() {
    }

    public void onAuthFailed() {
    }

    public void onAuthError(int code, CharSequence message) {
    }

    public void onAuthAlready() {
    }

    public void onAlreadyEnrolled() {
    }
}
