/*
 * Opens LoginActivity for a result using the shared REQUEST_CODE, then finishes the service
 * description screen without waiting for that result.
 */
package com.pelretia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ContinueListener
implements View.OnClickListener {
    private ServiceDescriptionActivity owner;

    ContinueListener(ServiceDescriptionActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.owner.activity;
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivityForResult(intent, ServiceDescriptionActivity.REQUEST_CODE);
        this.owner.finish();
    }
}
