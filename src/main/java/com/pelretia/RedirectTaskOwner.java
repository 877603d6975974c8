/*
 * Click listener for DataProductionActivity2 that sends a POST request. On a click,
 * configureAndSequence copies MHB.localUseData into a new map and adds MHB.startProc and
 * MHB.fetchPreData under two keys built by decodeString. onClick then passes the activity,
 * ApiConfig.requestPath, that map, a ClearTopRedirectCallback wrapping this listener, the POST
 * type and an empty HashMap to ApiRequest.fetchData. decodeString rebuilds text from pairs of
 * characters, using a square table of key characters. Its helper methods are found by reflection
 * on the first use and kept in ReflectionCache.methodCache, and decodeKeyName builds some of their
 * names from keyBytes.
 */
package com.pelretia;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.calvazo.mhbsdk.MHB;
import com.calvazo.mhbsdk.api.ApiRequest;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.HashMap;

final class RedirectTaskOwner implements View.OnClickListener {
    /**
     * Per-character deltas that decodeKeyName subtracts from its running value; initKeys assigns
     * this field.
     */
    private static byte[] keyBytes;
    /**
     * initKeys sets this to 235, and decodeString masks it with 5 to get the arguments for
     * decodeKeyName: 235 & 5 is 1, which gives a seed of 1 and a start of 0.
     */
    private static int keySeed;
    // bookkeeping counters; they do not affect the decoded output
    private static int decodeSeed;
    private static int decodeState;
    private static int clickSeed;
    private static int clickState;
    /**
     * Characters of the square key table; decodeString maps each one through a reflected method
     * into a fresh copy, leaving this array unchanged.
     */
    private static char[] keyChars;
    /**
     * Mapped through the same reflected method to give keyInner, the side length of the key table.
     */
    private static char keyChar;
    /**
     * Passed as the first request argument, so the request runs against this activity.
     */
    final DataProductionActivity2 outer;

    static {
        keySeed = 0;
        // initKeys overwrites keySeed, so it has to run after the zeroing above, or keySeed would
        // end at 0 instead of 235.
        initKeys();
        decodeSeed = 0;
        decodeState = 1;
        clickSeed = 0;
        clickState = 1;
        keyChars = new char[]{};
        keyChar = '\u8ec7';
    }

