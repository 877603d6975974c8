/*
 * Sends the user to LoginActivity once a request ends, on success and on failure alike. It gets
 * the context through the owner's outer activity, and FLAG_ACTIVITY_CLEAR_TOP brings an existing
 * LoginActivity in the task forward and removes the activities above it.
 */
package com.pelretia;

import android.content.Context;
import android.content.Intent;

import com.calvazo.mhbsdk.api.ApiRequest;

final class ClearTopRedirectCallback implements ApiRequest.RequestCallback {
    private RedirectTaskOwner owner;

    ClearTopRedirectCallback(RedirectTaskOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(String response) {
        // The response text is never read, so every outcome lands on the same screen.
        Context context = DataProductionActivity2.getAppContext(this.owner.outer);
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public final void onFailure() {
        Context context = DataProductionActivity2.getAppContext(this.owner.outer);
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
