package com.pelretia;

import android.util.Log;

public final class LogHelper {
    private static int minLevel = Log.INFO;
    public static boolean isEnabled(int level) {
       return level >= minLevel;
    }
    /**
     * 顯示訊息串，如果字串為 null 則不顯示。
     */
    public static int info(String tag, String msg) {
        if (msg != null) {
            return Log.i(tag, msg);
        }
        return -1;
    }
    /**
     * 顯示訊息串，如果字串為 null 則不顯示。
     */
    public static int warn(String tag, String msg) {
        if (msg != null) {
            return Log.w(tag, msg);
        }
        return -1;
    }
    /**
     * 顯示訊息串，同時顯示例外狀況的詳細資料。
     */
    public static int warn(String tag, String msg, Throwable tr) {
        return Log.w(tag, msg, tr);
    }
}
