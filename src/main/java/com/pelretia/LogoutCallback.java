/*
 * Handles the reply to the stop request sent by DialogConfirmListener. onSuccess parses the
 * response and builds the code key and expected value at run time with decodeString. When the code
 * differs it shows the server's rMsg. On a match it removes the AuthKey_ preference tied to
 * oPreAuthToken and shows an alert whose confirm closes the screen. Any exception in this path
 * shows an error dialog that finishes the activity, and onFailure does the same with a different
 * message.
 */
package com.pelretia;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.calvazo.mhbsdk.R;
import com.calvazo.mhbsdk.api.ApiRequest;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.Map;

/**
 * 緊急停止申請request回覆
 * 成功後清除此預審單的authkey並結束畫面，失敗時顯示錯誤訊息
 */
final class LogoutCallback implements ApiRequest.RequestCallback {

    /**
     * Kept so the handlers can reach the activity, its preAuthData and its Activity reference.
     */
    final DialogConfirmListener dialogConfirmListener;

    LogoutCallback(DialogConfirmListener dialogConfirmListener) {
        this.dialogConfirmListener = dialogConfirmListener;
    }

    @Override
    public void onSuccess(String response) {
        int unused = 2 % 2;
        try {
            // Parsing runs inside the try, so a malformed response falls through to the catch and
            // closes the screen via the error dialog.
            AbstractMap<String, String> responseMap = ResponseParser.parse(response);
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            Object[] codeKey = new Object[1];
            decodeString("", elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1, codeKey);
            // code is null when the response lacks the field. Calling equals on it then throws
            // into the catch below.
            String code = responseMap.get(((String) codeKey[0]).intern());
            Object[] successCode = new Object[1];
            decodeString("", -TextUtils.indexOf("", '0', 0, 0), successCode);
            // On a mismatch the server's rMsg is shown and the method returns without touching the
            // stored preferences.
            if (!code.equals(((String) successCode[0]).intern())) {
                String errMsg = responseMap.get("rMsg");
                DialogHelper.showAlert(dialogConfirmListener.stopButtonListener.activity.activity, errMsg, "", null);
                return;
            }

            int counter = cursorB + 85;
            cursorA = counter % 128;
            if (counter % 2 == 0) {
                // 清除preference中此預審單的authkey
                for (Map.Entry<String, ?> entry : PrefsHolder.instance().prefs.getAll().entrySet()) {
                    String prefKey = entry.getKey();
                    // Only the key equal to "AuthKey_" plus this token is removed; for token abc
                    // that is AuthKey_abc. apply writes the change to disk asynchronously.
                    if (prefKey.equals("AuthKey_" +
                            dialogConfirmListener.stopButtonListener.activity.preAuthData.get("oPreAuthToken"))) {
                        PrefsHolder.instance().prefs.edit().remove(prefKey).apply();
                    }
                }

                // FinishCallback closes the activity once the user confirms this alert.
                DialogHelper.showAlert(dialogConfirmListener.stopButtonListener.activity.activity, "", "", new FinishCallback(this));
            } else {
                PrefsHolder.instance().prefs.getAll().entrySet().iterator();
                throw null;
            }
        } catch (Exception e) {
            // Error 095 is the same message initViews shows when the intent data cannot be parsed.
            String errMsg = dialogConfirmListener.stopButtonListener.activity.getString(R.string.nhisdk_error_code_095);
            DialogHelper.showMessage(dialogConfirmListener.stopButtonListener.activity.activity, errMsg,
                    dialogConfirmListener.stopButtonListener.activity.getString(R.string.nhisdk_data_production_back),
                    new FinishOnDismissListener(dialogConfirmListener.stopButtonListener.activity));
            return;
        }

        int counter = cursorB + 67;
        cursorA = counter % 128;
        int parity = counter % 2;
    }

    @Override
    public void onFailure() {
        int unused = 2 % 2;
        int counter = cursorB + 123;
        cursorA = counter % 128;
        int parity = counter % 2;
        // Request failure shows message 099, and FinishOnDismissListener closes the screen when
        // its button is pressed.
        DialogHelper.showMessage(dialogConfirmListener.stopButtonListener.activity.activity,
                dialogConfirmListener.stopButtonListener.activity.getString(R.string.nhisdk_error_code_099),
                dialogConfirmListener.stopButtonListener.activity.getString(R.string.nhisdk_data_production_back),
                new FinishOnDismissListener(dialogConfirmListener.stopButtonListener.activity));
        int endCounter = cursorB + 23;
        cursorA = endCounter % 128;
        int endParity = endCounter % 2;
    }

