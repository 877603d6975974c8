/*
 * Handles the outcome of an API request on behalf of an MHB owner. onResponse parses the reply
 * into a map, checks a status field, then acts on the first entry of the "sub" list: it either
 * opens a file stream and passes it to the owner, or reports a code through MHB.access$30800.
 * onError reports "99". Status keys and expected values are built at run time by decodeString,
 * which uses decodeName to get the names of methods it calls by reflection. Static counters shared
 * by every instance are stepped modulo 128, and their low bits choose some branches, so results
 * depend on the order of calls across instances.
 */
package com.calvazo.mhbsdk;

import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelretia.CounterHolder;
import com.pelretia.ReflectionCache;
import com.pelretia.ResponseParser;
import com.calvazo.mhbsdk.api.ApiRequest;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.HashMap;

final class MHB$4 implements ApiRequest.RequestCallback {

    /**
     * Byte source that decodeName walks to build method names; assigned by initDecodeTable during
     * class initialisation.
     */
    private static byte[] decodeTable;

    /**
     * The static block zeroes this before initDecodeTable sets it to 21, so that order must be
     * kept. decodeString uses its low two bits as a decodeName base: 21 & 3 = 1.
     */
    private static int decodeSeed;

    /**
     * decodeCounter and decodeParity are stepped in turn, each one taking the other plus a
     * constant, modulo 128. decodeString reads their low bit to choose the rotation layout and the
     * start index of the delta shift.
     */
    private static int decodeCounter;

    private static int decodeParity;

    /**
     * The pair used by the callbacks: onError and onResponse pick their flag argument from the low
     * bit of the stepped value.
     */
    private static int callbackCounter;

    private static int callbackParity;

    /**
     * Character pool that decodeString maps as a whole and then slices with params[0] as offset
     * and params[1] as length.
     */
    private static char[] encodedChars;

    private MHB owner;

