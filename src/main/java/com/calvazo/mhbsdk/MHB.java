/*
 * Builds one shared client object from an Activity and fills a shared static map with the request
 * fields it needs: the caller's API key, a stored device id, the app package, the device model,
 * the OS release and a fixed version string. configure is the entry point. Each call replaces the
 * static instance, and through the constructor it also replaces localUseData, so every call starts
 * from an empty map. decryptChars turns an encoded char sequence into a String by a per-char
 * shift, a reflected transform, an optional left rotation and an optional reversal, and hands the
 * result back through a one-element array.
 */
package com.calvazo.mhbsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.ImageFormat;
import android.os.Build;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.pelretia.DeviceSettings;
import com.pelretia.DeviceIdStore;
import com.pelretia.SharedPrefsHolder;
import com.pelretia.PrefsHolder;
import com.pelretia.ReflectionCache;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class MHB {
    public static ArrayList<HashMap<String, String>> makeFile;
    /**
     * Request fields keyed by name. Being static, it holds whatever the latest configure call put
     * in, and the constructor swaps in a new map.
     */
    public static HashMap<String, String> localUseData;
    /**
     * The single instance returned by configure; it is overwritten on every call.
     */
    private static MHB onStarProcSuccess;
    public static    String startProc;
    public static      boolean configure;
    private Context PlanSelectActivity;
    private ProgressDialog onFetchDataFailure;
    // Branch counters used for control-flow obfuscation
    private static int counterA;
    private static int ApiRequestHttpConnectType;
    private static int counterB;
    static int valueOf;
    static int values;
    private static int decodeOffset;

    /**
     * The result comes back in a[0], so a needs at least one slot. actOS is the output length, and
     * the input must hold at least that many chars. actLogination is added to every char, and
     * fetchPreData is the rotation count; a value above actOS makes System.arraycopy throw.
     */
    private static void decryptChars(boolean shouldDecrypt, int fetchPreData, int actLogination, int actOS, String makeFile, Object[] a) {
        try {
            int unused = 2 % 2;
            int counter = counterA + 21;
            counterB = counter % 128;
            if (counter % 2 == 0) {
                throw null;
            }
            // A null makeFile leaves inputChars null, which only works when actOS is 0 and gives
            // an empty string.
            char[] inputChars = (char[]) (makeFile != null ? makeFile.toCharArray() : makeFile);
            DeviceSettings deviceSettings = new DeviceSettings();
            char[] chars = new char[actOS];
            deviceSettings.startProc = 0;
            while (deviceSettings.startProc < actOS) {
                deviceSettings.configure = inputChars[deviceSettings.startProc];
                // Each char starts as the input char plus actLogination, cut to 16 bits by the
                // cast; for example 'a' (97) with actLogination 3 becomes 'd' (100).
                chars[deviceSettings.startProc] = (char) (actLogination + deviceSettings.configure);
                int index = deviceSettings.startProc;
                char c = chars[index];
                int key = ApiRequestHttpConnectType;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) c;
                    // The transform is found by reflection once and cached in
                    // ReflectionCache.setYearMonth under a fixed key, so later chars and later
                    // calls skip the lookup.
                    Object method = ReflectionCache.setYearMonth.get(27564233);
                    if (method == null) {
                        Class cipherClass = (Class) ReflectionCache.configure(16 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                681 - (ViewConfiguration.getEdgeSlop() >> 16), (char) KeyEvent.normalizeMetaState(0));
                        byte zero = (byte) 0;
                        byte offset = (byte) decodeOffset;
                        Object[] name = new Object[1];
                        // The method name comes from decodeString with decodeOffset and is
                        // returned through the one-element name array.
                        decodeString(zero, offset, zero, name);
                        method = cipherClass.getMethod((String) name[0], int.class, int.class);
                        ReflectionCache.setYearMonth.put(27564233, method);
                    }
                    // The reflected static method takes the shifted char code and the key
                    // ApiRequestHttpConnectType, and the Character it returns replaces the char.
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Reflection wraps the target's own exception, so the cause is rethrown when
                    // there is one, which brings the real failure to the surface.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                chars[index] = charValue;
                // Advances deviceSettings.startProc
                try {
                    Object[] args = new Object[2];
                    args[1] = deviceSettings;
                    args[0] = deviceSettings;
                    // This cache key is shared with the reversal loop below, so one lookup serves
                    // both loops.
                    Object method = ReflectionCache.setYearMonth.get(-947273790);
                    if (method == null) {
                        method = ((Class) ReflectionCache.configure(Gravity.getAbsoluteGravity(0, 0) + 15,
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 15,
                                (char) (ImageFormat.getBitsPerPixel(0) + 1))).getMethod("H", Object.class, Object.class);
                        ReflectionCache.setYearMonth.put(-947273790, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            if (fetchPreData > 0) {
                int rotateCounter = counterA + 5;
                counterB = rotateCounter % 128;
                int rotateParity = rotateCounter % 2;
                deviceSettings.fetchPreData = fetchPreData;
                char[] temp = new char[actOS];
                System.arraycopy(chars, 0, temp, 0, actOS);
                // Rotates left by fetchPreData. With actOS 5, fetchPreData 2 and "abcde", the
                // first two chars go to positions 3 and 4, and the next copy fills positions 0 to
                // 2 with "cde", giving "cdeab".
                System.arraycopy(temp, 0, chars, actOS - deviceSettings.fetchPreData, deviceSettings.fetchPreData);
                System.arraycopy(temp, deviceSettings.fetchPreData, chars, 0, actOS - deviceSettings.fetchPreData);
            }
            if (shouldDecrypt) {
                char[] buffer = new char[actOS];
                deviceSettings.startProc = 0;
                while (deviceSettings.startProc < actOS) {
                    // Fills buffer back to front; with actOS 3, buffer[0] gets chars[2], buffer[1]
                    // gets chars[1] and buffer[2] gets chars[0].
                    buffer[deviceSettings.startProc] = chars[actOS - deviceSettings.startProc - 1];
                    // Advances deviceSettings.startProc
                    try {
                        Object[] args = new Object[2];
                        args[1] = deviceSettings;
                        args[0] = deviceSettings;
                        Object method = ReflectionCache.setYearMonth.get(-947273790);
                        if (method == null) {
                            int first = TextUtils.indexOf("", "", 0, 0) + 15;
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            method = ((Class) ReflectionCache.configure(first,
                                    (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                                    + 16,
                                    (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)))
                                    .getMethod("H", Object.class, Object.class);
                            ReflectionCache.setYearMonth.put(-947273790, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                chars = buffer;
            }
            // The String is built from whichever array the steps above left, reversed or not.
            a[0] = new String(chars);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Keeps the context, sets up the preference helpers and resets the shared request map.
     * configure calls this before it fills the map.
     */
    private MHB(Context context) {
        PlanSelectActivity = context;
        PrefsHolder.startProc(context);
        // Opens the named preferences file with mode 0 (private) and gives it to a new
        // SharedPrefsHolder through its makeFile field.
        new SharedPrefsHolder().makeFile = context.getSharedPreferences("com.calvazo.mhbsdk.pro", 0);
        Gson gson = new Gson();
        try {
            DeviceIdStore deviceIdStore = new DeviceIdStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replacing the static map here drops every field from any earlier configure call.
        localUseData = new HashMap<>();
        try {
            // The dialog is shown and dismissed at once, and any failure is ignored, so
            // construction still finishes.
            onFetchDataFailure = ProgressDialog.show(context, "\u8655\u7406\u4e2d", "\u8acb\u7a0d\u5f8c...", true);
            onFetchDataFailure.dismiss();
        } catch (Exception ignored) {
        }
    }

    /**
     * Needs an Activity. It builds a new instance and returns it once localUseData holds all the
     * request fields.
     */
    public static MHB configure(Context context, String sApiKey) throws Exception {
        int unused = 2 % 2;
        int counter = valueOf + 95;
        values = counter % 128;
        boolean isActivity;
        if (counter % 2 == 0) {
            isActivity = context instanceof Activity;
            int crash = 48 / 0;
        } else {
            isActivity = context instanceof Activity;
        }
        // Only an Activity context is accepted
        if (!isActivity) {
            // A non-Activity context fails with "091" as the message, and onStarProcSuccess keeps
            // its earlier value.
            throw new Exception("091");
        }
        onStarProcSuccess = null;
        // A new instance is made on every call. Because the constructor resets localUseData, the
        // puts below must come after this line.
        onStarProcSuccess = new MHB(context);

        localUseData.put("sApiKey", sApiKey);
        // A non-empty id stored under HEALTH_DEVICE_UUID_2023 is reused, so sActID stays the same
        // from call to call once it has been saved.
        if (!DeviceIdStore.configure("HEALTH_DEVICE_UUID_2023").equals("")) {
            int branch = valueOf + 75;
            values = branch % 128;
            int parity = branch % 2;
            String sActID = DeviceIdStore.configure("HEALTH_DEVICE_UUID_2023");
            localUseData.put("sActID", sActID);
        } else {
            int branch = values + 63;
            valueOf = branch % 128;
            int parity = branch % 2;
            // When no id is stored, a random UUID is made, saved under the same key and then used,
            // so the next call takes the branch above.
            String sActID = UUID.randomUUID().toString();
            DeviceIdStore.startProc("HEALTH_DEVICE_UUID_2023", sActID);
            localUseData.put("sActID", sActID);
        }
        // The OS code and the version are fixed, while the package name, the model and the OS
        // release are read at call time.
        localUseData.put("sActOS", "1");
        String sAppId = context.getPackageName();
        localUseData.put("sAppId", sAppId);
        String sActType = Build.MODEL;
        localUseData.put("sActType", sActType);
        String sActV = Build.VERSION.RELEASE;
        localUseData.put("sActV", sActV);
        localUseData.put("sVer", "3.3.1");
        // Returns the object now held in onStarProcSuccess.
        return onStarProcSuccess;
    }

}
