/*
 * Sends a logout request when the logout button is pressed. It copies MHB.localUseData, adds two
 * entries whose keys decodeChars builds from charTable, and posts the map to ApiConfig.endpoint,
 * with StartLoginCallback handling the reply. decodeChars produces each char through two reflected
 * helpers. One maps the table char to a long, and the other combines it with its index, seedLong
 * and the key char. A third helper advances the shared IndexHolder. ReflectionCache keeps each
 * Method by integer id, so the framework values used to locate a helper are computed only on a
 * cache miss.
 */
package com.pelretia;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.calvazo.mhbsdk.MHB;
import com.calvazo.mhbsdk.api.ApiRequest;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

/**
 * 登出
 * 點選登出後發送登出request api，回覆後進入登入頁
 */
final class LogoutClickListener implements View.OnClickListener {

    /**
     * StartLoginCallback reads this to get the Context for the login intent.
     */
    final AppointmentViewActivity activity;

    LogoutClickListener(AppointmentViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int unused = 2 % 2;
        Object[] parameters = new Object[6];
        // A fresh copy, so the two added entries do not change the shared MHB.localUseData.
        AbstractMap<String, Object> apiMap = new HashMap<>(MHB.localUseData);
        int firstStart = TextUtils.indexOf("", "");
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // The signum of a framework value is subtracted, so the length argument follows that
        // value's sign. The same pattern produces the key char below.
        int firstLength = 7 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        char firstKey = (char) (1747 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
        Object[] firstName = new Object[1];
        // decodeChars reads its chars from charTable starting at firstStart and returns the key
        // through firstName.
        decodeChars(firstStart, firstLength, firstKey, firstName);
        apiMap.put(((String) firstName[0]).intern(), MHB.startProc);
        int secondStart = 6 - Color.red(0);
        int secondLength = 6 - ExpandableListView.getPackedPositionGroup(0L);
        char secondKey = (char) (android.os.Process.myTid() >> 22);
        Object[] secondName = new Object[1];
        decodeChars(secondStart, secondLength, secondKey, secondName);
        apiMap.put(((String) secondName[0]).intern(), MHB.fetchPreData);
        // Array positions are Activity, endpoint, body, callback, HTTP method and headers, the
        // same order DialogConfirmListener uses.
        parameters[0] = activity.activity;
        String endpoint = ApiConfig.endpoint;
        parameters[1] = endpoint;
        parameters[2] = apiMap;
        // StartLoginCallback opens the login screen whether the request succeeds or fails.
        parameters[3] = new StartLoginCallback(this);
        ApiRequest.HttpConnectType httpPostType = ApiRequest.HttpConnectType.HTTP_POST;
        parameters[4] = httpPostType;
        Map<String, String> headers = new HashMap<>();
        parameters[5] = headers;
        // Unlike the stop request, this one goes to ApiConfig.endpoint rather than
        // ApiConfig.baseUrl.
        ApiRequest.fetchData(parameters, 1543355126, -1543355116, (int) System.currentTimeMillis());
        int counter = cursorA + 7;
        cursorB = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    /**
     * Fills values[i] for each i below length, then narrows them into chars and returns the String
     * through out[0]. Each pass picks a branch from the parity of a static counter. One branch
     * indexes charTable with start shifted left by the index, the other with start plus the index.
     * For example, start 6 and index 2 read entry 24 or entry 8.
     */
    private static void decodeChars(int start, int length, char key, Object[] out) {
        try {
            int unused = 2 % 2;
            IndexHolder indexHolder = new IndexHolder();
            // values holds the combined results so the second loop can narrow them after all
            // helpers have run.
            long[] values = new long[length];
            indexHolder.index = 0;
            int counter = stateA + 47;
            stateB = counter % 128;
            int parity = counter % 2;
            while (indexHolder.index < length) {
                int loopCounter = stateB + 121;
                stateA = loopCounter % 128;
                if (loopCounter % 2 != 0) {
                    int position = indexHolder.index;
                    char encoded = charTable[start << indexHolder.index];
                    long decoded;
                    try {
                        // On a cache miss, the framework calls give the findClass arguments. The
                        // other branch computes its own arguments for the same id, and whichever
                        // branch runs first fills the cache.
                        Object method = ReflectionCache.cache.get(-302242930);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            method = ((Class<?>) ReflectionCache.findClass(15 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                    (ViewConfiguration.getTapTimeout() >> 16) + 104,
                                    (char) Gravity.getAbsoluteGravity(0, 0))).getMethod("", int.class);
                            ReflectionCache.cache.put(-302242930, method);
                        }
                        // The char is widened to int to match the int parameter of the resolved
                        // method, and the boxed Long result is unboxed.
                        decoded = (Long) ((Method) method).invoke(null, (int) encoded);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    long index = indexHolder.index;
                    long seed = seedLong;
                    long mixed;
                    try {
                        Object method = ReflectionCache.cache.get(-77313392);
                        if (method == null) {
                            Class<?> decoderClass = (Class<?>) ReflectionCache.findClass(16 - TextUtils.getTrimmedLength(""),
                                    527 - android.os.Process.getGidForName(""),
                                    (char) (AndroidCharacter.getMirror('0') + 54288));
                            byte zero = (byte) 0;
                            byte same = zero;
                            Object[] name = new Object[1];
                            decodeKeyChars(zero, same, same, name);
                            method = decoderClass.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                            ReflectionCache.cache.put(-77313392, method);
                        }
                        // The key char is passed as an int to match the resolved method's last
                        // parameter.
                        mixed = (Long) ((Method) method).invoke(null, decoded, index, seed, (int) key);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    values[position] = mixed;
                    try {
                        Object method = ReflectionCache.cache.get(-747239923);
                        if (method == null) {
                            Class<?> helperClass = (Class<?>) ReflectionCache.findClass(15 - TextUtils.indexOf("", '0', 0),
                                    View.getDefaultSize(0, 0) + 528,
                                    (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 54336));
                            byte zero = (byte) 0;
                            byte same = zero;
                            Object[] name = new Object[1];
                            decodeKeyChars(zero, same, (byte) (same + 1), name);
                            method = helperClass.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.cache.put(-747239923, method);
                        }
                        ((Method) method).invoke(null, indexHolder, indexHolder);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                } else {
                    int position = indexHolder.index;
                    char encoded = charTable[start + indexHolder.index];
                    long decoded;
                    try {
                        Object method = ReflectionCache.cache.get(-302242930);
                        if (method == null) {
                            int classId = 13 - (byte) KeyEvent.getModifierMetaStateMask();
                            long uptimeMillis = SystemClock.uptimeMillis();
                            method = ((Class<?>) ReflectionCache.findClass(classId, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 103,
                                    (char) ExpandableListView.getPackedPositionGroup(0L))).getMethod("", int.class);
                            ReflectionCache.cache.put(-302242930, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, (int) encoded);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    long index = indexHolder.index;
                    long seed = seedLong;
                    long mixed;
                    try {
                        Object method = ReflectionCache.cache.get(-77313392);
                        if (method == null) {
                            Class<?> decoderClass = (Class<?>) ReflectionCache.findClass(View.MeasureSpec.getSize(0) + 16,
                                    528 - View.resolveSize(0, 0), (char) (View.combineMeasuredStates(0, 0) + 54336));
                            byte zero = (byte) 0;
                            byte same = zero;
                            Object[] name = new Object[1];
                            decodeKeyChars(zero, same, same, name);
                            method = decoderClass.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                            ReflectionCache.cache.put(-77313392, method);
                        }
                        mixed = (Long) ((Method) method).invoke(null, decoded, index, seed, (int) key);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    values[position] = mixed;
                    try {
                        Object method = ReflectionCache.cache.get(-747239923);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class<?> helperClass = (Class<?>) ReflectionCache.findClass((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)
                                    + 15, (byte) KeyEvent.getModifierMetaStateMask() + 529,
                                    (char) (Color.rgb(0, 0, 0) + 16831552));
                            byte zero = (byte) 0;
                            byte same = zero;
                            Object[] name = new Object[1];
                            decodeKeyChars(zero, same, (byte) (same + 1), name);
                            method = helperClass.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.cache.put(-747239923, method);
                        }
                        ((Method) method).invoke(null, indexHolder, indexHolder);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                }
            }
            // Second pass: chars[i] is the low 16 bits of values[i]. For example, 0x10041 becomes
            // 0x41, which is 'A'.
            char[] chars = new char[length];
            // The index is reset to 0 so the same advancing helper can step through this pass too.
            indexHolder.index = 0;
            while (indexHolder.index < length) {
                int loopCounter = stateB + 103;
                stateA = loopCounter % 128;
                int loopParity = loopCounter % 2;
                chars[indexHolder.index] = (char) (int) values[indexHolder.index];
                try {
                    Object method = ReflectionCache.cache.get(-747239923);
                    if (method == null) {
                        Class<?> helperClass = (Class<?>) ReflectionCache.findClass(16 - View.MeasureSpec.getMode(0),
                                ImageFormat.getBitsPerPixel(0) + 529, (char) (54336 - Color.alpha(0)));
                        byte zero = (byte) 0;
                        byte same = zero;
                        Object[] name = new Object[1];
                        decodeKeyChars(zero, same, (byte) (same + 1), name);
                        method = helperClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.cache.put(-747239923, method);
                    }
                    ((Method) method).invoke(null, indexHolder, indexHolder);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            out[0] = new String(chars);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Builds length*2+1 bytes. The first is 105 - base*2, and each later byte subtracts the next
     * keyBytes entry, read from position 4 - start*3 onward. For example, length 2 gives five
     * bytes. The chars get a high byte of 0 through String(byte[], int hibyte).
     */
    private static void decodeKeyChars(byte length, int start, short base, Object[] out) {
        byte[] source = keyBytes;
        int size = length * 2 + 1;
        int value = 105 - base * 2;
        int position = 3 - start * 3;
        byte[] result = new byte[size];
        int index = 0;
        if (source == null) {
            value = -position + size;
        }
        while (true) {
            position++;
            int next = index + 1;
            result[index] = (byte) value;
            if (next == size) {
                out[0] = new String(result, 0);
                return;
            }
            byte delta = source[position];
            index = next;
            value = -delta + value;
        }
    }

    /**
     * Called first in the static initializer so keyBytes is set before any decodeKeyChars call.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keySeed = 98;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Static counters shared by all instances, updated during each call.
     */
    private static int stateA;
    private static int stateB;
    private static int cursorA;
    private static int cursorB;
    private static long seedLong;

    private static byte[] keyBytes;
    private static int keySeed;

    /**
     * Source table for decodeChars. An index past its end throws ArrayIndexOutOfBoundsException,
     * which rethrow passes on to the caller.
     */
    private static char[] charTable;

    static {
        // Class-load setup: keys first, then counters, table and seed, all before the first
        // onClick.
        initKeys();
        stateA = 0;
        stateB = 1;
        cursorA = 0;
        cursorB = 1;
        charTable = new char[]{};
        seedLong = 5043519199277055357L;
    }
}
