/*
 * Receives the SDK's runtime-check reports (ReflectiveJsonRequest hands it a tag and a text by
 * reflection) and logs them.
 */
package com.pelretia;

public final class PreDataReceiver {
    public static void fetchPreData(String tag, String text) {
        LogHelper.warn(tag, text);
    }
}
