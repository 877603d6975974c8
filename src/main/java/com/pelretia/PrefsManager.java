/*
 * The SDK's one preference store (device id, remembered card numbers, biometric login data, file
 * tickets, flags). MHB's constructor opens it through PrefsHolder.startProc; callers reach it under
 * several class, accessor and field names (PrefsHolder, PrefsReader, DeviceIdStore).
 */
package com.pelretia;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    /** Key of the value that records that the login help was shown. */
    public static String noticeKey = "HEALTH_NOTICE";
    private static PrefsManager instance;
    public SharedPreferences preferences;
    public SharedPreferences prefs;
    public SharedPreferences startProc;

    public static void startProc(Context context) {
        PrefsManager manager = new PrefsHolder();
        manager.preferences = context.getApplicationContext().getSharedPreferences("com.calvazo.mhbsdk.pro", Context.MODE_PRIVATE);
        manager.prefs = manager.preferences;
        manager.startProc = manager.preferences;
        instance = manager;
    }

    public static PrefsManager getInstance() {
        return instance;
    }

    public static PrefsManager instance() {
        return instance;
    }

    public static PrefsManager fetchData() {
        return instance;
    }

    public static String read(String key) {
        return instance.preferences.getString(key, "");
    }

    public static String configure(String key) {
        return read(key);
    }

    public static void startProc(String key, String value) {
        instance.preferences.edit().putString(key, value).apply();
    }
}