    // Decodes an obfuscated string and stores the result in out[0].
    private static void decodeString(String input, byte offset, int length, Object[] out) {
        try {
            char[] srcChars = (char[]) (input != null ? input.toCharArray() : input);
            ParseState state = new ParseState();
            char[] innerKeysCopy = keyChars;
            if (innerKeysCopy != null) {
                char[] arr = new char[innerKeysCopy.length];
                for (int c = 0; c < innerKeysCopy.length; c++) {
                    char mapped;
                    try {
                        // The first miss looks the method up and stores it under this id, so later
                        // calls skip reflection.
                        Object method = ReflectionCache.methodCache.get(860317482);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(15 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                    89 - View.MeasureSpec.getSize(0), (char) TextUtils.getCapsMode("", 0, 0)))
                                    .getMethod("", int.class);
                            ReflectionCache.methodCache.put(860317482, method);
                        }
                        mapped = (Character) ((Method) method).invoke(null, new Object[]{(int) innerKeysCopy[c]});
                    } catch (Throwable e) {
                        // Reflection wraps the thrown error; unwrap rethrows the underlying cause
                        // instead.
                        throw unwrap(e);
                    }
                    arr[c] = mapped;
                }
                innerKeysCopy = arr;
            }
            char keyInner;
            try {
                Object method = ReflectionCache.methodCache.get(860317482);
                if (method == null) {
                    int classId = 15 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    method = ((Class) ReflectionCache.loadClass(classId,
                            90 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                            (char) Color.argb(0, 0, 0, 0))).getMethod("", int.class);
                    ReflectionCache.methodCache.put(860317482, method);
                }
                // keyInner is the row length of the table, so a cell at row r and column c sits at
                // index r * keyInner + c.
                keyInner = (Character) ((Method) method).invoke(null, new Object[]{(int) keyChar});
            } catch (Throwable e) {
                throw unwrap(e);
            }
            char[] decodedBuffer = new char[length];
            int limit;
            // For an odd length, the last character is only shifted by offset, and pairs are
            // handled up to limit. For length 5, limit is 4: pairs (0,1) and (2,3) use the table,
            // and index 4 becomes src[4] - offset.
            if ((length % 2) != 0) {
                int seed = decodeSeed;
                decodeState = (seed + 21) % 128;
                limit = length - 1;
                decodedBuffer[limit] = (char) (srcChars[limit] - offset);
                decodeState = (seed + 15) % 128;
            } else {
                limit = length;
            }
            // A limit of 1 or less means there is no pair to process, so a single character skips
            // the loop.
            if (limit > 1) {
                state.index = 0;
                while (state.index < limit) {
                    state.first = srcChars[state.index];
                    state.second = srcChars[state.index + 1];
                    // Two identical characters bypass the table, and each is only shifted back by
                    // offset.
                    if (state.first == state.second) {
                        decodeSeed = (decodeState + 39) % 128;
                        decodedBuffer[state.index] = (char) (state.first - offset);
                        decodedBuffer[state.index + 1] = (char) (state.second - offset);
                    } else {
                        int idx;
                        try {
                            // The branches below read the row and column fields of state after
                            // this call, and its result is compared with secondColumn.
                            Object[] args = {state, state, (int) keyInner, state, state, (int) keyInner,
                                    state, state, (int) keyInner, state, state, (int) keyInner, state};
                            Object method = ReflectionCache.methodCache.get(-959469467);
                            if (method == null) {
                                int classId = (ViewConfiguration.getScrollBarSize() >> 8) + 16;
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                long nanos = SystemClock.elapsedRealtimeNanos();
                                Class target = (Class) ReflectionCache.loadClass(classId,
                                        528 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                        (char) ((nanos < 0L ? -1 : nanos == 0L ? 0 : 1) + 54335));
                                byte nameSeed = (byte) (keySeed & 5);
                                byte nameStart = (byte) (nameSeed - 1);
                                Object[] name = new Object[1];
                                decodeKeyName(nameSeed, nameStart, (byte) nameStart, name);
                                method = target.getMethod((String) name[0], Object.class, Object.class, int.class,
                                        Object.class, Object.class, int.class, Object.class, Object.class,
                                        int.class, Object.class, Object.class, int.class, Object.class);
                                ReflectionCache.methodCache.put(-959469467, method);
                            }
                            idx = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            throw unwrap(e);
                        }
                        // In this branch, j comes from a second reflected method, while k is the
                        // index of the second cell. With keyInner 5, row 2 and column 3, k is 13.
                        if (idx == state.secondColumn) {
                            int j;
                            try {
                                Object[] args = {state, state, (int) keyInner, (int) keyInner, state, state,
                                        (int) keyInner, (int) keyInner, state, (int) keyInner, state};
                                Object method = ReflectionCache.methodCache.get(1354286563);
                                if (method == null) {
                                    Class target = (Class) ReflectionCache.loadClass(15 - TextUtils.indexOf("", '0', 0, 0),
                                            711 - android.os.Process.getGidForName(""),
                                            (char) (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                    byte nameSeed = (byte) 0;
                                    byte nameStart = (byte) nameSeed;
                                    Object[] name = new Object[1];
                                    decodeKeyName(nameSeed, nameStart, (byte) nameStart, name);
                                    method = target.getMethod((String) name[0], Object.class, Object.class, int.class,
                                            int.class, Object.class, Object.class, int.class, int.class,
                                            Object.class, int.class, Object.class);
                                    ReflectionCache.methodCache.put(1354286563, method);
                                }
                                j = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                throw unwrap(e);
                            }
                            int k = state.secondRow * keyInner + state.secondColumn;
                            decodedBuffer[state.index] = innerKeysCopy[j];
                            decodedBuffer[state.index + 1] = innerKeysCopy[k];
                        } else {
                            if (state.firstRow == state.secondRow) {
                                decodeState = (decodeSeed + 1) % 128;
                                // On a shared row, both columns move one step left and wrap
                                // around; adding keyInner before subtracting keeps the value
                                // non-negative. With keyInner 5, column 0 becomes 4.
                                state.firstColumn = (state.firstColumn + keyInner - 1) % keyInner;
                                state.secondColumn = (state.secondColumn + keyInner - 1) % keyInner;
                                int a = state.firstRow * keyInner + state.firstColumn;
                                int b = state.secondRow * keyInner + state.secondColumn;
                                decodedBuffer[state.index] = innerKeysCopy[a];
                                decodedBuffer[state.index + 1] = innerKeysCopy[b];
                            } else {
                                // On different rows, the columns swap: each character takes the
                                // cell in its own row and the other character's column.
                                int a = state.firstRow * keyInner + state.secondColumn;
                                int b = state.secondRow * keyInner + state.firstColumn;
                                decodedBuffer[state.index] = innerKeysCopy[a];
                                decodedBuffer[state.index + 1] = innerKeysCopy[b];
                            }
                        }
                    }
                    // Moves on to the next pair.
                    state.index += 2;
                }
            }
            // The XOR covers every character, including the odd last one, after the pair step.
            for (int i = 0; i < length; i++) {
                decodedBuffer[i] = (char) (decodedBuffer[i] ^ 0x359a);
            }
            // The method returns void, so the result goes back through out[0].
            out[0] = new String(decodedBuffer);
        } catch (Throwable t) {
            // Any throwable, checked or not, is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    // Reflection failures are reported with their underlying cause when there is one.
    private static Throwable unwrap(Throwable e) {
        Throwable cause = e.getCause();
        return cause != null ? cause : e;
    }

    RedirectTaskOwner(DataProductionActivity2 outerActivity) {
        outer = outerActivity;
    }

    @Override
    public final void onClick(View view) {
        // A fresh map is built on each click, so the values of MHB.startProc and MHB.fetchPreData
        // are read at tap time.
        AbstractMap params = configureAndSequence();
        Object[] args = new Object[]{
                this.outer,
                ApiConfig.requestPath,
                params,
                new ClearTopRedirectCallback(this),
                ApiRequest.HttpConnectType.HTTP_POST,
                new HashMap<>()
        };
        // All request arguments travel in one array in the order listed above.
        ApiRequest.fetchData(args, 1543355126, -1543355116, (int) System.currentTimeMillis());
        int next = clickSeed + 75;
        clickState = next % 128;
        if (next % 2 == 0) {
            int unused = 93 / 0;
        }
    }

    private AbstractMap configureAndSequence() {
        // The copy keeps the two puts below from changing MHB.localUseData; if a decoded key is
        // already present, its old value is replaced.
        AbstractMap map = new HashMap<>(MHB.localUseData);
        long uptime = SystemClock.uptimeMillis();
        Object[] buf1 = new Object[1];
        decodeString("", (byte) (60 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1)), 5 - TextUtils.indexOf("", '0'), buf1);
        // Interning makes equal decoded keys share one String instance.
        String key1 = ((String) buf1[0]).intern();
        map.put(key1, MHB.startProc);
        Object[] buf2 = new Object[1];
        decodeString("", (byte) (41 - ExpandableListView.getPackedPositionChild(0L)), View.resolveSize(0, 0) + 6, buf2);
        String key2 = ((String) buf2[0]).intern();
        map.put(key2, MHB.fetchPreData);
        return map;
    }

    private static void decodeKeyName(byte offset, int length, int skip, Object[] out) {
        // The name has 1 - 4 * skip bytes; both callers pass skip 0, so the name is one byte long.
        int totalLen = 1 - skip * 4;
        int skipCounter = offset * 3 + 108;
        byte[] keysCopy = keyBytes;
        int skipIndex = length * 2 + 4;
        // new String(buffer, 0) below uses 0 as the high byte, so each byte, read unsigned,
        // becomes one char from 0 to 255.
        byte[] buffer = new byte[totalLen];
        int bufIndex;
        if (keysCopy == null) {
            skipCounter += -skipIndex;
            skipIndex++;
            bufIndex = 0;
        } else {
            bufIndex = 0;
        }
        while (true) {
            buffer[bufIndex] = (byte) skipCounter;
            // It returns once totalLen bytes are written, so a one-byte name is finished before
            // keyBytes is read.
            if (++bufIndex == totalLen) {
                out[0] = new String(buffer, 0);
                return;
            }
            // Each following byte is the previous value minus the next delta from keyBytes.
            skipCounter += -keysCopy[skipIndex];
            skipIndex++;
        }
    }

    /**
     * Called only from the static initializer, which is what gives keyBytes and keySeed their
     * working values.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keySeed = 235;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
