/*
 * Handles the logout reply from LogoutClickListener. Both onSuccess and onFailure start
 * LoginActivity with FLAG_ACTIVITY_CLEAR_TOP from the activity's Context and ignore the response
 * body.
 */
package com.pelretia;

import android.content.Context;
import android.content.Intent;

import com.calvazo.mhbsdk.api.ApiRequest;

/**
 * 登出
 * 登出request api回覆後以FLAG_ACTIVITY_CLEAR_TOP進入登入頁
 * 無論成功或失敗都是進登入頁
 */

final class StartLoginCallback implements ApiRequest.RequestCallback {

    private LogoutClickListener listener;

    StartLoginCallback(LogoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        Context context = listener.activity.activity;
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        // If LoginActivity is already in the task, CLEAR_TOP finishes every activity above it,
        // which includes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onFailure() {
        Context context = listener.activity.activity;
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