    private String procName;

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
            // params holds offset, length, delta and rotation, in that order; params[2] is read
            // again as delta in the final shift.
            int offset = params[0];
            int length = params[1];
            int delta = params[2];
            int rotation = params[3];
            char[] source = MHB$4.encodedChars;
            Throwable failure;
            decode: {
                // Each pooled char is first passed through a one-argument method found by
                // reflection. The Method is cached in ReflectionCache.cache under a fixed int key,
                // so it is looked up only on the first call.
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
                            // If the reflective call fails, its Throwable is kept and the labeled
                            // break skips every later stage, so that failure is rethrown below.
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
                // Takes the window [offset, offset + length) from the mapped pool, which must be
                // at least offset + length chars long.
                System.arraycopy(source, offset, chars, 0, length);
                // With flags given, each char is combined with the previous output char, starting
                // from '\0'. flags[i] == 1 selects one two-argument method and any other byte
                // selects the other, so flags needs at least length bytes.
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
                        // The char just produced feeds the next position, which chains each output
                        // char to the one before it.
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
                // Rotation depends on the low bit of the stepped counter. In the odd case the text
                // is rotated left by rotation places: length 5 with rotation 2 turns "abcde" into
                // "cdeab".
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
                // Reverses the window, so "abc" becomes "cba". The counter steps inside the loop
                // only change the shared state.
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
                // Subtracts delta from each char. When deltaStep is odd the loop starts at 1, so
                // chars[0] keeps its value.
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
            // A wrapped failure, such as an InvocationTargetException, is unwrapped to its cause
            // before it is rethrown, so callers see the underlying Throwable.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Routes every Throwable, checked ones included, out unchanged through rethrow, so
            // decodeString declares no exceptions.
            throw rethrow(thrown);
        }
    }

    /**
     * Keeps the owner that receives every report and the name that is later passed to access$36400
     * along with a file stream.
     */
    MHB$4(MHB mhb, String str) {
        this.owner = mhb;
        this.procName = str;
    }

    @Override
    public final void onResponse(String str) {
        int unused = 2 % 2;
        AbstractMap map;
        Throwable e;
        try {
            // Any exception in this block, such as a missing status value throwing
            // NullPointerException on equals, is caught below and reported as "095".
            map = ResponseParser.parseResponse(str);
            int[] statusKeyParams = {};
            Object[] statusKey = new Object[1];
            decodeString(statusKeyParams, true, null, statusKey);
            String status = (String) map.get(((String) statusKey[0]).intern());
            int[] successParams = {};
            Object[] success = new Object[1];
            decodeString(successParams, false, "", success);
            // When the status is not the expected value, the owner gets whatever is stored under a
            // second decoded key, with flag false, and the method stops.
            if (!status.equals(((String) success[0]).intern())) {
                MHB owner = this.owner;
                int[] codeKeyParams = {};
                Object[] codeKey = new Object[1];
                decodeString(codeKeyParams, true, null, codeKey);
                MHB.access$30800(owner, (String) map.get(((String) codeKey[0]).intern()), false);
                return;
            }
        } catch (Exception e1) {
            e = e1;
            e.printStackTrace();
            MHB.access$30800(this.owner, "095", false);
            return;
        }
        int step = callbackParity + 125;
        callbackCounter = step % 128;
        int parity = step % 2;
        try {
            // Only the first element of "sub" is examined. An empty list throws
            // IndexOutOfBoundsException, which the catch below turns into "095".
            AbstractList list = ResponseParser.parseList((String) map.get("sub"));
            if (((HashMap) list.get(0)).get("oType") != null
                    && ((String) ((HashMap) list.get(0)).get("oType")).equals("1")) {
                // The size defaults to 0 and stays 0 when oFileSize is absent or not a valid long.
                Number number = Long.valueOf("0");
                try {
                    number = Long.valueOf((String) ((HashMap) list.get(0)).get("oFileSize"));
                } catch (Exception e1) {
                    // keep zero when the size is missing or malformed
                }
                // Type "1" opens a stream from the name, size and oFile value, then hands it to
                // the owner with procName. No status code is reported on this path.
                FileInputStream stream = MHB.access$25000(this.owner,
                        (String) ((HashMap) list.get(0)).get("oFileName"), number.longValue(),
                        (String) ((HashMap) list.get(0)).get("oFile"));
                MHB.access$36400(this.owner, procName, stream, (String) ((HashMap) list.get(0)).get(""),
                        (String) ((HashMap) list.get(0)).get("oFileName"));
                return;
            }
            if (((HashMap) list.get(0)).get("oType") != null
                    && ((String) ((HashMap) list.get(0)).get("oType")).equals("2")) {
                MHB.access$30800(this.owner, "04", false);
                return;
            }
            if (((HashMap) list.get(0)).get("oType") != null
                    && ((String) ((HashMap) list.get(0)).get("oType")).equals("3")) {
                MHB.access$30800(this.owner, "05", false);
                return;
            }
            // A missing oType, or any value other than "1" to "4", reports "095". Only "4" falls
            // through to the "206" report.
            if (((HashMap) list.get(0)).get("oType") == null
                    || !((String) ((HashMap) list.get(0)).get("oType")).equals("4")) {
                MHB.access$30800(this.owner, "095", false);
                return;
            }
        } catch (Exception e1) {
            e = e1;
            e.printStackTrace();
            MHB.access$30800(this.owner, "095", false);
            return;
        }
        // The flag for "206" comes from the parity of the stepped counter. On a first call with
        // the initial values, callbackParity 1 gives step 126, then 126 + 87 = 213, which is odd,
        // so the flag is false.
        int finalStep = callbackCounter + 87;
        callbackParity = finalStep % 128;
        int finalParity = finalStep % 2;
        try {
            if (finalParity == 0) {
                MHB.access$30800(this.owner, "206", true);
            } else {
                MHB.access$30800(this.owner, "206", false);
            }
            return;
        } catch (Exception e1) {
            e = e1;
        }
        e.printStackTrace();
        MHB.access$30800(this.owner, "095", false);
    }

    @Override
    public final void onError() {
        int unused = 2 % 2;
        // The flag depends on the parity: from the initial callbackCounter 0, step is 9, which is
        // odd, so "99" is reported with false and callbackParity becomes 9.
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
        MHB.access$30800(owner, "99", flag);
    }

    /**
     * Builds a reflected method name from {@link #decodeTable} and stores it in {@code result[0]}.
     */
    private static void decodeName(int base, byte tableOffset, short halfLength, Object[] result) {
        // The walk starts at table index 4 - 2 * tableOffset, because the index is raised before
        // each read. The output has halfLength * 2 + 1 bytes.
        int tableIndex = 3 - tableOffset * 2;
        // The first byte is base + 118, so base 2 gives 120. Each later byte subtracts the next
        // table entry from the running value.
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
                // The deprecated String(byte[], int) constructor with high byte 0 maps each byte
                // to a char in the range 0 to 255, with no charset decoding.
                result[0] = new String(out, 0);
                return;
            }
            tableIndex++;
            value += -table[tableIndex];
            position = next;
        }
    }

    static void initDecodeTable() {
        // Setting decodeSeed here, after the static block zeroes it, gives decodeString its base
        // of 21 & 3 = 1.
        decodeTable = new byte[] {};
        decodeSeed = 21;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
