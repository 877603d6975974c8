package com.calvazo.mhbsdk;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import com.pelretia.ApiConfig;
import com.pelretia.BlockTransform;
import com.pelretia.NetworkChecker;
import com.pelretia.PrefsHolder;
import com.pelretia.ReflectionCache;
import com.pelretia.ResponseParser;
import com.calvazo.mhbsdk.api.ApiRequest;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;

public class MHB {

    private static byte[] decodeKeyBytes = null;
    private static final int decodeFlag = 0;
    public static String fetchPreData;
    public static HashMap<String, String> localUseData;
    public static ArrayList<HashMap<String, String>> makeFile;
    private static MHB onStarProcSuccess;
    private static MHBAgentTask onStartProcFailure;
    public static String startProc;
    private static int counterA;
    private static int counterB;
    static int valueOf;
    static int values;
    public static boolean fetchData;
    public static boolean configure;
    private static int onFetchDataSuccess;
    public static String MHBMHBAgentTask;
    private Context PlanSelectActivity;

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
        if (NetworkChecker.fetchData(PlanSelectActivity)) {
            HashMap<String, String> mapData = new HashMap<>(localUseData);
            byte keyShift = (byte) (27 - KeyEvent.normalizeMetaState(0));
            int keyLength = 10 - View.MeasureSpec.makeMeasureSpec(0, 0);
            Object[] decodedKey = new Object[1];
            decodeString(keyShift, "", keyLength, decodedKey);
            mapData.put(((String) decodedKey[0]).intern(), storedData);
            final MHB self = this;
            ApiRequest.fetchData(new Object[]{PlanSelectActivity, ApiConfig.startProc, mapData, new ApiRequest.RequestCallback() {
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
                        state.fetchData = 0;
                        rounds: while (true) {
                            if (state.fetchData < data.length) {
                                int counter = counterA + 89;
                                counterB = counter % 128;
                                int parity = counter % 2;
                                block[0] = (char) (data[state.fetchData] >> 16);
                                block[1] = (char) data[state.fetchData];
                                block[2] = (char) (data[state.fetchData + 1] >> 16);
                                block[3] = (char) data[state.fetchData + 1];
                                state.configure = (block[0] << 16) + block[1];
                                state.fetchPreData = (block[2] << 16) + block[3];
                                BlockTransform.fetchData(roundKeys);
                                int round = 0;
                                while (round < 16) {
                                    state.configure ^= roundKeys[round];
                                    int mixed = BlockTransform.fetchPreData(state.configure);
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
                                    state.configure = state.fetchPreData;
                                    state.fetchPreData = value;
                                    round++;
                                    int step = counterB + 85;
                                    counterA = step % 128;
                                    int stepParity = step % 2;
                                }
                                int swap = state.configure;
                                state.configure = state.fetchPreData;
                                state.fetchPreData = swap;
                                state.fetchPreData ^= roundKeys[16];
                                state.configure ^= roundKeys[17];
                                int left = state.configure;
                                int right = state.fetchPreData;
                                block[0] = (char) (state.configure >>> 16);
                                block[1] = (char) state.configure;
                                block[2] = (char) (state.fetchPreData >>> 16);
                                block[3] = (char) state.fetchPreData;
                                BlockTransform.fetchData(roundKeys);
                                result[state.fetchData * 2] = block[0];
                                result[state.fetchData * 2 + 1] = block[1];
                                result[state.fetchData * 2 + 2] = block[2];
                                result[state.fetchData * 2 + 3] = block[3];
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
                public final void startProc(String response) {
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
                            if (MHB.onStartProcFailure != null) {
                                MHB.onStartProcFailure.onFetchDataSuccess(fileInputStream, dataCmdStr);
                            }
                            self.onStartProcFailure(filePath);
                            MHB.makeFile(new Object[]{self}, -743868705, 743868707,
                                    (int) System.currentTimeMillis());
                            return;
                        }
                        PrefsHolder prefs = PrefsHolder.fetchData();
                        String key = dataModel;
                        prefs.startProc.edit().remove(key).apply();
                        MHBAgentTask task = MHB.onStartProcFailure;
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
                public final void configure() {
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
        new File(PlanSelectActivity.getFilesDir(), filePath).delete();
        int counter = valueOf + 99;
        values = counter % 128;
        if (counter % 2 == 0) {
            int trap = 70 / 0;
        }
    }
}
