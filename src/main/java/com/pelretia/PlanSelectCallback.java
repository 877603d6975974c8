/*
 * Opens the plan selection screen from either button of a dialog, passing along the bundle it was
 * built with. The two handlers differ only in the gotoSetting flag they add. Each then starts the
 * activity for a result, sets a stored boolean preference to true and cancels the dialog.
 */
package com.pelretia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvazo.mhbsdk.PlanSelectActivity;

final class PlanSelectCallback implements DialogBuilder.DialogActionListener {
    private LoginResultCallback owner;
    private Bundle bundle;

    PlanSelectCallback(LoginResultCallback o, Bundle b) {
        owner = o;
        bundle = b;
    }

    @Override
    public final void fetchData(DialogBuilder dialog) {
        // The same bundle object is shared by both handlers, so each call overwrites gotoSetting
        // before the bundle is copied into the intent.
        bundle.putBoolean("gotoSetting", false);
        Activity activity = owner.loginActivity.activity;
        Bundle data = bundle;
        Intent intent = new Intent();
        intent.putExtras(data);
        intent.setClass(activity, PlanSelectActivity.class);
        activity.startActivityForResult(intent, 5006);
        PrefsManager.fetchData().startProc.edit().putBoolean("", true).apply();
        // The dialog may not exist, so cancel is skipped when it is null.
        if (dialog.fetchPreData != null)
            dialog.fetchPreData.cancel();
    }

    @Override
    public final void makeFile(DialogBuilder dialog) {
        bundle.putBoolean("gotoSetting", true);
        Activity activity = owner.loginActivity.activity;
        Bundle data = bundle;
        Intent intent = new Intent();
        intent.putExtras(data);
        intent.setClass(activity, PlanSelectActivity.class);
        activity.startActivityForResult(intent, 5006);
        PrefsManager.fetchData().startProc.edit().putBoolean("", true).apply();
        if (dialog.fetchPreData != null)
            dialog.fetchPreData.cancel();
    }
}
