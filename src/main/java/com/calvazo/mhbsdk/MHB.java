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
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.calvazo.mhbsdk.api.ApiRequest;
import com.google.gson.Gson;
import com.pelretia.ApiConfig;
import com.pelretia.BlockTransform;
import com.pelretia.CharState;
import com.pelretia.CounterHolder;
import com.pelretia.DateFormatter;
import com.pelretia.DeviceSettings;
import com.pelretia.DeviceIdStore;
import com.pelretia.IntPair;
import com.pelretia.IntPairHolder;
import com.pelretia.NetworkChecker;
import com.pelretia.ParseState;
import com.pelretia.SharedPrefsHolder;
import com.pelretia.PrefsHolder;
import com.pelretia.ReflectionCache;
import com.pelretia.ResponseParser;
import com.pelretia.ServiceDescriptionActivity;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class MHB {
    public static ArrayList<HashMap<String, String>> records;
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
    private Context context;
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
                        // The method name comes from decodeStringE with decodeOffset and is
                        // returned through the one-element name array.
                        decodeStringE(zero, offset, zero, name);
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
        this.context = context;
        PrefsHolder.startProc(context);
        // Opens the named preferences file with mode 0 (private) and gives it to a new
        // SharedPrefsHolder through its preferences field.
        new SharedPrefsHolder().preferences = context.getSharedPreferences("com.calvazo.mhbsdk.pro", 0);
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

    // What the slices MHB.2-9 and MHB$4 add, each member once (the slices name the same field or
    // method differently: callers point at the name kept here).
    private static byte[] decodeKeyBytes = null;
    private static int decodeFlag;
    private static byte[] decodeTable = null;
    private static int decodeIndex;
    private static byte[] decodeBuffer;
    public static String fetchPreData;
    private static char[] onFetchPreDataSuccess;
    private static char onMakeFileFailure;

    /**
     * 回調事件
     */
    private static MHBAgentTask callback;
    /**
     * 流程執行中
     */
    public static boolean fetchData;

    /**
     * 尚未完成的請求數
     */
    private static int pendingRequests;
    /**
     * 上一次執行的時間
     */
    private static Long lastTime;

    /**
     * Reset to an empty string at every accepted start; being static, it is shared by all MHB
     * instances.
     */
    public static String sessionId;
    /**
     * Per-instance counterpart that startSync clears alongside sessionId at each accepted start.
     */
    private String nextAction = "";

    /**
     * 回調介面，用於傳遞 MHB 流程的成功與失敗結果。
     */
    public interface MHBAgentTask {
        /**
         * MHB 流程發生錯誤時的回拋資料。
         *
         * @param error 錯誤訊息
         */
        void onStartProcFailure(String error);

        /**
         * MHB 流程成功。
         */
        void onStarProcSuccess();

        /**
         * MHB fetchPreData 流程發生錯誤時的回拋資料。
         *
         * @param error 錯誤訊息
         */
        void onFetchPreDataFailure(String error);

        /**
         * MHB fetchPreData 流程成功回傳資料。
         */
        void onFetchPreDataSuccess(FileInputStream fileData, String token);

        /**
         * makeFile 流程發生錯誤。
         *
         * @param error 錯誤訊息
         */
        void onMakeFileFailure(String error);

        /**
         * makeFile 流程成功。
         */
        void onMakeFileSuccess(String makeFile);

        /**
         * fetchData 流程發生錯誤。
         *
         * @param error 錯誤訊息
         */
        void onFetchDataFailure(String error);

        /**
         * fetchData 流程成功回傳資料。
         */
        void onFetchDataSuccess(
                FileInputStream fileData,
                String token
        );
    }

    /**
     * 以字元表兩兩解碼字串，結果放在 out[0]
     */
    private static void decodeString(byte offset, String encoded, int length, Object[] out) {
        try {
            int ignored = 2 % 2;
            Object source;
            // A null encoded string leaves input null. The count of characters read and produced
            // comes from length, not from the input's own size, so encoded must hold at least
            // length characters.
            if (encoded != null) {
                source = encoded.toCharArray();
                int step = counterA + 49;
                counterB = step % 128;
                int parity = step % 2;
            } else {
                source = encoded;
            }
            char[] input = (char[]) source;
            // ParseState carries the current pair position, the two characters, and their rows and
            // columns between this method and the reflected helpers, which receive the same object
            // several times in one call.
            ParseState state = new ParseState();
            char[] table = MHB.onFetchPreDataSuccess;
            Throwable error;
            // Every failure inside this labelled block records its Throwable and breaks out, so
            // out[0] is never written on failure; control falls to the rethrow code after the
            // block.
            decode: {
                // Each table character is passed through a reflected static m(int) method and the
                // mapped copy replaces the local table. The static onFetchPreDataSuccess array itself is
                // left as it was. The Method is looked up once and kept in ReflectionCache.methods
                // under a fixed int key, so later calls skip the lookup.
                if (table != null) {
                    int tableLength = table.length;
                    char[] mapped = new char[tableLength];
                    for (int index = 0; index < tableLength; index++) {
                        char c = table[index];
                        char mappedChar;
                        try {
                            Object[] args = {(int) c};
                            Object method = ReflectionCache.methods.get(860317482);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(15 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                        AndroidCharacter.getMirror('0') + 41, (char) Color.blue(0)))
                                        .getMethod("m", int.class);
                                ReflectionCache.methods.put(860317482, method);
                            }
                            mappedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            error = e1;
                            break decode;
                        }
                        mapped[index] = mappedChar;
                    }
                    table = mapped;
                }
                // The column count goes through the same cached m(int) method. The table is read
                // row-major: with width w, row r and column c sit at index r * w + c.
                char rawWidth = MHB.onMakeFileFailure;
                char width;
                try {
                    Object[] args = {(int) rawWidth};
                    Object method = ReflectionCache.methods.get(860317482);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16777231,
                                89 - (ViewConfiguration.getTapTimeout() >> 16),
                                (char) (ViewConfiguration.getLongPressTimeout() >> 16))).getMethod("m", int.class);
                        ReflectionCache.methods.put(860317482, method);
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                    error = e1;
                    break decode;
                }
                // With an odd length the last character has no partner. It is decoded alone by
                // subtracting offset, and pairEnd stops the pair loop before it. For length 7,
                // pairEnd is 6, index 6 is handled here, and the pairs cover indices 0 to 5.
                char[] result = new char[length];
                int pairEnd;
                if (length % 2 != 0) {
                    pairEnd = length - 1;
                    result[pairEnd] = (char) (input[pairEnd] - offset);
                } else {
                    pairEnd = length;
                }
                // Pairs are only processed when at least two characters precede pairEnd; the
                // starting position is taken from the parity of counterB + 29.
                if (pairEnd > 1) {
                    int step = counterB + 29;
                    counterA = step % 128;
                    if (step % 2 != 0) {
                        state.position = 1;
                    } else {
                        state.position = 0;
                    }
                    while (state.position < pairEnd) {
                        state.first = input[state.position];
                        state.second = input[state.position + 1];
                        // Two identical characters are not looked up in the table. In the branch
                        // that fills both slots, each is decoded on its own by subtracting offset.
                        if (state.first == state.second) {
                            int next = counterA + 113;
                            counterB = next % 128;
                            if (next % 2 == 0) {
                                result[state.position] = (char) (state.first << offset);
                                result[state.position] = (char) (state.second * offset);
                            } else {
                                result[state.position] = (char) (state.first - offset);
                                result[state.position + 1] = (char) (state.second - offset);
                            }
                        } else {
                            // For distinct characters, a reflected helper takes the state and
                            // width and returns a column that is compared with state.secondColumn.
                            // The branches below rely on the row and column fields of state, which
                            // this method never assigns before reading them.
                            int column;
                            try {
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) width;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) width;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) width;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) width;
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.methods.get(-959469467);
                                if (method == null) {
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    int classIndex = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                                            + 17;
                                    int classOffset = KeyEvent.keyCodeFromString("") + 528;
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    Class cls = (Class) ReflectionCache.loadClass(classIndex, classOffset,
                                            (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)
                                            + 54336));
                                    // The helper's method name is produced by decodeName from
                                    // these byte arguments. Once found, the Method is cached under
                                    // its own key like the others.
                                    byte nameStart = (byte) 0;
                                    byte nameLength = (byte) (nameStart + 3);
                                    Object[] name = new Object[1];
                                    buildString(nameStart, nameLength, (byte) (nameLength - 3), name);
                                    method = cls.getMethod((String) name[0], Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class, Object.class,
                                            int.class, Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methods.put(-959469467, method);
                                }
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                error = e1;
                                break decode;
                            }
                            // Same column: a second reflected helper returns the first output
                            // index, while the second index is computed directly from secondRow
                            // and secondColumn.
                            if (column == state.secondColumn) {
                                int next = counterA + 103;
                                counterB = next % 128;
                                int parity = next % 2;
                                int firstIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) width;
                                    args[8] = state;
                                    args[7] = (int) width;
                                    args[6] = (int) width;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) width;
                                    args[2] = (int) width;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = ReflectionCache.methods.get(1354286563);
                                    if (method == null) {
                                        Class cls = (Class) ReflectionCache.loadClass(TextUtils.getTrimmedLength("") + 16,
                                                TextUtils.indexOf("", '0') + 713, (char) Color.alpha(0));
                                        byte nameStart = (byte) 0;
                                        byte nameLength = (byte) nameStart;
                                        Object[] name = new Object[1];
                                        buildString(nameStart, nameLength, (byte) nameLength, name);
                                        method = cls.getMethod((String) name[0], Object.class, Object.class, int.class,
                                                int.class, Object.class, Object.class, int.class, int.class,
                                                Object.class, int.class, Object.class);
                                        ReflectionCache.methods.put(1354286563, method);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e1) {
                                    error = e1;
                                    break decode;
                                }
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                result[state.position] = table[firstIndex];
                                result[state.position + 1] = table[secondIndex];
                            } else if (state.firstRow == state.secondRow) {
                                // 同一列：兩個欄位各往左移一格
                                state.firstColumn = (state.firstColumn + width - 1) % width;
                                // Adding width before subtracting one keeps the value non-negative
                                // so the modulo wraps around. With width 5, column 0 becomes (0 +
                                // 5 - 1) % 5 = 4 and column 3 becomes 2.
                                state.secondColumn = (state.secondColumn + width - 1) % width;
                                int firstIndex = state.firstRow * width + state.firstColumn;
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                result[state.position] = table[firstIndex];
                                result[state.position + 1] = table[secondIndex];
                            } else {
                                // 不同列：交換兩者的欄位
                                int firstIndex = state.firstRow * width + state.secondColumn;
                                // Each character takes the other's column in its own row. With
                                // width 5, first at row 1 column 3 and second at row 2 column 0,
                                // firstIndex is 1 * 5 + 0 = 5 and secondIndex is 2 * 5 + 3 = 13.
                                int secondIndex = state.secondRow * width + state.firstColumn;
                                result[state.position] = table[firstIndex];
                                result[state.position + 1] = table[secondIndex];
                            }
                        }
                        // Moves to the next pair; because pairEnd is even-aligned with the start,
                        // position + 1 stays inside the paired range.
                        state.position += 2;
                    }
                }
                // A final pass XORs the characters with a constant chosen by the parity of
                // counterB + 47, and only then does the char array become the result string.
                int index = 0;
                while (index < length) {
                    int next = counterB + 47;
                    counterA = next % 128;
                    if (next % 2 != 0) {
                        result[index] ^= 0x79a6;
                        index += 74;
                        continue;
                    }
                    result[index] ^= 0x359a;
                    index++;
                }
                out[0] = new String(result);
                return;
            }
            // Method.invoke wraps exceptions thrown by the called method, so the cause, when
            // present, is rethrown to surface the helper's own error; otherwise the recorded
            // Throwable itself is rethrown.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * 回報開始流程失敗
     */
    private static void reportStartFailure(String message) {
        int ignored = 2 % 2;
        int marker = MHB.values;
        int next = marker + 59;
        valueOf = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        // Reads the shared static callback. When no caller has registered one through startSync,
        // the failure message is dropped without notice.
        MHBAgentTask callback = MHB.callback;
        if (callback == null) {
            marker += 87;
            valueOf = marker % 128;
            int parity = marker % 2;
            return;
        }
        callback.onStartProcFailure(message);
    }

    /**
     * 【服務描述】
     */
    private void openServiceDescription() {
        int ignored = 2 % 2;
        // Launches ServiceDescriptionActivity with an explicit Intent and no task flags, so the
        // stored context has to be one that can start activities directly, such as an Activity.
        Context context = this.context;
        Intent intent = new Intent();
        intent.setClass(context, ServiceDescriptionActivity.class);
        context.startActivity(intent);
        int next = valueOf + 105;
        values = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * 取得資料
     *
     * @param sender    代號
     * @param agentTask 回調事件
     */
    public void fetchData(String sender, MHBAgentTask agentTask) {
        int ignored = 2 % 2;
        int next = valueOf + 61;
        values = next % 128;
        int parity = next % 2;
        // Action code 1 is passed unchanged to configure and postLocalData. All checks and callback
        // registration happen in startSync, so problems reach the caller through agentTask rather
        // than as exceptions.
        startSync(Integer.valueOf(1), sender, agentTask);
        int after = valueOf + 109;
        values = after % 128;
        int afterParity = after % 2;
    }

    /**
     * 取得上一次資料
     *
     * @param sender    代號
     * @param agentTask 回調事件
     */
    public void fetchPreData(String sender, MHBAgentTask agentTask) {
        int ignored = 2 % 2;
        int next = valueOf + 53;
        values = next % 128;
        // The action code depends on the parity of valueOf + 53: even gives 5, odd gives 2.
        // For example, valueOf 0 gives 53, which is odd, so 2 is passed.
        startSync(Integer.valueOf(next % 2 == 0 ? 5 : 2), sender, agentTask);
    }

    /**
     * 開始同步
     *
     * @param method 動作代號
     * @param sender 代號
     * @param a      回呼
     */
    private void startSync(Integer method, String sender, MHBAgentTask a) {
        int ignored = 2 % 2;
        //設置回調
        callback = a;
        // The callback is stored before any check so that every rejection below can reach the
        // caller through report.
        try {
            //阻止不正確的使用方式
            if (!(context instanceof Activity)) {
                // Code 091. A null context also lands here, since instanceof is false for null.
                report("091", false);
                return;
            }
            //如果目前正在執行中
            if (fetchData) {
                // Checks run in a fixed order and only the first failing one is reported, so
                // fetchData masks configure and both mask an empty sender.
                report("093", false);
                return;
            }
            if (configure) {
                report("096", false);
                return;
            }
            //如果代號為空
            if (TextUtils.isEmpty(sender)) {
                // TextUtils.isEmpty treats a null sender and an empty one alike; both are reported
                // as 205.
                report("205", false);
                return;
            }
        } catch (NoClassDefFoundError ex) {
            ex.printStackTrace();
            report("094", false);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            report("094", false);
            return;
        }
        int next = valueOf + 101;
        int marker = next % 128;
        values = marker;
        int parity = next % 2;
        // lastTime stays null until the first start gets past these checks. After that,
        // DateFormatter.isIntervalElapsed compares it with the current time, and a call that comes
        // too early is reported as 202 without touching lastTime, so the interval keeps counting
        // from the last accepted start.
        Number previous = lastTime;
        if (previous != null) {
            marker += 59;
            valueOf = marker % 128;
            int markerParity = marker % 2;
            if (!DateFormatter.isIntervalElapsed(previous.longValue(), System.currentTimeMillis())) {
                report("202", false);
                int after = values + 21;
                valueOf = after % 128;
                if (after % 2 != 0) {
                    int trap = 61 / 0;
                }
                return;
            }
        }
        // The timestamp is taken before the network check, so a start that then fails with 098
        // still counts toward the interval.
        lastTime = System.currentTimeMillis();
        // pendingRequests, sessionId and nextAction are reset for the new flow before the dialog shows.
        pendingRequests = 2;
        sessionId = "";
        nextAction = "";
        onStartProcFailure();
        // Without a connection, the dialog is dismissed after reporting 098, matching the show
        // above. With a connection, configure runs before postLocalData, both receiving the same
        // action code and sender.
        if (!NetworkChecker.isConnected(context)) {
            report("098", false);
            onFetchDataFailure();
        } else {
            configure(method.intValue(), sender);
            postLocalData(method.intValue(), sender);
        }
    }

    /**
     * 回報結果
     *
     * @param msg       回報訊息
     * @param eventType false 回報 onFetchDataFailure，true 回報 onFetchPreDataFailure
     */
    private static void report(String msg, boolean eventType) {
        int ignored = 2 % 2;
        // Every call in this class passes false, so failures from both fetchData and fetchPreData
        // arrive at onFetchDataFailure.
        MHBAgentTask callback = MHB.callback;
        //如果有回調，就設定結果
        if (callback == null) {
            // With no registered callback the message is not delivered anywhere.
            int next = values + 111;
            valueOf = next % 128;
            if (next % 2 != 0) {
                int trap = 92 / 0;
            }
            return;
        }
        if (!eventType) {
            callback.onFetchDataFailure(msg);
            return;
        }
        // Only a true eventType reaches this point, routing the message to onFetchPreDataFailure
        // instead.
        int next = valueOf + 125;
        values = next % 128;
        int parity = next % 2;
        callback.onFetchPreDataFailure(msg);
    }

    private void configure(final int fileId, final String preData) {
        int unused = 2 % 2;
        Object[] request = new Object[6];
        HashMap<String, String> param = new HashMap<>(localUseData);
        request[0] = context;
        request[1] = ApiConfig.fetchData;
        request[2] = param;
        MHB owner = this;
        request[3] = new ApiRequest.RequestCallback() {
            private static byte[] decodeKeyBytes;
            private static int decodeFlag;
            private static short[] keyTable;
            private static int counterA;
            private static int counterB;
            private static int cursorLimit;
            private static int cursorValue;
            private static int keySeedA;
            private static int keyMaskD;
            private static int keySeedC;
            private static byte[] keyBytes;

            static {
                initDecodeKeys();
                counterA = 0;
                counterB = 1;
                cursorLimit = 0;
                cursorValue = 1;
                keySeedA = 546751594;
                keyMaskD = 700614922;
                keySeedC = -1055757468;
                keyBytes = new byte[]{};
            }

            // Decodes an obfuscated string into result[0]; method lookups go through the reflection cache.
            private static void decodeField(byte mask, int lengthKey, int start, short offset, int stateKey, Object[] result) {
                int padding = 2 % 2;
                CharState state = new CharState();
                StringBuilder builder = new StringBuilder();
                int maskD = keyMaskD;
                Throwable failure;
                decode: {
                    int length;
                    try {
                        Object[] args = new Object[2];
                        args[1] = maskD;
                        args[0] = lengthKey;
                        Object method = ReflectionCache.methodCache.get(-1158237773);
                        if (method == null) {
                            int classKey = TextUtils.indexOf("", "", 0) + 15;
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            float complexToFloat = TypedValue.complexToFloat(0);
                            method = ((Class) ReflectionCache.configure(classKey,
                                            (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 88,
                                            (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)))
                                            .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1158237773, method);
                        }
                        length = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break decode;
                    }
                    int adjust;
                    if (length == -1) {
                        int step = counterB + 99;
                        counterA = step % 128;
                        int parity = step % 2;
                        adjust = 1;
                    } else {
                        adjust = 0;
                    }
                    if (adjust != 0) {
                        int step = counterB + 39;
                        counterA = step % 128;
                        int parity = step % 2;
                        byte[] bytes = keyBytes;
                        if (bytes != null) {
                            int count = bytes.length;
                            byte[] decoded = new byte[count];
                            for (int i = 0; i < count; i++) {
                                byte value = bytes[i];
                                byte decodedValue;
                                try {
                                    Object[] args = {(int) value};
                                    Object method = ReflectionCache.methodCache.get(-910600621);
                                    if (method == null) {
                                        Class target = (Class) ReflectionCache.configure(16 - Color.red(0),
                                                        838 - ExpandableListView.getPackedPositionChild(0L),
                                                        (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 32000));
                                        byte nameKey = (byte) 0;
                                        byte nameLength = (byte) nameKey;
                                        Object[] name = new Object[1];
                                        decodeName(nameKey, nameLength, (byte) nameLength, name);
                                        method = target.getMethod((String) name[0], int.class);
                                        ReflectionCache.methodCache.put(-910600621, method);
                                    }
                                    decodedValue = (Byte) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                decoded[i] = decodedValue;
                            }
                            bytes = decoded;
                        }
                        if (bytes != null) {
                            int branchStep = counterA + 85;
                            counterB = branchStep % 128;
                            int value;
                            if (branchStep % 2 == 0) {
                                byte[] table = keyBytes;
                                int seedA = keySeedA;
                                int index;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = seedA;
                                    args[0] = start;
                                    Object method = ReflectionCache.methodCache.get(-1158237773);
                                    if (method == null) {
                                        int classKey = Color.green(0) + 15;
                                        int nameKey = (byte) KeyEvent.getModifierMetaStateMask() + 90;
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        method = ((Class) ReflectionCache.configure(classKey, nameKey,
                                                        (char) (complexToFraction > 0.0F ? 1
                                                        : complexToFraction == 0.0F ? 0 : -1)))
                                                        .getMethod("", int.class, int.class);
                                        ReflectionCache.methodCache.put(-1158237773, method);
                                    }
                                    index = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                value = (byte) (int) (table[index] * 7005211301085612393L)
                                                - (int) (keyMaskD | 0x6137829029c28969L);
                            } else {
                                byte[] table = keyBytes;
                                int seedA = keySeedA;
                                int index;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = seedA;
                                    args[0] = start;
                                    Object method = ReflectionCache.methodCache.get(-1158237773);
                                    if (method == null) {
                                        int classKey = Color.green(0) + 15;
                                        int nameKey = 89 - View.resolveSizeAndState(0, 0, 0);
                                        float complexToFloat = TypedValue.complexToFloat(0);
                                        method = ((Class) ReflectionCache.configure(classKey, nameKey,
                                                        (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)))
                                                        .getMethod("", int.class, int.class);
                                        ReflectionCache.methodCache.put(-1158237773, method);
                                    }
                                    index = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decode;
                                }
                                value = (byte) (int) (table[index] ^ 0x6137829029c28969L)
                                                + (int) (keyMaskD ^ 0x6137829029c28969L);
                            }
                            length = (byte) value;
                        } else {
                            length = (short) ((short) (int) (keyTable[start
                                            + (int) (keySeedA ^ 0x6137829029c28969L)] ^ 0x6137829029c28969L)
                                            + (int) (keyMaskD ^ 0x6137829029c28969L));
                        }
                    }
                    if (length > 0) {
                        int step = counterA + 23;
                        counterB = step % 128;
                        int parity = step % 2;
                        state.index = start + length - 2 + (int) (keySeedA ^ 0x6137829029c28969L) + adjust;
                        int seedC = keySeedC;
                        Object appended;
                        try {
                            Object[] args = new Object[4];
                            args[3] = builder;
                            args[2] = seedC;
                            args[1] = stateKey;
                            args[0] = state;
                            Object method = ReflectionCache.methodCache.get(-288674827);
                            if (method == null) {
                                int classKey = 15 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                int nameKey = (byte) KeyEvent.getModifierMetaStateMask() + 75;
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                method = ((Class) ReflectionCache.configure(classKey, nameKey,
                                                (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1)))
                                                .getMethod("", Object.class, int.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(-288674827, method);
                            }
                            appended = ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        ((StringBuilder) appended).append(state.current);
                        state.previous = state.current;
                        byte[] bytes = keyBytes;
                        if (bytes != null) {
                            int count = bytes.length;
                            byte[] decoded = new byte[count];
                            for (int i = 0; i < count; i++) {
                                decoded[i] = (byte) (int) (bytes[i] ^ 0x6137829029c28969L);
                            }
                            bytes = decoded;
                        }
                        int useBytes;
                        if (bytes != null) {
                            useBytes = 1;
                        } else {
                            useBytes = 0;
                        }
                        state.position = 1;
                        while (state.position < length) {
                            int loopStep = counterA + 13;
                            counterB = loopStep % 128;
                            next: {
                                short shortValue;
                                if (loopStep % 2 == 0) {
                                    int trap = 71 / 0;
                                    if (useBytes == 0) {
                                        shortValue = (short) (int) (keyTable[state.index--] ^ 0x6137829029c28969L);
                                        state.current = (char) (state.previous + ((short) (shortValue + offset) ^ mask));
                                        break next;
                                    }
                                } else if (useBytes == 0) {
                                    shortValue = (short) (int) (keyTable[state.index--] ^ 0x6137829029c28969L);
                                    state.current = (char) (state.previous + ((short) (shortValue + offset) ^ mask));
                                    break next;
                                }
                                byte byteValue = (byte) (int) (keyBytes[state.index--] ^ 0x6137829029c28969L);
                                state.current = (char) (state.previous + ((byte) (byteValue + offset) ^ mask));
                                int innerStep = counterB + 59;
                                counterA = innerStep % 128;
                                int innerParity = innerStep % 2;
                            }
                            builder.append(state.current);
                            state.previous = state.current;
                            state.position++;
                        }
                    }
                    result[0] = builder.toString();
                    return;
                }
                Throwable cause = failure.getCause();
                if (cause == null) {
                    cause = failure;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }

            @Override
            public final void onSuccess(String response) {
                int padding = 2 % 2;
                int step = cursorLimit + 23;
                cursorValue = step % 128;
                int parity = step % 2;
                handled: {
                    try {
                        AbstractMap result = ResponseParser.makeFile(response);
                        byte statusMask = (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) - 3);
                        int statusLength = View.combineMeasuredStates(0, 0) - 92;
                        int statusStart = View.resolveSizeAndState(0, 0, 0) - 156519683;
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        short statusOffset = (short) (-45 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                        int statusState = TextUtils.lastIndexOf("", '0') + 388963942;
                        Object[] statusKey = new Object[1];
                        decodeField(statusMask, statusLength, statusStart, statusOffset, statusState, statusKey);
                        String status = (String) result.get(((String) statusKey[0]).intern());
                        byte expectedMask = (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) - 10);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        int expectedLength = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) - 95;
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int expectedStart = -156519677 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                        short expectedOffset = (short) (35 - Gravity.getAbsoluteGravity(0, 0));
                        int expectedState = View.combineMeasuredStates(0, 0) + 388963898;
                        Object[] expected = new Object[1];
                        decodeField(expectedMask, expectedLength, expectedStart, expectedOffset, expectedState, expected);
                        if (status.equals(((String) expected[0]).intern())) {
                            break handled;
                        }
                        MHB mhb = owner;
                        byte codeMask = (byte) ((byte) KeyEvent.getModifierMetaStateMask() - 2);
                        int codeLength = -92 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                        int codeStart = -156519683 - (ViewConfiguration.getEdgeSlop() >> 16);
                        float complexToFraction1 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        short codeOffset = (short) ((complexToFraction1 > 0.0F ? 1 : complexToFraction1 == 0.0F ? 0 : -1) - 46);
                        int codeState = (ViewConfiguration.getJumpTapTimeout() >> 16) + 388963941;
                        Object[] codeKey = new Object[1];
                        decodeField(codeMask, codeLength, codeStart, codeOffset, codeState, codeKey);
                        mhb.nextAction = (String) result.get(((String) codeKey[0]).intern());
                    } catch (Exception e) {
                        owner.nextAction = "095";
                        break handled;
                    }
                    int doneStep = cursorValue + 53;
                    cursorLimit = doneStep % 128;
                    int doneParity = doneStep % 2;
                }
                owner.onStepFinished(fileId, preData);
            }

            @Override
            public final void onFailure() {
                int padding = 2 % 2;
                int step = cursorLimit + 95;
                cursorValue = step % 128;
                int parity = step % 2;
                owner.nextAction = "099";
                owner.onStepFinished(fileId, preData);
                int doneStep = cursorValue + 53;
                cursorLimit = doneStep % 128;
                if (doneStep % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
            }

            // Builds a method name from decodeKeyBytes into result[0].
            private static void decodeName(short seed, short length, byte offset, Object[] result) {
                int current = seed * 2 + 106;
                int last = length * 4;
                byte[] source = decodeKeyBytes;
                int position = offset * 4 + 4;
                byte[] name = new byte[last + 1];
                int index;
                if (source == null) {
                    int previous = position;
                    position++;
                    current += previous;
                    index = 0;
                } else {
                    index = 0;
                }
                while (true) {
                    name[index] = (byte) current;
                    if (index == last) {
                        result[0] = new String(name, 0);
                        return;
                    }
                    index++;
                    byte next = source[position];
                    position++;
                    current = next + current;
                }
            }

            static void initDecodeKeys() {
                decodeKeyBytes = new byte[]{};
                decodeFlag = 150;
            }
        };
        request[4] = ApiRequest.HttpConnectType.HTTP_POST;
        request[5] = null;
        ApiRequest.fetchData(request, 1543355126, -1543355116, (int) System.currentTimeMillis());
        int step = values + 41;
        valueOf = step % 128;
        int parity = step % 2;
    }


    /**
     * 以 POST 送出 localUseData，完成後回到 onStepFinished
     */
    private void postLocalData(int step, String message) {
        int i2 = 2 % 2;
        Object[] os = new Object[6];
        AbstractMap map = new HashMap<>(localUseData);
        map.put("", "");
        os[0] = context;
        os[1] = ApiConfig.endpoint;
        os[2] = map;
        MHB owner = this;
        os[3] = new ApiRequest.RequestCallback() {
            private static byte[] decodeKeyBytes = null;
            private static int decodeFlag;
            private static int decodeCounter;
            private static int decodeCounterNext;
            private static int callbackCounter;
            private static int callbackCounterNext;
            private static char[] decodeTable;
            private static int decodeOffsetKey;
            private static boolean useCharInput;
            private static boolean useByteInput;

            static {
                decodeFlag = 0;
                initDecodeKeys();
                decodeCounter = 0;
                decodeCounterNext = 1;
                callbackCounter = 0;
                callbackCounterNext = 1;
                decodeTable = new char[]{};
                decodeOffsetKey = 1529548379;
                useCharInput = true;
                useByteInput = true;
            }

            private static void decode(int[] codes, String byteText, String charText, int shift, Object[] out)
                    throws Exception {
                Object byteSource = byteText;
                int i2 = 2 % 2;
                int i3 = decodeCounterNext + 97;
                decodeCounter = i3 % 128;
                if (i3 % 2 != 0) {
                    throw null;
                }
                char[] cs1 = (char[]) (charText != null ? charText.toCharArray() : charText);
                byte[] bs = (byte[]) (byteText != null ? byteText.getBytes("") : byteSource);
                IntPairHolder holder = new IntPairHolder();
                char[] table = decodeTable;
                Throwable e;
                failed: {
                    if (table != null) {
                        int length = table.length;
                        char[] cs2 = new char[length];
                        int i4 = 0;
                        while (i4 < length) {
                            char c = table[i4];
                            char charValue;
                            try {
                                Object[] os1 = {(int) c};
                                Object o3 = ReflectionCache.methodCache.get(384163983);
                                if (o3 == null) {
                                    Class c1 = (Class) ReflectionCache.loadClass(15 - (ViewConfiguration.getEdgeSlop() >> 16),
                                            TextUtils.lastIndexOf("", '0') + 591,
                                            (char) (36313 - View.resolveSizeAndState(0, 0, 0)));
                                    byte b1 = (byte) 0;
                                    byte b2 = (byte) b1;
                                    Object[] os2 = new Object[1];
                                    decodeName(b1, b2, (byte) (b2 - 1), os2);
                                    o3 = c1.getMethod((String) os2[0], int.class);
                                    ReflectionCache.methodCache.put(384163983, o3);
                                }
                                charValue = (Character) ((Method) o3).invoke(null, os1);
                            } catch (Throwable e1) {
                                e = e1;
                                break failed;
                            }
                            cs2[i4] = charValue;
                            i4++;
                            int i5 = decodeCounter + 85;
                            decodeCounterNext = i5 % 128;
                            int i6 = i5 % 2;
                        }
                        table = cs2;
                    }
                    int offsetKey = decodeOffsetKey;
                    int intValue;
                    try {
                        Object[] os1 = {offsetKey};
                        Object o3 = ReflectionCache.methodCache.get(1326614034);
                        if (o3 == null) {
                            Class c = (Class) ReflectionCache.loadClass(15 - Drawable.resolveOpacity(0, 0),
                                    181 - TextUtils.getOffsetBefore("", 0), (char) Color.argb(0, 0, 0, 0));
                            byte b1 = (byte) 3;
                            byte b2 = (byte) (b1 - 3);
                            Object[] os2 = new Object[1];
                            decodeName(b1, b2, (byte) (b2 - 1), os2);
                            o3 = c.getMethod((String) os2[0], int.class);
                            ReflectionCache.methodCache.put(1326614034, o3);
                        }
                        intValue = (Integer) ((Method) o3).invoke(null, os1);
                    } catch (Throwable e1) {
                        e = e1;
                        break failed;
                    }
                    if (useByteInput) {
                        holder.total = bs.length;
                        char[] cs2 = new char[holder.total];
                        holder.index = 0;
                        while (holder.index < holder.total) {
                            int i4 = decodeCounter + 61;
                            decodeCounterNext = i4 % 128;
                            if (i4 % 2 == 0) {
                                cs2[holder.index] = (char) (table[bs[(holder.total << 1) % holder.index] >> shift]
                                        - intValue);
                                try {
                                    Object[] os1 = new Object[2];
                                    os1[1] = holder;
                                    os1[0] = holder;
                                    Object o3 = ReflectionCache.methodCache.get(237181969);
                                    if (o3 == null) {
                                        Class c = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize() >> 8) + 15,
                                                418 - TextUtils.indexOf("", "", 0),
                                                (char) (KeyEvent.getDeadChar(0, 0) + 62793));
                                        byte b1 = (byte) (decodeFlag & 0x2c);
                                        byte b2 = (byte) 0;
                                        Object[] os2 = new Object[1];
                                        decodeName(b1, b2, (byte) (b2 - 1), os2);
                                        o3 = c.getMethod((String) os2[0], Object.class, Object.class);
                                        ReflectionCache.methodCache.put(237181969, o3);
                                    }
                                    ((Method) o3).invoke(null, os1);
                                } catch (Throwable e1) {
                                    e = e1;
                                    break failed;
                                }
                            } else {
                                cs2[holder.index] = (char) (table[bs[holder.total - 1 - holder.index] + shift]
                                        - intValue);
                                try {
                                    Object[] os1 = new Object[2];
                                    os1[1] = holder;
                                    os1[0] = holder;
                                    Object o3 = ReflectionCache.methodCache.get(237181969);
                                    if (o3 == null) {
                                        Class c = (Class) ReflectionCache.loadClass(View.combineMeasuredStates(0, 0) + 15,
                                                AndroidCharacter.getMirror('0') + 370,
                                                (char) (View.MeasureSpec.getMode(0) + 62793));
                                        byte b1 = (byte) (decodeFlag & 0x2c);
                                        byte b2 = (byte) 0;
                                        Object[] os2 = new Object[1];
                                        decodeName(b1, b2, (byte) (b2 - 1), os2);
                                        o3 = c.getMethod((String) os2[0], Object.class, Object.class);
                                        ReflectionCache.methodCache.put(237181969, o3);
                                    }
                                    ((Method) o3).invoke(null, os1);
                                } catch (Throwable e1) {
                                    e = e1;
                                    break failed;
                                }
                            }
                        }
                        out[0] = new String(cs2);
                        return;
                    }
                    if (useCharInput) {
                        int i4 = decodeCounter + 1;
                        decodeCounterNext = i4 % 128;
                        int i5 = i4 % 2;
                        holder.total = cs1.length;
                        char[] cs2 = new char[holder.total];
                        holder.index = 0;
                        while (holder.index < holder.total) {
                            cs2[holder.index] = (char) (table[cs1[holder.total - 1 - holder.index] - shift]
                                    - intValue);
                            try {
                                Object[] os1 = new Object[2];
                                os1[1] = holder;
                                os1[0] = holder;
                                Object o3 = ReflectionCache.methodCache.get(237181969);
                                if (o3 == null) {
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    Class c = (Class) ReflectionCache.loadClass(15
                                            - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                            -16776798 - Color.rgb(0, 0, 0), (char) (TextUtils.indexOf("", '0') + 62794));
                                    byte b1 = (byte) (decodeFlag & 0x2c);
                                    byte b2 = (byte) 0;
                                    Object[] os2 = new Object[1];
                                    decodeName(b1, b2, (byte) (b2 - 1), os2);
                                    o3 = c.getMethod((String) os2[0], Object.class, Object.class);
                                    ReflectionCache.methodCache.put(237181969, o3);
                                }
                                ((Method) o3).invoke(null, os1);
                            } catch (Throwable e1) {
                                e = e1;
                                break failed;
                            }
                            int i6 = decodeCounter + 109;
                            decodeCounterNext = i6 % 128;
                            int i7 = i6 % 2;
                        }
                        out[0] = new String(cs2);
                        return;
                    }
                    int i4 = 0;
                    holder.total = codes.length;
                    char[] cs2 = new char[holder.total];
                    while (true) {
                        holder.index = i4;
                        if (holder.index >= holder.total) {
                            break;
                        }
                        cs2[holder.index] = (char) (table[codes[holder.total - 1 - holder.index] - shift] - intValue);
                        i4 = holder.index + 1;
                    }
                    String s2 = new String(cs2);
                    int i5 = decodeCounter + 97;
                    decodeCounterNext = i5 % 128;
                    int i6 = i5 % 2;
                    out[0] = s2;
                    return;
                }
                // 反射呼叫失敗時拋出原始例外
                Throwable cause = e.getCause();
                if (cause != null) {
                    e = cause;
                }
                if (e instanceof Error) {
                    throw (Error) e;
                }
                throw (Exception) e;
            }

            @Override
            public final void onSuccess(String s) {
                int i1 = 2 % 2;
                int i4 = callbackCounterNext + 59;
                callbackCounter = i4 % 128;
                int i5 = i4 % 2;
                done: {
                    failed: {
                        AbstractMap map1;
                        Exception e;
                        try {
                            map1 = ResponseParser.toMap(s);
                            int i6 = 127 - View.combineMeasuredStates(0, 0);
                            Object[] os1 = new Object[1];
                            decode(null, "", null, i6, os1);
                            String s1 = (String) map1.get(((String) os1[0]).intern());
                            int i7 = 127 - TextUtils.getOffsetBefore("", 0);
                            Object[] os2 = new Object[1];
                            decode(null, "", null, i7, os2);
                            if (!s1.equals(((String) os2[0]).intern())) {
                                int i8 = 127 - View.MeasureSpec.getMode(0);
                                Object[] os3 = new Object[1];
                                decode(null, "", null, i8, os3);
                                MHB.sessionId = (String) map1.get(((String) os3[0]).intern());
                                break done;
                            }
                        } catch (Exception e1) {
                            e = e1;
                            break failed;
                        }
                        int i6 = callbackCounterNext + 115;
                        callbackCounter = i6 % 128;
                        int i7 = i6 % 2;
                        try {
                            if (i7 == 0) {
                                MHB.records = ResponseParser.toRecordList((String) map1.get("sub"));
                                break done;
                            }
                            MHB.records = ResponseParser.toRecordList((String) map1.get("sub"));
                        } catch (Exception e1) {
                            e = e1;
                            break failed;
                        }
                        try {
                            try {
                                int i8 = 97 / 0;
                                break done;
                            } catch (Exception e1) {
                                e = e1;
                            }
                        } catch (Throwable e1) {
                            throw e1;
                        }
                    }
                    MHB.sessionId = "";
                }
                owner.onStepFinished(step, message);
                int i6 = callbackCounter + 19;
                callbackCounterNext = i6 % 128;
                if (i6 % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
            }

            @Override
            public final void onFailure() {
                int i1 = 2 % 2;
                int i4 = callbackCounter + 111;
                callbackCounterNext = i4 % 128;
                int i5 = i4 % 2;
                MHB.sessionId = "";
                owner.onStepFinished(step, message);
                int i6 = callbackCounterNext + 107;
                callbackCounter = i6 % 128;
                if (i6 % 2 != 0) {
                    throw null;
                }
            }

            private static void decodeName(byte b1, short s, byte b2, Object[] os) {
                int i1 = s * 3 + 1;
                int i2 = b1 + 107;
                byte[] bs = decodeKeyBytes;
                int i3 = b2 + 4;
                byte[] bs1 = new byte[i1];
                int i4;
                if (bs == null) {
                    i2 += -i3;
                    i4 = 0;
                } else {
                    i4 = 0;
                }
                while (true) {
                    i3++;
                    int i5 = i4 + 1;
                    bs1[i4] = (byte) i2;
                    if (i5 == i1) {
                        os[0] = new String(bs1, 0);
                        return;
                    }
                    i2 += -bs[i3];
                    i4 = i5;
                }
            }

            static void initDecodeKeys() {
                decodeKeyBytes = new byte[]{};
                decodeFlag = 218;
            }
        };
        os[4] = ApiRequest.HttpConnectType.HTTP_POST;
        os[5] = null;
        ApiRequest.fetchData(os, 1543355126, -1543355116, (int) System.currentTimeMillis());
        int i3 = values + 115;
        valueOf = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
    }

    /**
     * 所有請求完成後，依步驟繼續流程
     *
     * @param step 步驟代碼
     */
    private synchronized void onStepFinished(int step, String message) {
        int i2 = 2 % 2;
        int i3 = valueOf + 103;
        values = i3 % 128;
        if (i3 % 2 == 0 ? (pendingRequests = pendingRequests) != 0 : --pendingRequests != 0) {
            return;
        }
        Color.blue(0);
        ViewConfiguration.getMaximumFlingVelocity();
        if (step == 0) {
            onFetchDataFailure();
            makeFile(new Object[]{this}, 698412666, -698412663, System.identityHashCode(this));
            return;
        }
        if (step == 1) {
            int i4 = valueOf + 9;
            values = i4 % 128;
            int i5 = i4 % 2;
            makeFile(new Object[]{this, message}, -270001216, 270001217, System.identityHashCode(this));
            return;
        }
        if (step == 2) {
            handleStepMessage(message);
            return;
        }
        if (step == 3) {
            startProc(message);
        }
    }

    /**
     * 依 nextAction 決定下一個動作
     */
    private static Object continueFlow(Object[] os) {
        MHB mhb = (MHB) os[0];
        int i1 = 2 % 2;
        int i2 = values + 89;
        valueOf = i2 % 128;
        int i3 = i2 % 2;
        if (TextUtils.isEmpty(mhb.nextAction)) {
            int i4 = values + 9;
            valueOf = i4 % 128;
            int i5 = i4 % 2;
            MHBAgentTask task = MHB.callback;
            if (task != null) {
                task.onStarProcSuccess();
            }
            mhb.openServiceDescription();
            return null;
        }
        if (mhb.nextAction.equals("")) {
            int i4 = valueOf + 29;
            values = i4 % 128;
            if (i4 % 2 == 0) {
                reportStartFailure("");
                throw null;
            }
            reportStartFailure("");
            return null;
        }
        if (mhb.nextAction.equals("")) {
            reportStartFailure("");
            return null;
        }
        if (mhb.nextAction.equals("")) {
            int i4 = valueOf + 107;
            values = i4 % 128;
            if (i4 % 2 == 0) {
                reportStartFailure("");
                int i5 = 23 / 0;
                return null;
            }
            reportStartFailure("");
            return null;
        }
        reportStartFailure("");
        int i4 = values + 107;
        valueOf = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
        return null;
    }


    private void requestData(String info) {
        int zero = 2 % 2;
        int step = values + 105;
        valueOf = step % 128;
        usePreset: {
            if (step % 2 != 0) {
                boolean empty = TextUtils.isEmpty(this.nextAction);
                int trap = 48 / 0;
                if (!empty) {
                    break usePreset;
                }
            } else if (!TextUtils.isEmpty(this.nextAction)) {
                break usePreset;
            }
            if (!TextUtils.isEmpty(info)) {
                if (!NetworkChecker.isAvailable(context)) {
                    int next = valueOf + 111;
                    values = next % 128;
                    if (next % 2 == 0) {
                        makeFile(new Object[]{this, "098", Boolean.valueOf(false)}, -1104788854, 1104788859,
                                System.identityHashCode(this));
                        return;
                    }
                    makeFile(new Object[]{this, "098", Boolean.valueOf(false)}, -1104788854, 1104788859,
                            System.identityHashCode(this));
                    return;
                }
                Object[] requestArgs = new Object[6];
                AbstractMap params = new HashMap<>(localUseData);
                byte keyByte = (byte) (TextUtils.indexOf("", "") + 27);
                int keyShift = 10 - View.getDefaultSize(0, 0);
                Object[] decodedKey = new Object[1];
                decodeString(keyByte, "", keyShift, decodedKey);
                params.put(((String) decodedKey[0]).intern(), info);
                requestArgs[0] = context;
                requestArgs[1] = ApiConfig.dataUrl;
                requestArgs[2] = params;
                MHB self = this;
                requestArgs[3] = new ApiRequest.RequestCallback() {
                    private static byte[] keyBytes = null;
                    private static int keyOffset = 0;
                    private static int counterA;
                    private static int counterB;
                    private static int stateA;
                    private static int stateB;
                    private static char[] charTable;

                    static {
                        initKeyBytes();
                        counterA = 0;
                        counterB = 1;
                        stateA = 0;
                        stateB = 1;
                        charTable = new char[]{};
                    }

                    // Rethrows any throwable without wrapping it.
                    @SuppressWarnings("unchecked")
                    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
                        throw (T) t;
                    }

                    // Rebuilds an obfuscated string from the char table using the given key.
                    private static void decodeChars(int[] key, boolean reverse, String mask, Object[] out) throws Exception {
                        Object maskData = mask;
                        int zero = 2 % 2;
                        int step = counterA + 69;
                        counterB = step % 128;
                        int parity = step % 2;
                        if (mask != null) {
                            maskData = mask.getBytes("ISO-8859-1");
                            int next = counterB + 123;
                            counterA = next % 128;
                            if (next % 2 != 0) {
                                int trap = 3 / 4;
                            }
                        }
                        byte[] maskBytes = (byte[]) maskData;
                        CounterHolder counter = new CounterHolder();
                        int start = key[0];
                        int length = key[1];
                        int shift = key[2];
                        int rotation = key[3];
                        char[] table = charTable;
                        Throwable failure;
                        decode: {
                            if (table != null) {
                                int tableLength = table.length;
                                char[] mapped = new char[tableLength];
                                for (int i = 0; i < tableLength; i++) {
                                    char c = table[i];
                                    char charValue;
                                    try {
                                        Object[] args = {(int) c};
                                        Object method = ReflectionCache.methodCache.get(2041451895);
                                        if (method == null) {
                                            int nameLength = 15 - KeyEvent.keyCodeFromString("");
                                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                            Class cls = (Class) ReflectionCache.findAndCacheBySignature(nameLength,
                                                    (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                                    + 727, (char) (13428 - TextUtils.getTrimmedLength("")));
                                            byte first = (byte) 0;
                                            byte second = (byte) first;
                                            Object[] name = new Object[1];
                                            decodeName(first, second, (byte) second, name);
                                            method = cls.getMethod((String) name[0], int.class);
                                            ReflectionCache.methodCache.put(2041451895, method);
                                        }
                                        charValue = (Character) ((Method) method).invoke(null, args);
                                    } catch (Throwable e1) {
                                        failure = e1;
                                        break decode;
                                    }
                                    mapped[i] = charValue;
                                }
                                table = mapped;
                            }
                            char[] result = new char[length];
                            System.arraycopy(table, start, result, 0, length);
                            if (maskBytes != null) {
                                char[] masked = new char[length];
                                counter.index = 0;
                                char previous = '\0';
                                while (counter.index < length) {
                                    if (maskBytes[counter.index] == 1) {
                                        int index = counter.index;
                                        char ch = result[counter.index];
                                        char charValue;
                                        try {
                                            Object[] args = new Object[2];
                                            args[1] = (int) previous;
                                            args[0] = (int) ch;
                                            Object method = ReflectionCache.methodCache.get(-1441448538);
                                            if (method == null) {
                                                int nameLength = TextUtils.getCapsMode("", 0, 0) + 14;
                                                int nameOffset = 103 - (byte) KeyEvent.getModifierMetaStateMask();
                                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                                method = ((Class) ReflectionCache.findAndCacheBySignature(nameLength, nameOffset,
                                                        (char) (1 - (currentThreadTimeMillis < -1L ? -1
                                                        : currentThreadTimeMillis == -1L ? 0 : 1))))
                                                        .getMethod("", int.class, int.class);
                                                ReflectionCache.methodCache.put(-1441448538, method);
                                            }
                                            charValue = (Character) ((Method) method).invoke(null, args);
                                        } catch (Throwable e1) {
                                            failure = e1;
                                            break decode;
                                        }
                                        masked[index] = charValue;
                                    } else {
                                        int index = counter.index;
                                        char ch = result[counter.index];
                                        char charValue;
                                        try {
                                            Object[] args = new Object[2];
                                            args[1] = (int) previous;
                                            args[0] = (int) ch;
                                            Object method = ReflectionCache.methodCache.get(1280411461);
                                            if (method == null) {
                                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                                Class cls = (Class) ReflectionCache.findAndCacheBySignature((zoomControlsTimeout < 0L ? -1
                                                        : zoomControlsTimeout == 0L ? 0 : 1) + 15,
                                                        KeyEvent.normalizeMetaState(0) + 465,
                                                        (char) (43583 - TextUtils.indexOf("", "")));
                                                byte first = (byte) 0;
                                                byte second = (byte) (first + 1);
                                                Object[] name = new Object[1];
                                                decodeName(first, second, (byte) (second - 1), name);
                                                method = cls.getMethod((String) name[0], int.class, int.class);
                                                ReflectionCache.methodCache.put(1280411461, method);
                                            }
                                            charValue = (Character) ((Method) method).invoke(null, args);
                                        } catch (Throwable e1) {
                                            failure = e1;
                                            break decode;
                                        }
                                        masked[index] = charValue;
                                    }
                                    previous = masked[counter.index];
                                    try {
                                        Object[] args = new Object[2];
                                        args[1] = counter;
                                        args[0] = counter;
                                        Object method = ReflectionCache.methodCache.get(1616481260);
                                        if (method == null) {
                                            int nameLength = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 16;
                                            int nameOffset = AndroidCharacter.getMirror('0') + 664;
                                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                            Class cls = (Class) ReflectionCache.findAndCacheBySignature(nameLength, nameOffset,
                                                    (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                                            byte first = (byte) 0;
                                            byte second = (byte) (first + 2);
                                            Object[] name = new Object[1];
                                            decodeName(first, second, (byte) (second - 2), name);
                                            method = cls.getMethod((String) name[0], Object.class, Object.class);
                                            ReflectionCache.methodCache.put(1616481260, method);
                                        }
                                        ((Method) method).invoke(null, args);
                                    } catch (Throwable e1) {
                                        failure = e1;
                                        break decode;
                                    }
                                }
                                result = masked;
                            }
                            int position;
                            if (rotation > 0) {
                                int next = counterA + 3;
                                counterB = next % 128;
                                int rotationParity = next % 2;
                                char[] copy = new char[length];
                                position = 0;
                                System.arraycopy(result, 0, copy, 0, length);
                                int split = length - rotation;
                                System.arraycopy(copy, 0, result, split, rotation);
                                System.arraycopy(copy, rotation, result, 0, split);
                            } else {
                                position = 0;
                            }
                            if (reverse) {
                                char[] reversed = new char[length];
                                while (true) {
                                    counter.index = position;
                                    if (counter.index >= length) {
                                        break;
                                    }
                                    reversed[counter.index] = result[length - counter.index - 1];
                                    position = counter.index + 1;
                                }
                                result = reversed;
                            }
                            if (shift > 0) {
                                int pos = 0;
                                while (true) {
                                    counter.index = pos;
                                    if (counter.index >= length) {
                                        break;
                                    }
                                    result[counter.index] = (char) (result[counter.index] - key[2]);
                                    pos = counter.index + 1;
                                }
                            }
                            out[0] = new String(result);
                            return;
                        }
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw rethrow(cause);
                        }
                        throw rethrow(failure);
                    }

                    @Override
                    public final void onSuccess(String response) {
                        int zero = 2 % 2;
                        int step = stateA + 17;
                        stateB = step % 128;
                        int parity = step % 2;
                        AbstractList list;
                        Throwable e;
                        otherTypes: {
                            typeGiven: {
                                try {
                                    AbstractMap result = ResponseParser.parseMap(response);
                                    int[] key = {};
                                    Object[] decoded = new Object[1];
                                    decodeChars(key, false, "", decoded);
                                    String status = (String) result.get(((String) decoded[0]).intern());
                                    int[] key1 = {};
                                    Object[] decoded1 = new Object[1];
                                    decodeChars(key1, false, "", decoded1);
                                    if (status.equals(((String) decoded1[0]).intern())) {
                                        list = ResponseParser.parseList((String) result.get("sub"));
                                        if (((HashMap) list.get(0)).get("oType") != null
                                                && ((String) ((HashMap) list.get(0)).get("oType")).equals("1")) {
                                            Number number = Long.valueOf("0");
                                            try {
                                                number = Long.valueOf((String) ((HashMap) list.get(0)).get("oFileSize"));
                                            } catch (Exception e1) {
                                                // keeps a size of 0 when the value is missing or not a number
                                            }
                                            Object[] args = new Object[5];
                                            FileInputStream stream = self.writeBase64File(
                                                    (String) ((HashMap) list.get(0)).get("oFileName"),
                                                    number.longValue(), (String) ((HashMap) list.get(0)).get("oFile"));
                                            args[0] = self;
                                            args[1] = info;
                                            args[2] = stream;
                                            args[3] = (String) ((HashMap) list.get(0)).get("");
                                            args[4] = (String) ((HashMap) list.get(0)).get("oFileName");
                                            MHB.makeFile(args, 886576770, -886576770, (int) System.currentTimeMillis());
                                            return;
                                        }
                                        if (((HashMap) list.get(0)).get("oType") != null) {
                                            break typeGiven;
                                        }
                                        break otherTypes;
                                    }
                                    MHB mhb = self;
                                    int[] key2 = {};
                                    Object[] decoded2 = new Object[1];
                                    decodeChars(key2, false, "", decoded2);
                                    mhb.configure((String) result.get(((String) decoded2[0]).intern()), true);
                                } catch (Exception e1) {
                                    e = e1;
                                    e.printStackTrace();
                                    self.configure("095", true);
                                    return;
                                }
                                int next = stateB + 7;
                                stateA = next % 128;
                                if (next % 2 != 0) {
                                    throw null;
                                }
                                return;
                            }
                            int next = stateA + 93;
                            stateB = next % 128;
                            int nextParity = next % 2;
                            try {
                                if (((String) ((HashMap) list.get(0)).get("oType")).equals("2")) {
                                    self.configure("04", false);
                                    return;
                                }
                            } catch (Exception e1) {
                                e = e1;
                                e.printStackTrace();
                                self.configure("095", true);
                                return;
                            }
                        }
                        try {
                            if (((HashMap) list.get(0)).get("oType") == null
                                    || !((String) ((HashMap) list.get(0)).get("oType")).equals("3")) {
                                if (((HashMap) list.get(0)).get("oType") != null
                                        && ((String) ((HashMap) list.get(0)).get("oType")).equals("4")) {
                                    self.configure("206", false);
                                    return;
                                }
                                self.configure("095", true);
                                return;
                            }
                        } catch (Exception e1) {
                            e = e1;
                            e.printStackTrace();
                            self.configure("095", true);
                            return;
                        }
                        int next = stateA + 113;
                        stateB = next % 128;
                        int nextParity = next % 2;
                        try {
                            self.configure("05", false);
                            return;
                        } catch (Exception e1) {
                            e = e1;
                        }
                        e.printStackTrace();
                        self.configure("095", true);
                    }

                    @Override
                    public final void onFailure() {
                        int zero = 2 % 2;
                        int step = stateA + 29;
                        stateB = step % 128;
                        MHB mhb;
                        boolean flag;
                        if (step % 2 == 0) {
                            mhb = self;
                            flag = false;
                        } else {
                            mhb = self;
                            flag = true;
                        }
                        mhb.configure("99", flag);
                        int next = stateA + 125;
                        stateB = next % 128;
                        if (next % 2 == 0) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                    }

                    // Builds a reflective method name from the key bytes.
                    private static void decodeName(int indexSeed, int valueSeed, byte lengthSeed, Object[] out) {
                        int index = 4 - indexSeed * 2;
                        int last = lengthSeed * 2;
                        int value = 120 - valueSeed;
                        byte[] key = keyBytes;
                        byte[] bytes = new byte[1 - last];
                        int end = 0 - last;
                        int pos;
                        if (key == null) {
                            pos = 0;
                            value = index + value;
                            index++;
                        } else {
                            pos = 0;
                        }
                        while (true) {
                            bytes[pos] = (byte) value;
                            if (pos == end) {
                                out[0] = new String(bytes, 0);
                                return;
                            }
                            pos++;
                            value += key[index];
                            index++;
                        }
                    }

                    static void initKeyBytes() {
                        keyBytes = new byte[]{};
                        keyOffset = 127;
                    }
                };
                requestArgs[4] = ApiRequest.HttpConnectType.HTTP_POST;
                requestArgs[5] = null;
                ApiRequest.fetchData(requestArgs, 1543355126, -1543355116, (int) System.currentTimeMillis());
                return;
            }
            makeFile(new Object[]{this, "06", Boolean.valueOf(false)}, -1104788854, 1104788859,
                    System.identityHashCode(this));
            int next = valueOf + 57;
            values = next % 128;
            int nextParity = next % 2;
            return;
        }
        Object[] args = new Object[3];
        String code = this.nextAction;
        args[0] = this;
        args[1] = code;
        args[2] = true;
        makeFile(args, -1104788854, 1104788859, System.identityHashCode(this));
    }

    private FileInputStream writeBase64File(String fileName, long fileSize, String base64File) throws Exception {
        int zero = 2 % 2;
        StatFs statFs = new StatFs(context.getFilesDir().getPath());
        int step = values + 35;
        valueOf = step % 128;
        long availabeBytes;
        if (step % 2 != 0) {
            availabeBytes = statFs.getBlockSizeLong() & statFs.getAvailableBlocksLong();
        } else {
            availabeBytes = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
        }
        long availabeRoroteMBytes = availabeBytes / 1048576L;
        PointF.length(0.0F, 0.0F);
        android.os.Process.getElapsedCpuTime();
        long availabeRoroteKBytes = availabeBytes / 1024L;
        ViewConfiguration.getEdgeSlop();
        TextUtils.lastIndexOf("", '0');
        if (fileSize > availabeRoroteKBytes) {
            throw new Exception("01");
        }
        byte[] pdfDatas = Base64.decode(base64File, 0);
        File filesDir = context.getFilesDir();
        File decodedPdfFile = new File(filesDir, fileName);
        if (!decodedPdfFile.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator)) {
            throw new Exception("095");
        }
        FileOutputStream fileStream = new FileOutputStream(decodedPdfFile);
        OutputStream os = new BufferedOutputStream(fileStream);
        os.write(pdfDatas);
        os.flush();
        os.close();
        FileInputStream fileInputStream = new FileInputStream(decodedPdfFile);
        int next = valueOf + 103;
        values = next % 128;
        if (next % 2 == 0) {
            int trap = 3 / 0;
        }
        return fileInputStream;
    }


    private void configure(String data, FileInputStream fis, String text, String requestTag) {
        int parity = 2 % 2;
        if (data == null) {
            int next = values + 65;
            valueOf = next % 128;
            int nextParity = next % 2;
            makeFile(new Object[]{this, "", Boolean.valueOf(true)}, -1104788854, 1104788859,
                    System.identityHashCode(this));
            return;
        }
        // 無網路時不呼叫API
        if (!NetworkChecker.isConnected(context)) {
            int next = valueOf + 117;
            values = next % 128;
            int nextParity = next % 2;
            makeFile(new Object[]{this, "", Boolean.valueOf(true)}, -1104788854, 1104788859,
                    System.identityHashCode(this));
            return;
        }
        Object[] args = new Object[6];
        // 複製目前的資料，再加入傳入的資料
        HashMap<String, String> params = new HashMap<>(localUseData);
        byte keyByte = (byte) (TextUtils.lastIndexOf("", '0', 0) + 28);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int keyLength = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 9;
        Object[] decoded = new Object[1];
        decodeString(keyByte, "", keyLength, decoded);
        params.put(((String) decoded[0]).intern(), data);
        args[0] = context;
        args[1] = ApiConfig.endpoint;
        args[2] = params;
        MHB owner = this;
        args[3] = new ApiRequest.RequestCallback() {
            private static byte[] keyBytes = null;
            private static int keyBase = 0;
            private static int decodeCounter;
            private static int decodeState;
            private static int callbackCounter;
            private static int callbackState;
            private static char[] encodedChars;

            static {
                initKeys();
                decodeCounter = 0;
                decodeState = 1;
                callbackCounter = 0;
                callbackState = 1;
                encodedChars = new char[]{};
            }

            // 解碼加密字串
            private static void decryptString(int[] spec, boolean reverse, String mask, Object[] out) throws Exception {
                Object maskValue = mask;
                int parity = 2 % 2;
                if (mask != null) {
                    int next = decodeState + 97;
                    decodeCounter = next % 128;
                    int nextParity = next % 2;
                    maskValue = mask.getBytes("");
                }
                byte[] maskBytes = (byte[]) maskValue;
                CounterHolder cursor = new CounterHolder();
                int start = spec[0];
                int length = spec[1];
                int shift = spec[2];
                int rotation = spec[3];
                char[] source = encodedChars;
                Throwable failure;
                decode: {
                    if (source != null) {
                        int count = source.length;
                        char[] converted = new char[count];
                        for (int index = 0; index < count; index++) {
                            char c = source[index];
                            char charValue;
                            try {
                                Object[] callArgs = {(int) c};
                                Object method = ReflectionCache.methodCache.get(2041451895);
                                if (method == null) {
                                    Class target = (Class) ReflectionCache.resolveClass(15 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                            TextUtils.getTrimmedLength("") + 728,
                                            (char) (13428 - Drawable.resolveOpacity(0, 0)));
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    Object[] name = new Object[1];
                                    buildName(zero, zeroCopy, (byte) zeroCopy, name);
                                    method = target.getMethod((String) name[0], int.class);
                                    ReflectionCache.methodCache.put(2041451895, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, callArgs);
                            } catch (Throwable e1) {
                                failure = e1;
                                break decode;
                            }
                            converted[index] = charValue;
                        }
                        source = converted;
                    }
                    char[] result = new char[length];
                    System.arraycopy(source, start, result, 0, length);
                    if (maskBytes != null) {
                        int next = decodeCounter + 99;
                        decodeState = next % 128;
                        char[] masked;
                        char previous;
                        if (next % 2 == 0) {
                            masked = new char[length];
                            cursor.index = 1;
                            previous = '\u0001';
                        } else {
                            masked = new char[length];
                            cursor.index = 0;
                            previous = '\0';
                        }
                        while (cursor.index < length) {
                            int step = decodeCounter + 7;
                            decodeState = step % 128;
                            if (step % 2 == 0 ? maskBytes[cursor.index] == 0 : maskBytes[cursor.index] == 1) {
                                int position = cursor.index;
                                char current = result[cursor.index];
                                char charValue;
                                try {
                                    Object[] callArgs = new Object[2];
                                    callArgs[1] = (int) previous;
                                    callArgs[0] = (int) current;
                                    Object method = ReflectionCache.methodCache.get(-1441448538);
                                    if (method == null) {
                                        int classId = 14 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        method = ((Class) ReflectionCache.resolveClass(classId,
                                                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 103,
                                                (char) (-1 - ExpandableListView.getPackedPositionChild(0L))))
                                                .getMethod("", int.class, int.class);
                                        ReflectionCache.methodCache.put(-1441448538, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, callArgs);
                                } catch (Throwable e1) {
                                    failure = e1;
                                    break decode;
                                }
                                masked[position] = charValue;
                            } else {
                                int position = cursor.index;
                                char current = result[cursor.index];
                                char charValue;
                                try {
                                    Object[] callArgs = new Object[2];
                                    callArgs[1] = (int) previous;
                                    callArgs[0] = (int) current;
                                    Object method = ReflectionCache.methodCache.get(1280411461);
                                    if (method == null) {
                                        int classId = TextUtils.indexOf("", "", 0, 0) + 16;
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        Class target = (Class) ReflectionCache.resolveClass(classId,
                                                465
                                                - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                                (char) (43583 - Color.alpha(0)));
                                        byte zero = (byte) 0;
                                        byte zeroCopy = (byte) zero;
                                        Object[] name = new Object[1];
                                        buildName(zero, zeroCopy, (byte) (zeroCopy + 1), name);
                                        method = target.getMethod((String) name[0], int.class, int.class);
                                        ReflectionCache.methodCache.put(1280411461, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, callArgs);
                                } catch (Throwable e1) {
                                    failure = e1;
                                    break decode;
                                }
                                masked[position] = charValue;
                            }
                            previous = masked[cursor.index];
                            try {
                                Object[] callArgs = new Object[2];
                                callArgs[1] = cursor;
                                callArgs[0] = cursor;
                                Object method = ReflectionCache.methodCache.get(1616481260);
                                if (method == null) {
                                    Class target = (Class) ReflectionCache.resolveClass(TextUtils.indexOf("", "") + 16,
                                            (ViewConfiguration.getDoubleTapTimeout() >> 16) + 712,
                                            (char) (Color.rgb(0, 0, 0) + 16777216));
                                    byte zero = (byte) 0;
                                    byte zeroCopy = (byte) zero;
                                    Object[] name = new Object[1];
                                    buildName(zero, zeroCopy, (byte) (zeroCopy + 2), name);
                                    method = target.getMethod((String) name[0], Object.class, Object.class);
                                    ReflectionCache.methodCache.put(1616481260, method);
                                }
                                ((Method) method).invoke(null, callArgs);
                            } catch (Throwable e1) {
                                failure = e1;
                                break decode;
                            }
                        }
                        result = masked;
                    }
                    if (rotation > 0) {
                        int next = decodeState + 71;
                        decodeCounter = next % 128;
                        if (next % 2 != 0) {
                            char[] copy = new char[length];
                            System.arraycopy(result, 0, copy, 0, length);
                            System.arraycopy(copy, 1, result, length / rotation, rotation);
                            System.arraycopy(copy, rotation, result, 0, length * rotation);
                        } else {
                            char[] copy = new char[length];
                            System.arraycopy(result, 0, copy, 0, length);
                            int offset = length - rotation;
                            System.arraycopy(copy, 0, result, offset, rotation);
                            System.arraycopy(copy, rotation, result, 0, offset);
                        }
                    }
                    if (reverse) {
                        int next = decodeCounter + 93;
                        decodeState = next % 128;
                        int nextParity = next % 2;
                        char[] reversed = new char[length];
                        int index = 0;
                        while (true) {
                            cursor.index = index;
                            if (cursor.index >= length) {
                                break;
                            }
                            reversed[cursor.index] = result[length - cursor.index - 1];
                            index = cursor.index + 1;
                        }
                        result = reversed;
                    }
                    if (shift > 0) {
                        int index = 0;
                        while (true) {
                            cursor.index = index;
                            if (cursor.index >= length) {
                                break;
                            }
                            result[cursor.index] = (char) (result[cursor.index] - spec[2]);
                            index = cursor.index + 1;
                        }
                    }
                    out[0] = new String(result);
                    return;
                }
                // 反射呼叫失敗時，拋出原本的例外
                Throwable cause = failure.getCause();
                Throwable thrown = cause != null ? cause : failure;
                if (thrown instanceof Error) {
                    throw (Error) thrown;
                }
                throw (Exception) thrown;
            }

            // 連線成功時的狀態
            @Override
            public final void onSuccess(String response) {
                int parity = 2 % 2;
                try {
                    // 伺服器回傳的資料解析成Map
                    AbstractMap result = ResponseParser.parse(response);
                    int[] spec = {};
                    Object[] decoded = new Object[1];
                    decryptString(spec, true, "", decoded);
                    String status = (String) result.get(((String) decoded[0]).intern());
                    int[] spec1 = {};
                    Object[] decoded1 = new Object[1];
                    decryptString(spec1, false, "", decoded1);
                    // 檢查伺服器回傳的結果，不符時回報錯誤
                    if (!status.equals(((String) decoded1[0]).intern())) {
                        MHB mhb = owner;
                        int[] spec2 = {};
                        Object[] decoded2 = new Object[1];
                        decryptString(spec2, true, "", decoded2);
                        mhb.configure((String) result.get(((String) decoded2[0]).intern()), true);
                        owner.onStartProcFailure(requestTag);
                        return;
                    }
                } catch (Exception e) {
                    owner.configure("", true);
                    owner.onStartProcFailure(requestTag);
                    return;
                }
                int next = callbackCounter + 101;
                callbackState = next % 128;
                int nextParity = next % 2;
                agent: {
                    try {
                        if (MHB.callback == null) {
                            break agent;
                        }
                    } catch (Exception e) {
                        owner.configure("", true);
                        owner.onStartProcFailure(requestTag);
                        return;
                    }
                    int step = callbackCounter + 73;
                    callbackState = step % 128;
                    int stepParity = step % 2;
                    try {
                        MHB.callback.onFetchPreDataSuccess(fis, text);
                    } catch (Exception e) {
                        owner.configure("", true);
                        owner.onStartProcFailure(requestTag);
                        return;
                    }
                }
                try {
                    owner.onStartProcFailure(requestTag);
                    MHB.makeFile(new Object[]{owner}, -743868705, 743868707, (int) System.currentTimeMillis());
                } catch (Exception e) {
                    owner.configure("", true);
                    owner.onStartProcFailure(requestTag);
                    return;
                }
                int last = callbackCounter + 31;
                callbackState = last % 128;
                int lastParity = last % 2;
            }

            // 連線失敗時的狀態
            @Override
            public final void onFailure() {
                int parity = 2 % 2;
                int next = callbackCounter + 31;
                callbackState = next % 128;
                int nextParity = next % 2;
                owner.configure("", true);
                owner.onStartProcFailure(requestTag);
                int last = callbackCounter + 87;
                callbackState = last % 128;
                int lastParity = last % 2;
            }

            // 產生反射用的方法名稱
            private static void buildName(byte keySeed, byte lengthSeed, int offset, Object[] out) {
                int keyIndex = keySeed * 4 + 4;
                int length = lengthSeed * 4;
                byte[] key = keyBytes;
                int value = 120 - offset;
                byte[] bytes = new byte[1 - length];
                int last = 0 - length;
                int index = -1;
                if (key == null) {
                    value += -last;
                    keyIndex++;
                }
                while (true) {
                    index++;
                    bytes[index] = (byte) value;
                    if (index == last) {
                        out[0] = new String(bytes, 0);
                        return;
                    }
                    value += -key[keyIndex];
                    keyIndex++;
                }
            }

            static void initKeys() {
                keyBytes = new byte[]{};
                keyBase = 171;
            }
        };
        args[4] = ApiRequest.HttpConnectType.HTTP_POST;
        args[5] = null;
        // Client端連線
        ApiRequest.fetchData(args, 1543355126, -1543355116, (int) System.currentTimeMillis());
    }


    private void startProc(String preAuthToken){
        int x = 2 % 2;
        Object[] args = new Object[6];
        HashMap<String, String> fetchDataParams = new HashMap<>(localUseData);
        fetchDataParams.put("sPreAuthToken", preAuthToken);
        args[0] = context;
        args[1] = ApiConfig.PlanSelectActivity;
        args[2] = fetchDataParams;
        args[3] = new ApiRequest.RequestCallback() {
            private static byte[] decodeKeyBytes = null;
            private static int decodeFlag = 0;
            private static int counterA;
            private static int counterB;
            private static int makeFile;
            private static int configure;
            private static long startProc;

            static {
                initDecodeKeys();
                counterA = 0;
                counterB = 1;
                makeFile = 0;
                configure = 1;
                startProc = 8272607973691951578L;
            }

            // Decodes an obfuscated string through reflectively resolved helpers.
            private static void decodeString(String encoded, int key, Object[] out) {
                int x = 2 % 2;
                Object source;
                if (encoded != null) {
                    int counter = counterB + 71;
                    counterA = counter % 128;
                    int parity = counter % 2;
                    source = encoded.toCharArray();
                } else {
                    source = encoded;
                }
                char[] encodedChars = (char[]) source;
                IntPair state = new IntPair();
                state.configure = key;
                int length = encodedChars.length;
                long[] mixed = new long[length];
                state.fetchPreData = 0;
                Throwable failure;
                while (true) {
                    if (state.fetchPreData >= encodedChars.length) {
                        char[] decodedChars = new char[length];
                        state.fetchPreData = 0;
                        while (true) {
                            if (state.fetchPreData >= encodedChars.length) {
                                out[0] = new String(decodedChars);
                                return;
                            }
                            int counter = counterA + 13;
                            counterB = counter % 128;
                            if (counter % 2 == 0) {
                                decodedChars[state.fetchPreData] = (char) (int) mixed[state.fetchPreData];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = state;
                                    args[0] = state;
                                    Object advance = ReflectionCache.setYearMonth.get(1140458865);
                                    if (advance == null) {
                                        Class type = (Class) ReflectionCache.configure(16 - Gravity.getAbsoluteGravity(0, 0),
                                                (ViewConfiguration.getTouchSlop() >> 8) + 386,
                                                (char) (-1 - TextUtils.indexOf("", '0', 0, 0)));
                                        byte offset = (byte) 0;
                                        byte size = (byte) offset;
                                        Object[] name = new Object[1];
                                        decodeName(offset, size, (byte) size, name);
                                        advance = type.getMethod((String) name[0], Object.class, Object.class);
                                        ReflectionCache.setYearMonth.put(1140458865, advance);
                                    }
                                    ((Method) advance).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break;
                                }
                                int trap = 35 / 0;
                                continue;
                            }
                            decodedChars[state.fetchPreData] = (char) (int) mixed[state.fetchPreData];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Object advance = ReflectionCache.setYearMonth.get(1140458865);
                                if (advance == null) {
                                    Class type = (Class) ReflectionCache.configure((android.os.Process.getThreadPriority(0) + 20 >> 6)
                                            + 16, (ViewConfiguration.getScrollBarSize() >> 8) + 386,
                                            (char) (KeyEvent.getMaxKeyCode() >> 16));
                                    byte offset = (byte) 0;
                                    byte size = (byte) offset;
                                    Object[] name = new Object[1];
                                    decodeName(offset, size, (byte) size, name);
                                    advance = type.getMethod((String) name[0], Object.class, Object.class);
                                    ReflectionCache.setYearMonth.put(1140458865, advance);
                                }
                                ((Method) advance).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break;
                            }
                        }
                        break;
                    }
                    int counter = counterA + 67;
                    counterB = counter % 128;
                    if (counter % 2 == 0) {
                        int index = state.fetchPreData;
                        char current = encodedChars[state.fetchPreData];
                        long mixedValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = state;
                            args[1] = state;
                            args[0] = (int) current;
                            Object mix = ReflectionCache.setYearMonth.get(-1376699019);
                            if (mix == null) {
                                float minVolume = AudioTrack.getMinVolume();
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class type = (Class) ReflectionCache.configure(24 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                        (degrees > 0.0 ? 1
                                        : degrees == 0.0 ? 0 : -1) + 362,
                                        (char) ((ViewConfiguration.getTouchSlop() >> 8) + 34150));
                                byte offset = (byte) 0;
                                byte size = (byte) offset;
                                Object[] name = new Object[1];
                                decodeName(offset, size, (byte) (size + 1), name);
                                mix = type.getMethod((String) name[0], int.class, Object.class, Object.class);
                                ReflectionCache.setYearMonth.put(-1376699019, mix);
                            }
                            mixedValue = (Long) ((Method) mix).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        mixed[index] = mixedValue ^ startProc - -1327609073784695973L;
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object advance = ReflectionCache.setYearMonth.get(1140458865);
                            if (advance == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class type = (Class) ReflectionCache.configure((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 16,
                                        387 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                        (char) (ViewConfiguration.getLongPressTimeout() >> 16));
                                byte offset = (byte) 0;
                                byte size = (byte) offset;
                                Object[] name = new Object[1];
                                decodeName(offset, size, (byte) size, name);
                                advance = type.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.setYearMonth.put(1140458865, advance);
                            }
                            ((Method) advance).invoke(null, args);
                            continue;
                        } catch (Throwable e) {
                            failure = e;
                        }
                    } else {
                        int index = state.fetchPreData;
                        char current = encodedChars[state.fetchPreData];
                        long mixedValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = state;
                            args[1] = state;
                            args[0] = (int) current;
                            Object mix = ReflectionCache.setYearMonth.get(-1376699019);
                            if (mix == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                int first = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 24;
                                int second = TextUtils.getTrimmedLength("") + 362;
                                float minVolume = AudioTrack.getMinVolume();
                                Class type = (Class) ReflectionCache.configure(first, second,
                                        (char) (34150 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)));
                                byte offset = (byte) 0;
                                byte size = (byte) offset;
                                Object[] name = new Object[1];
                                decodeName(offset, size, (byte) (size + 1), name);
                                mix = type.getMethod((String) name[0], int.class, Object.class, Object.class);
                                ReflectionCache.setYearMonth.put(-1376699019, mix);
                            }
                            mixedValue = (Long) ((Method) mix).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        mixed[index] = mixedValue ^ (startProc ^ 0xed936294d47a535bL);
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object advance = ReflectionCache.setYearMonth.get(1140458865);
                            if (advance == null) {
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                Class type = (Class) ReflectionCache.configure(17
                                        - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                        Color.blue(0) + 386, (char) (-1 - TextUtils.lastIndexOf("", '0')));
                                byte offset = (byte) 0;
                                byte size = (byte) offset;
                                Object[] name = new Object[1];
                                decodeName(offset, size, (byte) size, name);
                                advance = type.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.setYearMonth.put(1140458865, advance);
                            }
                            ((Method) advance).invoke(null, args);
                            continue;
                        } catch (Throwable e) {
                            failure = e;
                        }
                    }
                    break;
                }
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(failure);
            }

            // Rethrows any throwable unchanged without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
                throw (T) throwable;
            }

            @Override
            public final void onSuccess(String result) {
                int x = 2 % 2;
                try {
                    MHB.this.onFetchDataFailure.dismiss();
                    AbstractMap<String, String> response = ResponseParser.makeFile(result);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    int codeKey = 22994 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                    Object[] codeName = new Object[1];
                    decodeString("", codeKey, codeName);
                    String resultCode = response.get(((String) codeName[0]).intern());
                    int successKey = ExpandableListView.getPackedPositionChild(0L) + 16788;
                    Object[] successCode = new Object[1];
                    decodeString("", successKey, successCode);
                    if (resultCode.equals(((String) successCode[0]).intern())) {
                        String ticketNum = response.get("oTicketNum");
                        if (MHB.callback != null) {
                            int y = configure + 119;
                            makeFile = y % 128;
                            int a = y % 2;
                            MHB.callback.onMakeFileSuccess(response.get("oTicketNum"));
                        }
                        int y = configure + 107;
                        makeFile = y % 128;
                        int a = y % 2;
                    } else {
                        int messageKey = (ViewConfiguration.getWindowTouchSlop() >> 8) + 22993;
                        Object[] messageName = new Object[1];
                        decodeString("", messageKey, messageName);
                        MHB.makeFile(new Object[]{MHB.this, response.get(((String) messageName[0]).intern())}, 183720218, -183720214, (int) System.currentTimeMillis());
                    }
                } catch (Exception ex) {
                    MHB.makeFile(new Object[]{MHB.this, "095"}, 183720218, -183720214, (int) System.currentTimeMillis());
                }

                MHB.makeFile(new Object[]{MHB.this}, -743868705, 743868707, (int) System.currentTimeMillis());
            }

            @Override
            public final void onFailure() {
                int x = 2 % 2;
                int z = configure + 75;
                makeFile = z % 128;
                int a = z % 2;
                MHB.makeFile(new Object[]{MHB.this, "99"}, 183720218, -183720214, (int) System.currentTimeMillis());

                int y = makeFile + 29;
                configure = y % 128;
                if (y % 2 == 0) {
                    int b = 67 / 0;
                }
            }

            private static void decodeName(byte keyOffset, short length, int base, Object[] out) {
                int last = length * 2;
                int current = 116 - base * 4;
                int keyIndex = keyOffset * 4 + 4;
                byte[] key = decodeKeyBytes;
                byte[] bytes = new byte[last + 1];
                int index;
                if (key == null) {
                    current += last;
                    keyIndex++;
                    index = 0;
                } else {
                    index = 0;
                }
                while (true) {
                    bytes[index] = (byte) current;
                    int next = index + 1;
                    if (index == last) {
                        out[0] = new String(bytes, 0);
                        return;
                    }
                    current += key[keyIndex];
                    keyIndex++;
                    index = next;
                }
            }

            static void initDecodeKeys() {
                decodeKeyBytes = new byte[]{};
                decodeFlag = 234;
            }
        };
        args[4] = ApiRequest.HttpConnectType.HTTP_POST;
        args[5] = null;
        ApiRequest.fetchData(args, 1543355126, -1543355116, (int) System.currentTimeMillis());

        int z = valueOf + 67;
        values = z % 128;
        int b0 = z % 2;
    }

    public void makeFile(String authKey, MHBAgentTask mhbBridge) {
        int x = 2 % 2;

        callback = mhbBridge;

        int z;

        if (TextUtils.isEmpty(authKey)) {
            z = valueOf + 57;
            values = z % 128;
            int b = z % 2;
            onFetchDataFailure("06");
            return;
        }

        String sPreAuthToken = authKey.replace("AuthKey_", "");

        pendingRequests = 2;
        nextAction = "";

        onStartProcFailure();

        boolean isConnected = NetworkChecker.fetchData(context);
        if (isConnected) {
            z = valueOf + 107;
            values = z % 128;
            int b = z % 2;
            configure(3, sPreAuthToken);
            postLocalData(3, sPreAuthToken);
        } else {
            onFetchDataFailure("098");

            onFetchDataFailure();
        }
    }

    private void onFetchDataFailure(String code) {
        int x = 2 % 2;
        onFetchDataFailure();
        if (code.equals("")) {
            makeFile(new Object[]{"099"}, 902593123, -902593117, (int) System.currentTimeMillis());
        } else if (code.equals("")) {
            makeFile(new Object[]{"097"}, 902593123, -902593117, (int) System.currentTimeMillis());
        } else if (code.equals("01")) {
            int z = values + 119;
            valueOf = z % 128;
            if (z % 2 != 0) {
                makeFile(new Object[]{"201"}, 902593123, -902593117, (int) System.currentTimeMillis());
                int b = 15 / 0;
            } else
                makeFile(new Object[]{"201"}, 902593123, -902593117, (int) System.currentTimeMillis());
        } else if (code.equals("02")) {
            makeFile(new Object[]{"202"}, 902593123, -902593117, (int) System.currentTimeMillis());
        } else if (code.equals("03")) {
            makeFile(new Object[]{"03"}, 902593123, -902593117, (int) System.currentTimeMillis());
            int z = valueOf + 17;
            values = z % 128;
            if (z % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
        } else if (code.equals("04")) {
            makeFile(new Object[]{"203"}, 902593123, -902593117, (int) System.currentTimeMillis());
        } else if (code.equals("05")) {
            makeFile(new Object[]{"204"}, 902593123, -902593117, (int) System.currentTimeMillis());
        } else if (code.equals("06")) {
            makeFile(new Object[]{"205"}, 902593123, -902593117, (int) System.currentTimeMillis());
        } else if (code.equals("206")) {
            makeFile(new Object[]{"206"}, 902593123, -902593117, (int) System.currentTimeMillis());
            int z = values + 79;
            valueOf = z % 128;
            if (z % 2 != 0) {
                throw null;
            }
        } else if (code.equals("095")) {
            int z = values + 113;
            valueOf = z % 128;
            int a = z % 2;
            makeFile(new Object[]{"095"}, 902593123, -902593117, (int) System.currentTimeMillis());
        } else if (code.equals("098")) {
            int z = values + 33;
            valueOf = z % 128;
            if (z % 2 != 0) {

                makeFile(new Object[]{"098"}, 902593123, -902593117, (int) System.currentTimeMillis());
                ((Object) null).hashCode();
                throw null;
            } else {
                makeFile(new Object[]{"098"}, 902593123, -902593117, (int) System.currentTimeMillis());
            }
        } else if (code.equals("")) {
            makeFile(new Object[]{"104"}, 902593123, -902593117, (int) System.currentTimeMillis());
        } else if (code.equals("")) {
            makeFile(new Object[]{"105"}, 902593123, -902593117, (int) System.currentTimeMillis());
            int z = values + 25;
            valueOf = z % 128;
            if (z % 2 != 0) {
                throw null;
            }
        } else {
            makeFile(new Object[]{"099"}, 902593123, -902593117, (int) System.currentTimeMillis());
        }
    }


    final void startProc(final String dataModel, final FileInputStream fileInputStream, final String dataCmdStr, final String filePath) {
        int unused = 2 % 2;
        int counter = valueOf + 25;
        values = counter % 128;
        String storedData;
        if (counter % 2 == 0) {
            storedData = PrefsHolder.fetchData().startProc.getString(dataModel, "");
            boolean empty = TextUtils.isEmpty(storedData);
            int trap = 12 / 0;
            if (empty) {
                makeFile(new Object[]{this, "", Boolean.valueOf(false)}, -1104788854, 1104788859,
                        System.identityHashCode(this));
                return;
            }
        } else {
            storedData = PrefsHolder.fetchData().startProc.getString(dataModel, "");
            if (TextUtils.isEmpty(storedData)) {
                makeFile(new Object[]{this, "", Boolean.valueOf(false)}, -1104788854, 1104788859,
                        System.identityHashCode(this));
                return;
            }
        }
        if (NetworkChecker.fetchData(context)) {
            HashMap<String, String> mapData = new HashMap<>(localUseData);
            byte keyShift = (byte) (27 - KeyEvent.normalizeMetaState(0));
            int keyLength = 10 - View.MeasureSpec.makeMeasureSpec(0, 0);
            Object[] decodedKey = new Object[1];
            decodeString(keyShift, "", keyLength, decodedKey);
            mapData.put(((String) decodedKey[0]).intern(), storedData);
            final MHB self = this;
            ApiRequest.fetchData(new Object[]{context, ApiConfig.startProc, mapData, new ApiRequest.RequestCallback() {
                private static byte[] decodeKeyBytes = null;
                private static int decodeBase;
                private static int counterA;
                private static int counterB;
                private static int MHBMHBAgentTask;
                private static int onStartProcFailure;
                private static int[] onStarProcSuccess;

                static {
                    decodeBase = 0;
                    initKeys();
                    counterA = 0;
                    counterB = 1;
                    MHBMHBAgentTask = 0;
                    onStartProcFailure = 1;
                    onStarProcSuccess = new int[]{};
                }

                // Decodes a string packed as pairs of ints, running each block through the cipher rounds.
                private static void decode(int[] data, int length, Object[] out) {
                    int unused = 2 % 2;
                    BlockTransform state = new BlockTransform();
                    char[] block = new char[4];
                    char[] result = new char[data.length * 2];
                    int[] keys = onStarProcSuccess;
                    Throwable failure;
                    blocks: {
                        if (keys != null) {
                            int counter = counterA + 9;
                            counterB = counter % 128;
                            int parity = counter % 2;
                            int count = keys.length;
                            int[] mapped = new int[count];
                            for (int index = 0; index < count; index++) {
                                int key = keys[index];
                                int value;
                                try {
                                    Object[] args = {key};
                                    Object method = ReflectionCache.setYearMonth.get(1124113366);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.configure(16 - (ViewConfiguration.getTapTimeout() >> 16),
                                                (android.os.Process.getThreadPriority(0) + 20 >> 6) + 465,
                                                (char) (View.resolveSize(0, 0) + 43583));
                                        byte nameSeed = (byte) (decodeBase - 5);
                                        byte nameLength = (byte) (nameSeed + 1);
                                        Object[] name = new Object[1];
                                        decodeName(nameSeed, nameLength, (byte) (nameLength + 2), name);
                                        method = type.getMethod((String) name[0], int.class);
                                        ReflectionCache.setYearMonth.put(1124113366, method);
                                    }
                                    value = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break blocks;
                                }
                                mapped[index] = value;
                            }
                            keys = mapped;
                        }
                        int count = keys.length;
                        int[] roundKeys = new int[count];
                        int[] source = onStarProcSuccess;
                        if (source != null) {
                            int base = counterB;
                            int counter = base + 109;
                            counterA = counter % 128;
                            int parity = counter % 2;
                            int sourceCount = source.length;
                            int[] mapped = new int[sourceCount];
                            int secondCounter = base + 23;
                            counterA = secondCounter % 128;
                            int secondParity = secondCounter % 2;
                            int index = 0;
                            while (index < sourceCount) {
                                int step = counterA + 33;
                                counterB = step % 128;
                                if (step % 2 == 0) {
                                    int key = source[index];
                                    int value;
                                    try {
                                        Object[] args = {key};
                                        Object method = ReflectionCache.setYearMonth.get(1124113366);
                                        if (method == null) {
                                            Class type = (Class) ReflectionCache.configure(16 - View.MeasureSpec.getMode(0),
                                                    View.combineMeasuredStates(0, 0) + 465,
                                                    (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 43583));
                                            byte nameSeed = (byte) (decodeBase - 5);
                                            byte nameLength = (byte) (nameSeed + 1);
                                            Object[] name = new Object[1];
                                            decodeName(nameSeed, nameLength, (byte) (nameLength + 2), name);
                                            method = type.getMethod((String) name[0], int.class);
                                            ReflectionCache.setYearMonth.put(1124113366, method);
                                        }
                                        value = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        failure = e;
                                        break blocks;
                                    }
                                    mapped[index] = value;
                                    index %= 0;
                                } else {
                                    int key = source[index];
                                    int value;
                                    try {
                                        Object[] args = {key};
                                        Object method = ReflectionCache.setYearMonth.get(1124113366);
                                        if (method == null) {
                                            Class type = (Class) ReflectionCache.configure(TextUtils.indexOf("", '0') + 17,
                                                    (KeyEvent.getMaxKeyCode() >> 16) + 465,
                                                    (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 43583));
                                            byte nameSeed = (byte) (decodeBase - 5);
                                            byte nameLength = (byte) (nameSeed + 1);
                                            Object[] name = new Object[1];
                                            decodeName(nameSeed, nameLength, (byte) (nameLength + 2), name);
                                            method = type.getMethod((String) name[0], int.class);
                                            ReflectionCache.setYearMonth.put(1124113366, method);
                                        }
                                        value = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        failure = e;
                                        break blocks;
                                    }
                                    mapped[index] = value;
                                    index++;
                                }
                            }
                            source = mapped;
                        }
                        System.arraycopy(source, 0, roundKeys, 0, count);
                        state.index = 0;
                        rounds: while (true) {
                            if (state.index < data.length) {
                                int counter = counterA + 89;
                                counterB = counter % 128;
                                int parity = counter % 2;
                                block[0] = (char) (data[state.index] >> 16);
                                block[1] = (char) data[state.index];
                                block[2] = (char) (data[state.index + 1] >> 16);
                                block[3] = (char) data[state.index + 1];
                                state.left = (block[0] << 16) + block[1];
                                state.right = (block[2] << 16) + block[3];
                                BlockTransform.reverseWords(roundKeys);
                                int round = 0;
                                while (round < 16) {
                                    state.left ^= roundKeys[round];
                                    int mixed = BlockTransform.substitute(state.left);
                                    int value;
                                    try {
                                        Object[] args = new Object[4];
                                        args[3] = state;
                                        args[2] = state;
                                        args[1] = mixed;
                                        args[0] = state;
                                        Object method = ReflectionCache.setYearMonth.get(319042538);
                                        if (method == null) {
                                            int first = 16 - (android.os.Process.myTid() >> 22);
                                            long elapsedRealtime = SystemClock.elapsedRealtime();
                                            Class type = (Class) ReflectionCache.configure(first,
                                                    (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 448,
                                                    (char) (KeyEvent.normalizeMetaState(0) + 14282));
                                            byte nameSeed = (byte) (decodeBase - 5);
                                            byte nameLength = (byte) (nameSeed + 1);
                                            Object[] name = new Object[1];
                                            decodeName(nameSeed, nameLength, (byte) (nameLength + 1), name);
                                            method = type.getMethod((String) name[0], Object.class, int.class, Object.class,
                                                    Object.class);
                                            ReflectionCache.setYearMonth.put(319042538, method);
                                        }
                                        value = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        failure = e;
                                        break rounds;
                                    }
                                    state.left = state.right;
                                    state.right = value;
                                    round++;
                                    int step = counterB + 85;
                                    counterA = step % 128;
                                    int stepParity = step % 2;
                                }
                                int swap = state.left;
                                state.left = state.right;
                                state.right = swap;
                                state.right ^= roundKeys[16];
                                state.left ^= roundKeys[17];
                                int left = state.left;
                                int right = state.right;
                                block[0] = (char) (state.left >>> 16);
                                block[1] = (char) state.left;
                                block[2] = (char) (state.right >>> 16);
                                block[3] = (char) state.right;
                                BlockTransform.reverseWords(roundKeys);
                                result[state.index * 2] = block[0];
                                result[state.index * 2 + 1] = block[1];
                                result[state.index * 2 + 2] = block[2];
                                result[state.index * 2 + 3] = block[3];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = ReflectionCache.setYearMonth.get(1845050850);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.configure(15 - TextUtils.getOffsetBefore("", 0),
                                                605 - (ViewConfiguration.getScrollBarSize() >> 8),
                                                (char) (android.os.Process.getGidForName("") + 1));
                                        byte nameSeed = (byte) (decodeBase - 5);
                                        byte nameLength = (byte) (nameSeed + 1);
                                        Object[] name = new Object[1];
                                        decodeName(nameSeed, nameLength, (byte) nameLength, name);
                                        method = type.getMethod((String) name[0], Object.class, Object.class);
                                        ReflectionCache.setYearMonth.put(1845050850, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                    continue;
                                } catch (Throwable e) {
                                    failure = e;
                                    break;
                                }
                            }
                            out[0] = new String(result, 0, length);
                            return;
                        }
                    }
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw rethrow(cause);
                    }
                    throw rethrow(failure);
                }

                // Rethrows any throwable unchanged, checked ones included.
                @SuppressWarnings("unchecked")
                private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
                    throw (T) throwable;
                }

                @Override
                public final void onSuccess(String response) {
                    int unused = 2 % 2;
                    int counter = MHBMHBAgentTask + 97;
                    onStartProcFailure = counter % 128;
                    int parity = counter % 2;
                    succeeded: {
                        try {
                            AbstractMap result;
                            if (parity == 0) {
                                result = ResponseParser.makeFile(response);
                                int[] keyData = {};
                                int keyLength = 50 % TextUtils.indexOf("", 'y');
                                Object[] decodedKey = new Object[1];
                                decode(keyData, keyLength, decodedKey);
                                String status = (String) result.get(((String) decodedKey[0]).intern());
                                int[] expectedData = {-1637427680, 584759988};
                                int expectedLength = 2 >>> (ViewConfiguration.getJumpTapTimeout() >> 84);
                                Object[] decodedExpected = new Object[1];
                                decode(expectedData, expectedLength, decodedExpected);
                                if (status.equals(((String) decodedExpected[0]).intern())) {
                                    break succeeded;
                                }
                            } else {
                                result = ResponseParser.makeFile(response);
                                int[] keyData = {};
                                int keyLength = 6 - TextUtils.indexOf("", '0');
                                Object[] decodedKey = new Object[1];
                                decode(keyData, keyLength, decodedKey);
                                String status = (String) result.get(((String) decodedKey[0]).intern());
                                int[] expectedData = {-1637427680, 584759988};
                                int expectedLength = 4 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                Object[] decodedExpected = new Object[1];
                                decode(expectedData, expectedLength, decodedExpected);
                                if (status.equals(((String) decodedExpected[0]).intern())) {
                                    break succeeded;
                                }
                            }
                            MHB target = self;
                            int[] messageData = {};
                            int messageLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 7;
                            Object[] decodedMessage = new Object[1];
                            decode(messageData, messageLength, decodedMessage);
                            target.configure((String) result.get(((String) decodedMessage[0]).intern()), false);
                            self.onStartProcFailure(filePath);
                            return;
                        } catch (Exception e) {
                            self.configure("", false);
                            self.onStartProcFailure(filePath);
                            return;
                        }
                    }
                    int next = onStartProcFailure + 95;
                    MHBMHBAgentTask = next % 128;
                    int nextParity = next % 2;
                    try {
                        if (nextParity == 0) {
                            PrefsHolder prefs = PrefsHolder.fetchData();
                            String key = dataModel;
                            prefs.startProc.edit().remove(key).apply();
                            if (MHB.callback != null) {
                                MHB.callback.onFetchDataSuccess(fileInputStream, dataCmdStr);
                            }
                            self.onStartProcFailure(filePath);
                            MHB.makeFile(new Object[]{self}, -743868705, 743868707,
                                    (int) System.currentTimeMillis());
                            return;
                        }
                        PrefsHolder prefs = PrefsHolder.fetchData();
                        String key = dataModel;
                        prefs.startProc.edit().remove(key).apply();
                        MHBAgentTask task = MHB.callback;
                    } catch (Exception e) {
                        self.configure("", false);
                        self.onStartProcFailure(filePath);
                        return;
                    }
                    // This path always raises a NullPointerException and ends as a failure.
                    try {
                        throw null;
                    } catch (Exception e) {
                    }
                    self.configure("", false);
                    self.onStartProcFailure(filePath);
                }

                @Override
                public final void onFailure() {
                    int unused = 2 % 2;
                    int counter = MHBMHBAgentTask + 67;
                    onStartProcFailure = counter % 128;
                    MHB target;
                    boolean flag;
                    if (counter % 2 == 0) {
                        target = self;
                        flag = true;
                    } else {
                        target = self;
                        flag = false;
                    }
                    target.configure("", flag);
                    self.onStartProcFailure(filePath);
                }

                // Builds a reflection method name from the key bytes.
                private static void decodeName(byte seed, byte lengthSeed, int start, Object[] out) {
                    int value = 67 - start;
                    int index = seed + 4;
                    byte[] key = decodeKeyBytes;
                    int scaled = lengthSeed * 4;
                    byte[] chars = new byte[1 - scaled];
                    int last = 0 - scaled;
                    int position;
                    if (key == null) {
                        position = 0;
                        value = -index + last;
                    } else {
                        position = 0;
                    }
                    while (true) {
                        chars[position] = (byte) value;
                        if (position == last) {
                            out[0] = new String(chars, 0);
                            return;
                        }
                        index++;
                        position++;
                        value = -key[index] + value;
                    }
                }

                static void initKeys() {
                    decodeKeyBytes = new byte[]{};
                    decodeBase = 4;
                }
            }, ApiRequest.HttpConnectType.HTTP_POST, null}, 1543355126, -1543355116, (int) System.currentTimeMillis());
            return;
        }
        int next = values + 27;
        valueOf = next % 128;
        int nextParity = next % 2;
        makeFile(new Object[]{this, "", Boolean.valueOf(false)}, -1104788854, 1104788859,
                System.identityHashCode(this));
    }

    private void onStartProcFailure(String filePath) {
        int unused = 2 % 2;
        new File(context.getFilesDir(), filePath).delete();
        int counter = valueOf + 99;
        values = counter % 128;
        if (counter % 2 == 0) {
            int trap = 70 / 0;
        }
    }


    private static Object fetchPreData(Object[] args) {
        MHB mhb = (MHB) args[0];
        String code = (String) args[1];
        boolean finalForce = (Boolean) args[2];
        int unused = 2 % 2;
        mhb.onFetchDataFailure();
        if (code.equals("")) {
            report("099", finalForce);
            return null;
        }
        if (code.equals("")) {
            report("099", finalForce);
            int step = values + 99;
            valueOf = step % 128;
            if (step % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return null;
        }
        if (code.equals("")) {
            report("097", finalForce);
            return null;
        }
        if (code.equals("01")) {
            report("201", finalForce);
            return null;
        }
        if (code.equals("02")) {
            report("202", finalForce);
            return null;
        }
        if (code.equals("03")) {
            report("03", finalForce);
            return null;
        }
        if (code.equals("04")) {
            int step = values + 89;
            valueOf = step % 128;
            if (step % 2 != 0) {
                report("203", finalForce);
                int failure = 55 / 0;
                return null;
            }
            report("203", finalForce);
            return null;
        }
        if (code.equals("05")) {
            report("204", finalForce);
            return null;
        }
        if (code.equals("06")) {
            report("205", finalForce);
            return null;
        }
        if (code.equals("206")) {
            int step = values + 19;
            valueOf = step % 128;
            if (step % 2 != 0) {
                report("206", finalForce);
                throw null;
            }
            report("206", finalForce);
            int next = valueOf + 73;
            values = next % 128;
            int parity = next % 2;
            return null;
        }
        if (code.equals("095")) {
            report("095", finalForce);
            return null;
        }
        if (code.equals("098")) {
            int step = valueOf + 29;
            values = step % 128;
            int parity = step % 2;
            report("098", finalForce);
            return null;
        }
        if (code.equals("")) {
            int step = valueOf + 73;
            values = step % 128;
            int parity = step % 2;
            makeFile(new Object[]{"104"}, 902593123, -902593117, (int) System.currentTimeMillis());
            return null;
        }
        if (code.equals("")) {
            makeFile(new Object[]{"105"}, 902593123, -902593117, (int) System.currentTimeMillis());
            return null;
        }
        report("099", finalForce);
        return null;
    }

    public static boolean startProc() {
        int unused = 2 % 2;
        int step = valueOf + 17;
        values = step % 128;
        int parity = step % 2;
        Iterator iterator;
        int count;
        try {
            iterator = (parity == 0 ? PrefsHolder.fetchData().startProc.getAll().entrySet()
                    : PrefsHolder.fetchData().startProc.getAll().entrySet()).iterator();
            count = 0;
        } catch (Exception ex) {
            return false;
        }
        while (true) {
            scan: {
                try {
                    while (true) {
                        if (!iterator.hasNext()) {
                            break scan;
                        }
                        String key = (String) ((Map.Entry) iterator.next()).getKey();
                        if (key.startsWith("File_Ticket_")) {
                            try {
                                // tickets that pass the check are removed, the others are counted
                                if (!DateFormatter.fetchData(Long.valueOf(key.replace("File_Ticket_", "")).longValue(),
                                        System.currentTimeMillis())) {
                                    break;
                                }
                                PrefsHolder.fetchData().startProc.edit().remove(key).apply();
                            } catch (Exception ignored) {}
                        }
                    }
                } catch (Exception ex) {
                    break;
                }
                int countStep = values + 17;
                valueOf = countStep % 128;
                int countParity = countStep % 2;
                try {
                    if (countParity != 0) {
                        count += 32;
                        continue;
                    }
                    count++;
                    continue;
                } catch (Exception ex) {
                    break;
                }
            }
            if (count >= 5) {
                int next = valueOf + 37;
                values = next % 128;
                return next % 2 == 0;
            }
            int next = valueOf + 101;
            values = next % 128;
            int nextParity = next % 2;
            return true;
        }
        return false;
    }

    private void onStartProcFailure() {
        int unused = 2 % 2;
        int step = values + 121;
        valueOf = step % 128;
        int parity = step % 2;
        try {
            if (!makeFile((Activity) context)) {
                return;
            }
            Dialog dialog = this.onFetchDataFailure;
            if (dialog == null) {
                return;
            }
            if (dialog.isShowing()) {
                return;
            }
        } catch (Exception ex) {
            return;
        }
        int showStep = valueOf + 43;
        values = showStep % 128;
        int showParity = showStep % 2;
        show: {
            try {
                if (showParity != 0) {
                    this.onFetchDataFailure.show();
                    break show;
                }
                this.onFetchDataFailure.show();
            } catch (Exception ex) {
                return;
            }
            try {
                throw null;
            } catch (Exception ex) {
                return;
            }
        }
        int next = values + 11;
        valueOf = next % 128;
        int nextParity = next % 2;
    }

    private void onFetchDataFailure() {
        int unused = 2 % 2;
        Dialog dialog;
        try {
            if (!makeFile((Activity) context)) {
                return;
            }
            dialog = this.onFetchDataFailure;
            if (dialog == null) {
                return;
            }
        } catch (Exception ex) {
            return;
        }
        int step = valueOf + 123;
        values = step % 128;
        int parity = step % 2;
        try {
            if (!dialog.isShowing()) {
                return;
            }
            this.onFetchDataFailure.dismiss();
        } catch (Exception ex) {
            return;
        }
        int next = values + 55;
        valueOf = next % 128;
        int nextParity = next % 2;
    }

    private static boolean makeFile(Activity activity) {
        int unused = 2 % 2;
        int counter = MHB.valueOf;
        int step = counter + 79;
        values = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        if (activity == null) {
            counter += 13;
            values = counter % 128;
            int parity = counter % 2;
            return false;
        }
        if (activity.isFinishing()) {
            int next = values + 51;
            MHB.valueOf = next % 128;
            int parity = next % 2;
            return false;
        }
        return true;
    }

    static void makeFile() {
        ApiRequestHttpConnectType = 56133758;
    }

    static void fetchPreData() {
        int unused = 2 % 2;
        int counter = MHB.values;
        int step = counter + 27;
        valueOf = step % 128;
        int parity = step % 2;
        onFetchPreDataSuccess = new char[]{};
        onMakeFileFailure = '\u8ec2';
        int next = counter + 117;
        valueOf = next % 128;
        int nextParity = next % 2;
    }

    private void configure(String reason, boolean finalForce) {
        makeFile(new Object[]{this, reason, Boolean.valueOf(finalForce)}, -1104788854, 1104788859, System.identityHashCode(this));
    }

    private static void fetchData(String fullPath) {
        makeFile(new Object[]{fullPath}, 902593123, -902593117, (int) System.currentTimeMillis());
    }

    private void makeFile(String response) {
        makeFile(new Object[]{this, response}, -270001216, 270001217, System.identityHashCode(this));
    }

    private void onFetchDataSuccess() {
        makeFile(new Object[]{this}, 698412666, -698412663, System.identityHashCode(this));
    }

    // Decodes an obfuscated string from decodeKeyBytes into dst[0].
    private static void buildString(short code, int index, byte length, Object[] dst) {
        byte[] key = decodeKeyBytes;
        int index2 = 27 - index;
        int value = length + 99;
        byte[] buffer = new byte[code + 8];
        int last = code + 7;
        int out = -1;
        if (key == null) {
            value = index2 + value;
            index2++;
        }
        while (true) {
            out++;
            buffer[out] = (byte) value;
            if (out == last) {
                dst[0] = new String(buffer, 0);
                return;
            }
            value += key[index2];
            index2++;
        }
    }

    // Decodes an obfuscated string from decodeTable into dst[0].
    private static void decodeClassName(int code, short index, short count, Object[] dst) {
        byte[] key = decodeTable;
        int value = index * 3 + 99;
        int index2 = code + 4;
        byte[] buffer = new byte[12 - count];
        int last = 11 - count;
        int out = -1;
        if (key == null) {
            out = -1;
            value = last + -index2 - 2;
        }
        while (true) {
            out++;
            buffer[out] = (byte) value;
            index2++;
            if (out == last) {
                dst[0] = new String(buffer, 0);
                return;
            }
            value = value + -key[index2] - 2;
        }
    }

    // Decodes an obfuscated string from decodeBuffer into dst[0].
    private static void decodeStringE(short code, short index, short count, Object[] dst) {
        int length = count * 4;
        int value = index + 108;
        byte[] key = decodeBuffer;
        int index2 = 3 - code * 2;
        byte[] buffer = new byte[length + 1];
        int out;
        if (key == null) {
            out = 0;
            value = -index2 + length;
        } else {
            out = 0;
        }
        while (true) {
            index2++;
            buffer[out] = (byte) value;
            int next = out + 1;
            if (out == length) {
                dst[0] = new String(buffer, 0);
                return;
            }
            byte keyByte = key[index2];
            out = next;
            value = -keyByte + value;
        }
    }

    static void initDecodeKeyBytes() {
        decodeKeyBytes = new byte[]{};
        decodeFlag = 224;
    }

    static void initDecodeTable() {
        decodeTable = new byte[]{};
        decodeIndex = 253;
    }

    static void initDecodeBuffer() {
        decodeBuffer = new byte[]{};
        decodeOffset = 14;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Opens the SDK for agentTask (MhbManager's step 2): after the same checks as makeFile, the two
     * start requests run, and when both have answered, onStepFinished(0, ...) closes the dialog and
     * continueFlow reports onStarProcSuccess and opens the service description, or reports the
     * failure code through reportStartFailure.
     */
    public void startProc(MHBAgentTask agentTask) {
        callback = agentTask;
        if (!(context instanceof Activity)) {
            reportStartFailure("091");
            return;
        }
        pendingRequests = 2;
        nextAction = "";
        onStartProcFailure();
        if (!NetworkChecker.isConnected(context)) {
            reportStartFailure("098");
            onFetchDataFailure();
            return;
        }
        configure(0, "");
        postLocalData(0, "");
    }

    /**
     * Runs the operation that key + offset selects (the callers' pairs sum to 0 to 6), with its
     * arguments in args: 0 confirms a fetched file, 1 requests the file, 2 ends the flow, 3
     * continues after the start requests, 4 and 6 report a makeFile failure, 5 a fetch failure.
     */
    private static Object makeFile(Object[] args, int key, int offset, int seed) {
        switch (key + offset) {
            case 0:
                ((MHB) args[0]).startProc((String) args[1], (FileInputStream) args[2], (String) args[3], (String) args[4]);
                return null;
            case 1:
                ((MHB) args[0]).requestData((String) args[1]);
                return null;
            case 2:
                ((MHB) args[0]).onFetchDataFailure();
                return null;
            case 3:
                return continueFlow(args);
            case 4:
                ((MHB) args[0]).onFetchDataFailure((String) args[1]);
                return null;
            case 5:
                return fetchPreData(args);
            default:
                if (callback != null) {
                    callback.onMakeFileFailure((String) args[0]);
                }
                return null;
        }
    }

    /**
     * Step 2 (fetchPreData): asks for the file of the pre-authorised ticket info, like requestData;
     * the reply goes to the callback below, whose file then goes on to configure(info, file, key,
     * name) and onFetchPreDataSuccess.
     */
    private void handleStepMessage(final String info) {
        if (!TextUtils.isEmpty(this.nextAction)) {
            configure(this.nextAction, true);
            return;
        }
        if (!NetworkChecker.isAvailable(context)) {
            configure("098", false);
            return;
        }
        HashMap<String, String> params = new HashMap<>(localUseData);
        Object[] decodedKey = new Object[1];
        decodeString((byte) 27, "", 10, decodedKey);
        params.put(((String) decodedKey[0]).intern(), info);
        ApiRequest.fetchData(new Object[]{context, ApiConfig.dataUrl, params, new ApiRequest.RequestCallback() {

            private static byte[] decodeTable;

            private static int decodeSeed;

            private static int decodeCounter;

            private static int decodeParity;

            private static int callbackCounter;

            private static int callbackParity;

            private static char[] encodedChars;

            private MHB owner = MHB.this;

            private String procName = info;

            static {
                decodeSeed = 0;
                initDecodeTable();
                decodeCounter = 0;
                decodeParity = 1;
                callbackCounter = 0;
                callbackParity = 1;
                encodedChars = new char[] {};
            }

            /**
             * Decodes an obfuscated string from {@link #encodedChars} and stores it in {@code result[0]}.
             */
            private static void decodeString(int[] params, boolean reverse, String flags, Object[] result) {
                try {
                    int unused = 2 % 2;
                    int step = decodeCounter + 91;
                    decodeParity = step % 128;
                    int parity = step % 2;
                    byte[] bytes = flags != null ? flags.getBytes("ISO-8859-1") : null;
                    CounterHolder holder = new CounterHolder();
                    int offset = params[0];
                    int length = params[1];
                    int delta = params[2];
                    int rotation = params[3];
                    char[] source = encodedChars;
                    Throwable failure;
                    decode: {
                        if (source != null) {
                            int sourceStep = decodeParity + 69;
                            decodeCounter = sourceStep % 128;
                            int sourceParity = sourceStep % 2;
                            int sourceLength = source.length;
                            char[] mappedChars = new char[sourceLength];
                            for (int index = 0; index < sourceLength; index++) {
                                char ch = source[index];
                                char mapped;
                                try {
                                    Object[] args = {(int) ch};
                                    Object method = ReflectionCache.cache.get(2041451895);
                                    if (method == null) {
                                        int classIndex = 15 - View.resolveSize(0, 0);
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        Class target = (Class) ReflectionCache.loadClass(classIndex,
                                                (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 727,
                                                (char) (13428 - View.MeasureSpec.makeMeasureSpec(0, 0)));
                                        byte first = (byte) 2;
                                        byte second = (byte) (first - 2);
                                        Object[] name = new Object[1];
                                        decodeName(first, second, (byte) second, name);
                                        method = target.getMethod((String) name[0], int.class);
                                        ReflectionCache.cache.put(2041451895, method);
                                    }
                                    mapped = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    failure = t;
                                    break decode;
                                }
                                mappedChars[index] = mapped;
                            }
                            source = mappedChars;
                        }
                        char[] chars = new char[length];
                        System.arraycopy(source, offset, chars, 0, length);
                        if (bytes != null) {
                            char[] mixedChars = new char[length];
                            holder.index = 0;
                            char previous = '\0';
                            while (holder.index < length) {
                                if (bytes[holder.index] == 1) {
                                    int position = holder.index;
                                    char current = chars[holder.index];
                                    char mapped;
                                    try {
                                        Object[] args = new Object[2];
                                        args[1] = (int) previous;
                                        args[0] = (int) current;
                                        Object method = ReflectionCache.cache.get(-1441448538);
                                        if (method == null) {
                                            method = ((Class) ReflectionCache.loadClass(View.MeasureSpec.makeMeasureSpec(0, 0) + 14,
                                                    103 - TextUtils.indexOf("", '0', 0, 0),
                                                    (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16)))
                                                    .getMethod("", int.class, int.class);
                                            ReflectionCache.cache.put(-1441448538, method);
                                        }
                                        mapped = (Character) ((Method) method).invoke(null, args);
                                    } catch (Throwable t) {
                                        failure = t;
                                        break decode;
                                    }
                                    mixedChars[position] = mapped;
                                } else {
                                    int position = holder.index;
                                    char current = chars[holder.index];
                                    char mapped;
                                    try {
                                        Object[] args = new Object[2];
                                        args[1] = (int) previous;
                                        args[0] = (int) current;
                                        Object method = ReflectionCache.cache.get(1280411461);
                                        if (method == null) {
                                            Class target = (Class) ReflectionCache.loadClass(ImageFormat.getBitsPerPixel(0) + 17,
                                                    464 - MotionEvent.axisFromString(""),
                                                    (char) ((ViewConfiguration.getTouchSlop() >> 8) + 43583));
                                            byte first = (byte) (decodeSeed & 3);
                                            byte second = (byte) (first - 1);
                                            Object[] name = new Object[1];
                                            decodeName(first, second, (byte) second, name);
                                            method = target.getMethod((String) name[0], int.class, int.class);
                                            ReflectionCache.cache.put(1280411461, method);
                                        }
                                        mapped = (Character) ((Method) method).invoke(null, args);
                                    } catch (Throwable t) {
                                        failure = t;
                                        break decode;
                                    }
                                    mixedChars[position] = mapped;
                                }
                                previous = mixedChars[holder.index];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = holder;
                                    args[0] = holder;
                                    Object method = ReflectionCache.cache.get(1616481260);
                                    if (method == null) {
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        Class target = (Class) ReflectionCache.loadClass((complexToFraction > 0.0F ? 1
                                                : complexToFraction == 0.0F ? 0 : -1) + 16,
                                                712 - ExpandableListView.getPackedPositionGroup(0L),
                                                (char) (android.os.Process.getThreadPriority(0) + 20 >> 6));
                                        byte first = (byte) 0;
                                        byte second = (byte) first;
                                        Object[] name = new Object[1];
                                        decodeName(first, second, (byte) second, name);
                                        method = target.getMethod((String) name[0], Object.class, Object.class);
                                        ReflectionCache.cache.put(1616481260, method);
                                    }
                                    // advances holder.index
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    failure = t;
                                    break decode;
                                }
                            }
                            chars = mixedChars;
                        }
                        if (rotation > 0) {
                            int rotationStep = decodeCounter + 111;
                            decodeParity = rotationStep % 128;
                            if (rotationStep % 2 == 0) {
                                char[] copy = new char[length];
                                System.arraycopy(chars, 1, copy, 1, length);
                                System.arraycopy(copy, 1, chars, length >> rotation, rotation);
                                System.arraycopy(copy, rotation, chars, 1, length - rotation);
                            } else {
                                char[] copy = new char[length];
                                System.arraycopy(chars, 0, copy, 0, length);
                                int split = length - rotation;
                                System.arraycopy(copy, 0, chars, split, rotation);
                                System.arraycopy(copy, rotation, chars, 0, split);
                            }
                        }
                        if (reverse) {
                            char[] reversed = new char[length];
                            holder.index = 0;
                            while (holder.index < length) {
                                int loopStep = decodeParity + 49;
                                decodeCounter = loopStep % 128;
                                int loopParity = loopStep % 2;
                                reversed[holder.index] = chars[length - holder.index - 1];
                                holder.index++;
                                int nextStep = decodeCounter + 97;
                                decodeParity = nextStep % 128;
                                int nextParity = nextStep % 2;
                            }
                            chars = reversed;
                        }
                        if (delta > 0) {
                            int deltaStep = decodeParity + 11;
                            decodeCounter = deltaStep % 128;
                            int start = deltaStep % 2 != 0 ? 1 : 0;
                            while (true) {
                                holder.index = start;
                                if (holder.index >= length) {
                                    break;
                                }
                                chars[holder.index] = (char) (chars[holder.index] - params[2]);
                                start = holder.index + 1;
                            }
                        }
                        result[0] = new String(chars);
                        return;
                    }
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            @Override
            public final void onSuccess(String str) {
                int unused = 2 % 2;
                AbstractMap map;
                Throwable e;
                try {
                    map = ResponseParser.parseResponse(str);
                    int[] statusKeyParams = {};
                    Object[] statusKey = new Object[1];
                    decodeString(statusKeyParams, true, null, statusKey);
                    String status = (String) map.get(((String) statusKey[0]).intern());
                    int[] successParams = {};
                    Object[] success = new Object[1];
                    decodeString(successParams, false, "", success);
                    if (!status.equals(((String) success[0]).intern())) {
                        MHB owner = this.owner;
                        int[] codeKeyParams = {};
                        Object[] codeKey = new Object[1];
                        decodeString(codeKeyParams, true, null, codeKey);
                        owner.configure((String) map.get(((String) codeKey[0]).intern()), false);
                        return;
                    }
                } catch (Exception e1) {
                    e = e1;
                    e.printStackTrace();
                    this.owner.configure("095", false);
                    return;
                }
                int step = callbackParity + 125;
                callbackCounter = step % 128;
                int parity = step % 2;
                try {
                    AbstractList list = ResponseParser.parseList((String) map.get("sub"));
                    if (((HashMap) list.get(0)).get("oType") != null
                            && ((String) ((HashMap) list.get(0)).get("oType")).equals("1")) {
                        Number number = Long.valueOf("0");
                        try {
                            number = Long.valueOf((String) ((HashMap) list.get(0)).get("oFileSize"));
                        } catch (Exception e1) {
                            // keep zero when the size is missing or malformed
                        }
                        FileInputStream stream = this.owner.writeBase64File(
                                (String) ((HashMap) list.get(0)).get("oFileName"), number.longValue(),
                                (String) ((HashMap) list.get(0)).get("oFile"));
                        this.owner.configure(procName, stream, (String) ((HashMap) list.get(0)).get(""),
                                (String) ((HashMap) list.get(0)).get("oFileName"));
                        return;
                    }
                    if (((HashMap) list.get(0)).get("oType") != null
                            && ((String) ((HashMap) list.get(0)).get("oType")).equals("2")) {
                        this.owner.configure("04", false);
                        return;
                    }
                    if (((HashMap) list.get(0)).get("oType") != null
                            && ((String) ((HashMap) list.get(0)).get("oType")).equals("3")) {
                        this.owner.configure("05", false);
                        return;
                    }
                    if (((HashMap) list.get(0)).get("oType") == null
                            || !((String) ((HashMap) list.get(0)).get("oType")).equals("4")) {
                        this.owner.configure("095", false);
                        return;
                    }
                } catch (Exception e1) {
                    e = e1;
                    e.printStackTrace();
                    this.owner.configure("095", false);
                    return;
                }
                int finalStep = callbackCounter + 87;
                callbackParity = finalStep % 128;
                int finalParity = finalStep % 2;
                try {
                    if (finalParity == 0) {
                        this.owner.configure("206", true);
                    } else {
                        this.owner.configure("206", false);
                    }
                    return;
                } catch (Exception e1) {
                    e = e1;
                }
                e.printStackTrace();
                this.owner.configure("095", false);
            }

            @Override
            public final void onFailure() {
                int unused = 2 % 2;
                int step = callbackCounter + 9;
                callbackParity = step % 128;
                MHB owner;
                boolean flag;
                if (step % 2 == 0) {
                    owner = this.owner;
                    flag = true;
                } else {
                    owner = this.owner;
                    flag = false;
                }
                owner.configure("99", flag);
            }

            /**
             * Builds a reflected method name from {@link #decodeTable} and stores it in {@code result[0]}.
             */
            private static void decodeName(int base, byte tableOffset, short halfLength, Object[] result) {
                int tableIndex = 3 - tableOffset * 2;
                int value = base + 118;
                int last = halfLength * 2;
                byte[] table = decodeTable;
                byte[] out = new byte[last + 1];
                int position;
                if (table == null) {
                    value = last + -tableIndex;
                    position = 0;
                } else {
                    position = 0;
                }
                while (true) {
                    out[position] = (byte) value;
                    int next = position + 1;
                    if (position == last) {
                        result[0] = new String(out, 0);
                        return;
                    }
                    tableIndex++;
                    value += -table[tableIndex];
                    position = next;
                }
            }

            static void initDecodeTable() {
                decodeTable = new byte[] {};
                decodeSeed = 21;
            }

            // Rethrows any throwable without declaring it.
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }, ApiRequest.HttpConnectType.HTTP_POST, null}, 1543355126, -1543355116, (int) System.currentTimeMillis());
    }
}
