/*
 * Stand-in for the BLE SDK's context holder (served by no registry), written from VUBleManager and
 * BleManager: init keeps the application context, release drops it.
 */
package com.lormetro.vuioht.utility;

import android.content.Context;

public class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void release() {
        context = null;
    }
}
