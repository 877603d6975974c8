/*
 * Launches the app whose package name comes from the open_app_package_name string resource, using
 * the owner's stored activity reference.
 */
package com.pelretia;

import android.view.View;

import com.calvazo.mhbsdk.R;

final class OpenAppListener
implements View.OnClickListener {
    private LoginDescriptionActivity owner;

    OpenAppListener(LoginDescriptionActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        AppLauncher.openApp(this.owner.activity, this.owner.getString(R.string.open_app_package_name));
    }
}