    /**
     * Writes a decoded String into out[0]. StringDecoder2.decodeKeyed builds a working char array
     * from the input, seedLong and seed. From index 4 on, a helper replaces each char using that
     * char XORed with the char at index % 4, the index four back, and seedLong. A second helper
     * then advances helper.index, and the loop relies on it to move forward.
     */
    private static void decodeString(String in, int seed, Object[] out) {
        try {
            int unused = 2 % 2;
            char[] encoded = in != null ? in.toCharArray() : null;
            StringDecoder2 helper = new StringDecoder2();
            char[] decoded = StringDecoder2.decodeKeyed(seedLong ^ 0xda37627f5f696dddL, encoded, seed);
            helper.index = 4;
            while (helper.index < decoded.length) {
                int counter = stateA + 97;
                stateB = counter % 128;
                int parity = counter % 2;
                helper.prevIndex = helper.index - 4;
                int position = helper.index;
                long mixed = decoded[helper.index] ^ decoded[helper.index % 4];
                long previous = helper.prevIndex;
                long key = seedLong;
                char value;
                try {
                    Object method = ReflectionCache.cache.get(-1501228149);
                    if (method == null) {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class<?> decoderClass = (Class<?>) ReflectionCache.findClass((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)
                                + 15, 496 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                (char) (ViewConfiguration.getLongPressTimeout() >> 16));
                        byte zero = (byte) 0;
                        byte same = zero;
                        Object[] name = new Object[1];
                        decodeBytes(zero, same, same, name);
                        method = decoderClass.getMethod((String) name[0], long.class, long.class, long.class);
                        ReflectionCache.cache.put(-1501228149, method);
                    }
                    // invoke returns a boxed Character, which is unboxed before being stored back
                    // into the working array.
                    value = (Character) ((Method) method).invoke(null, mixed, previous, key);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                decoded[position] = value;
                try {
                    Object method = ReflectionCache.cache.get(1912373646);
                    if (method == null) {
                        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                        int classId = 15 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                        int classOffset = 636 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                        float minVolume = AudioTrack.getMinVolume();
                        Class<?> helperClass = (Class<?>) ReflectionCache.findClass(classId, classOffset,
                                (char) (64024 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)));
                        byte zero = (byte) 0;
                        byte one = (byte) (zero + 1);
                        Object[] name = new Object[1];
                        decodeBytes(zero, one, (byte) (one - 1), name);
                        method = helperClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.cache.put(1912373646, method);
                    }
                    ((Method) method).invoke(null, helper, helper);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            // The first four chars act only as the rolling key and are dropped. A 10-char array
            // gives chars 4 to 9, a string of length 6.
            String decodedString = new String(decoded, 4, decoded.length - 4);
            int counter = stateA + 107;
            stateB = counter % 128;
            if (counter % 2 == 0) {
                throw null;
            }
            out[0] = decodedString;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Builds 1 - length*3 bytes. The first is start+113, and each later byte adds the next
     * keyBytes entry, reading from offset*4+4 onward. For example, length -1 gives four bytes. The
     * chars get a high byte of 0 through String(byte[], int hibyte).
     */
    private static void decodeBytes(short length, byte start, byte offset, Object[] out) {
        byte[] source = keyBytes;
        int value = start + 113;
        int scaled = length * 3;
        int position = offset * 4 + 4;
        byte[] result = new byte[1 - scaled];
        int last = 0 - scaled;
        int index = 0;
        if (source == null) {
            int previous = position;
            position++;
            value = last + previous;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                out[0] = new String(result, 0);
                return;
            }
            byte delta = source[position];
            index++;
            position++;
            value += delta;
        }
    }

    /**
     * Called first in the static initializer so keyBytes is set before any decodeBytes call.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keySeed = 70;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static byte[] keyBytes;
    private static int keySeed;
    private static int stateA;
    private static int stateB;
    private static int cursorA;
    private static int cursorB;
    private static long seedLong;

    static {
        // Class-load setup. seedLong feeds both decodeKeyed and the per-char helper in
        // decodeString.
        initKeys();
        stateA = 0;
        stateB = 1;
        cursorA = 0;
        cursorB = 1;
        seedLong = 2415237633762354038L;
    }
}
