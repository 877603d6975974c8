package com.calvazo.mhbsdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.pelretia.ApiConfig;
import com.pelretia.CounterHolder;
import com.pelretia.NetworkChecker;
import com.pelretia.ReflectionCache;
import com.pelretia.ResponseParser;
import com.calvazo.mhbsdk.api.ApiRequest;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;

public class MHB {
    // region 宣告
    private static byte[] decodeKeyBytes = null;
    private static final int decodeFlag = 0;
    public static String fetchPreData;
    public static HashMap<String, String> localUseData;
    public static ArrayList<HashMap<String, String>> makeFile;
    private static char[] decodedChars;
    private static MHB sharedInstance;
    private static int seqA;
    private static int seqB;
    static int counterB;
    static int counterA;
    public static boolean fetchData;
    public static boolean configure;
    private String defaultEmail = "";
    private Context context;
    private ProgressDialog progressDialog;
    // endregion 完成

    private void configure(String data, FileInputStream fis, String text, String requestTag) {
        int parity = 2 % 2;
        if (data == null) {
            int next = counterA + 65;
            counterB = next % 128;
            int nextParity = next % 2;
            makeFile(new Object[]{this, "", Boolean.valueOf(true)}, -1104788854, 1104788859,
                    System.identityHashCode(this));
            return;
        }
        // 無網路時不呼叫API
        if (!NetworkChecker.isConnected(context)) {
            int next = counterB + 117;
            counterA = next % 128;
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
        decodeKeyName(keyByte, "", keyLength, decoded);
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
            public final void startProc(String response) {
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
                        MHB.reportFailure(mhb, (String) result.get(((String) decoded2[0]).intern()), true);
                        MHB.finishRequest(owner, requestTag);
                        return;
                    }
                } catch (Exception e) {
                    MHB.reportFailure(owner, "", true);
                    MHB.finishRequest(owner, requestTag);
                    return;
                }
                int next = callbackCounter + 101;
                callbackState = next % 128;
                int nextParity = next % 2;
                agent: {
                    try {
                        if (MHB.getAgentTask() == null) {
                            break agent;
                        }
                    } catch (Exception e) {
                        MHB.reportFailure(owner, "", true);
                        MHB.finishRequest(owner, requestTag);
                        return;
                    }
                    int step = callbackCounter + 73;
                    callbackState = step % 128;
                    int stepParity = step % 2;
                    try {
                        MHB.getAgentTask().onFetchPreDataSuccess(fis, text);
                    } catch (Exception e) {
                        MHB.reportFailure(owner, "", true);
                        MHB.finishRequest(owner, requestTag);
                        return;
                    }
                }
                try {
                    MHB.finishRequest(owner, requestTag);
                    MHB.makeFile(new Object[]{owner}, -743868705, 743868707, (int) System.currentTimeMillis());
                } catch (Exception e) {
                    MHB.reportFailure(owner, "", true);
                    MHB.finishRequest(owner, requestTag);
                    return;
                }
                int last = callbackCounter + 31;
                callbackState = last % 128;
                int lastParity = last % 2;
            }

            // 連線失敗時的狀態
            @Override
            public final void configure() {
                int parity = 2 % 2;
                int next = callbackCounter + 31;
                callbackState = next % 128;
                int nextParity = next % 2;
                MHB.reportFailure(owner, "", true);
                MHB.finishRequest(owner, requestTag);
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
}
