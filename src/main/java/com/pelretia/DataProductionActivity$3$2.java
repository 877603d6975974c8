/*
 * Request callback that treats failure and success the same way: each opens LoginActivity,
 * starting it from the context that DataProductionActivity.access$45400 returns for the activity
 * of the parent listener.
 */
package com.pelretia;

import android.content.Context;
import android.content.Intent;

import com.calvazo.mhbsdk.api.ApiRequest;

final class DataProductionActivity$3$2 implements ApiRequest.RequestCallback {
    private DataProductionActivity$3 parent;

    DataProductionActivity$3$2(DataProductionActivity$3 parent) {
        this.parent = parent;
    }

    @Override // com.calvazo.mhbsdk.api.ApiRequest.RequestCallback
    public final void onFailure(String message) {
        Context extra = DataProductionActivity.access$45400(this.parent.activity);
        Intent i = new Intent();
        i.setClass(extra, LoginActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so if LoginActivity is already in the task,
        // the activities above it are finished and it comes to the front.
        i.setFlags(67108864);
        extra.startActivity(i);
    }

    @Override // com.calvazo.mhbsdk.api.ApiRequest.RequestCallback
    public final void onSuccess() {
        Context extra = DataProductionActivity.access$45400(this.parent.activity);
        Intent i = new Intent();
        i.setClass(extra, LoginActivity.class);
        // The message is ignored, so the outcome of the request never changes where the user is
        // sent.
        i.setFlags(67108864);
        extra.startActivity(i);
    }
}
