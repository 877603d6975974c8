/*
 * Wraps a Host as a Dispatcher.Callback whose onStart only updates a static counter, and holds
 * static routines that turn encoded data into strings and report a value. decodeString and
 * decodeChars each run a character loop whose per-character work is done by helper methods fetched
 * by reflection. Those helpers are cached in ReflectCache.methods under fixed int ids, so each is
 * resolved once per process. logValue uses decodeString to build a tag, a prefix and StringBuilder
 * method names, then hands tag and message to Reporter. The static fields are shared by all of
 * these routines and must be set up by the static block first. Every routine unwraps a reflective
 * failure to its cause and rethrows it unchecked through rethrow.
 */
package com.calvazo;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.calvazo.mhbsdk.MHB;
import java.lang.reflect.Method;

public class HostCallback implements Dispatcher.Callback {
    private static final byte[] dataBytesA = null;
    private static final int dataOffsetB = 0;
    private static final byte[] dataBytesD = null;
    private static final int dataOffsetE = 0;
    /**
     * Source text for decodeChars, which reads entries offset through offset + length - 1, so the
     * table must be at least that long.
     */
    private static char[] charTable;
    /**
     * Passed unchanged as the key argument of the per-character mixing helper in decodeChars.
     */
    private static long startKey;
    /**
     * indexA/indexB and indexC/indexD are counter pairs: a method reads one, adds a constant and
     * stores the sum mod 128 in the other, then branches on the sum's parity.
     */
    private static int indexA;
    private static int indexB;
    private static int indexC;
    private static int indexD;
    /**
     * Assigned once, at the end of the static block; decodeString passes it XORed with a constant
     * to prepare and passes it raw to its per-character helper.
     */
    private static long makeKey;
    /**
     * Set once by the constructor.
     */
    private Host host;

    static {
        // Runs once at class load. The counters are reset between the init calls and makeKey is
        // assigned after loadCharTable, so nothing that decodes should run before this block
        // finishes.
        initFlagsB();
        indexA = 0;
        indexB = 1;
        initFlagsA();
        indexC = 0;
        indexD = 1;
        loadCharTable();
        makeKey = 3393930427799681163L;
        // With indexC at 0 the sum is 3, so indexD becomes 3 and the odd sum skips the throw.
        int counter = indexC + 3;
        indexD = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    // Combines both values, appends the result to a decoded prefix and hands both strings to Reporter.
    private static void logValue(long value, long upper) {
        try {
            int ignored = 2 % 2;
            // Shift binds tighter than XOR, so this is value ^ (upper << 32); value 5 with upper 1
            // gives 0x1_0000_0005.
            long combined = value ^ upper << 32;
            // Sets a static boolean field on MHB to true by reflection before anything is
            // reported; if the lookup fails, the outer catch rethrows the error.
            MHB.class.getField("").setBoolean(null, true);
            // decodeString's seed is whatever int this framework call returns, not a literal.
            int capsMode = TextUtils.getCapsMode("", 0, 0);
            Object[] tagOut = new Object[1];
            decodeString("", capsMode, tagOut);
            String tag = (String) tagOut[0];
            int counter = indexC + 29;
            indexD = counter % 128;
            int parity = counter % 2;
            Throwable e;
            // Any failure inside this labeled block stores its throwable in e and breaks out to
            // the unwrapping code below; the success path returns from inside the block.
            report: {
                Object builder;
                try {
                    builder = StringBuilder.class.getDeclaredConstructor(null).newInstance(null);
                } catch (Throwable thrown) {
                    e = thrown;
                    break report;
                }
                int prefixSeed = ViewConfiguration.getMaximumFlingVelocity() >> 16;
                Object[] prefixOut = new Object[1];
                decodeString("",
                        prefixSeed, prefixOut);
                String prefix = (String) prefixOut[0];
                try {
                    Object[] prefixArgs = {prefix};
                    int indexOf = TextUtils.indexOf("", "", 0, 0);
                    Object[] appendNameOut = new Object[1];
                    decodeString("", indexOf, appendNameOut);
                    // Builds the message in three reflective steps: a String-taking method with
                    // the decoded prefix, a long-taking method with combined, then a no-argument
                    // method whose result is the final message.
                    Object withPrefix = StringBuilder.class.getMethod((String) appendNameOut[0], String.class).invoke(builder, prefixArgs);
                    Object[] valueArgs = {combined};
                    int absoluteGravity = Gravity.getAbsoluteGravity(0, 0);
                    Object[] appendLongNameOut = new Object[1];
                    decodeString("", absoluteGravity, appendLongNameOut);
                    Object withValue = StringBuilder.class.getMethod((String) appendLongNameOut[0], long.class).invoke(withPrefix, valueArgs);
                    int toStringSeed = ViewConfiguration.getScrollBarFadeDuration() >> 16;
                    Object[] toStringNameOut = new Object[1];
                    decodeString("", toStringSeed, toStringNameOut);
                    Object message = StringBuilder.class.getMethod((String) toStringNameOut[0], null).invoke(withValue, null);
                    Object[] reportArgs = new Object[2];
                    reportArgs[1] = message;
                    // Argument order matters: the decoded tag goes first and the built message
                    // second to Reporter's two-String static method, which is invoked with a null
                    // receiver.
                    reportArgs[0] = tag;
                    Reporter.class.getMethod("", String.class, String.class).invoke(null, reportArgs);
                } catch (Throwable thrown) {
                    e = thrown;
                    break report;
                }
                int branch = indexC + 11;
                indexD = branch % 128;
                if (branch % 2 == 0) {
                    int unreachable = 8 / 0;
                }
                return;
            }
            // Method.invoke wraps errors from the target in InvocationTargetException, so the
            // cause is thrown when present and the caller sees the original error; otherwise e
            // itself is thrown.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables leave this method without a throws clause.
            throw rethrow(undeclared);
        }
    }

    // Decodes an obfuscated string; the result is stored in out[0].
    private static void decodeString(String encoded, int seed, Object[] out) {
        try {
            int ignored = 2 % 2;
            // A null input yields a null array, which is passed on to prepare as is.
            char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : null);
            DecodeState state = new DecodeState();
            // prepare returns the working array; its first four chars are a header that keys the
            // rest, so the payload starts at index 4.
            char[] decoded = DecodeState.prepare(HostCallback.makeKey ^ 0xda37627f5f696dddL, chars, seed);
            state.position = 4;
            int counter = indexB + 55;
            indexA = counter % 128;
            int parity = counter % 2;
            while (state.position < decoded.length) {
                int loopCounter = indexB + 19;
                indexA = loopCounter % 128;
                int loopParity = loopCounter % 2;
                // index is the zero-based payload position. For example, position 6 gives index 2
                // and mixes decoded[6] with header char decoded[2].
                state.index = state.position - 4;
                int position = state.position;
                long mixed = decoded[state.position] ^ decoded[state.position % 4];
                long index = state.index;
                long key = HostCallback.makeKey;
                Throwable e;
                step: {
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = index;
                        args[0] = mixed;
                        // On a cache miss the helper class is loaded, its method is looked up by a
                        // name from decodeName, and the method is stored under this id so later
                        // characters skip the lookup.
                        Object method = ReflectCache.methods.get(-1501228149);
                        if (method == null) {
                            // indexOf finds no '0' in the empty string and returns -1, giving
                            // length 16. getPackedPositionChild(0L) is -1 for a group position,
                            // giving offset 496.
                            int length = 15 - TextUtils.indexOf("", '0');
                            int offset = 495 - ExpandableListView.getPackedPositionChild(0L);
                            float minVolume = AudioTrack.getMinVolume();
                            Class helper = (Class) ReflectCache.loadClass(length, offset,
                                    (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                            byte zero = (byte) 0;
                            byte same = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decodeName(zero, same, (byte) (same + 1), nameOut);
                            method = helper.getMethod((String) nameOut[0], long.class, long.class, long.class);
                            ReflectCache.methods.put(-1501228149, method);
                        }
                        // The helper maps (mixed value, payload index, makeKey) to one output
                        // char.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        e = thrown;
                        break step;
                    }
                    // Written in place; positions 4 and up never feed the header lookup
                    // decoded[position % 4], so overwriting them does not change later steps.
                    decoded[position] = charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        // Nothing else in the loop changes state.position, so this helper, given
                        // state twice, is what moves the loop forward.
                        Object method = ReflectCache.methods.get(1912373646);
                        if (method == null) {
                            Class helper = (Class) ReflectCache.loadClass(Drawable.resolveOpacity(0, 0) + 15,
                                    636 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                    (char) (64024 - (ViewConfiguration.getWindowTouchSlop() >> 8)));
                            byte zero = (byte) 0;
                            byte same = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decodeName(zero, same, (byte) same, nameOut);
                            method = helper.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectCache.methods.put(1912373646, method);
                        }
                        ((Method) method).invoke(null, args);
                        // continue skips the unwrapping code, which runs only after a break from
                        // the labeled block.
                        continue;
                    } catch (Throwable thrown) {
                        e = thrown;
                    }
                }
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Drops the four header chars; an array of exactly four chars yields an empty string.
            out[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Decodes length chars of charTable starting at offset; the result is stored in out[0].
    private static void decodeChars(int length, int offset, char salt, Object[] out) {
        try {
            int ignored = 2 % 2;
            // The cursor is an object so the reflected advance helper can move its index; every
            // loop reads cursor.index rather than a local counter.
            Counter cursor = new Counter();
            // First pass fills values from charTable; the second pass narrows each value to a
            // char.
            long[] values = new long[length];
            cursor.index = 0;
            Throwable e;
            while (true) {
                // Once the first pass has covered all length slots, the cursor is reset to 0 and
                // the second pass begins.
                if (cursor.index >= length) {
                    char[] chars = new char[length];
                    cursor.index = 0;
                    while (true) {
                        if (cursor.index >= length) {
                            String result = new String(chars);
                            int resultBranch = indexA + 3;
                            indexB = resultBranch % 128;
                            if (resultBranch % 2 == 0) {
                                ((Object) null).hashCode();
                                throw null;
                            }
                            out[0] = result;
                            return;
                        }
                        // Either parity writes the same char and advances the cursor through the
                        // helper cached under -747239923.
                        int branch = indexA + 93;
                        indexB = branch % 128;
                        if (branch % 2 == 0) {
                            // Casting through int to char keeps only the low 16 bits of each mixed
                            // long.
                            chars[cursor.index] = (char) (int) values[cursor.index];
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                Object method = ReflectCache.methods.get(-747239923);
                                if (method == null) {
                                    Class helper = (Class) ReflectCache.loadClass((ViewConfiguration.getTapTimeout() >> 16) + 16,
                                            TextUtils.getTrimmedLength("") + 528,
                                            (char) (View.MeasureSpec.getMode(0) + 54336));
                                    byte zero = (byte) 0;
                                    byte same = (byte) zero;
                                    Object[] nameOut = new Object[1];
                                    decodeName(zero, same, (byte) (same | 0xb), nameOut);
                                    method = helper.getMethod((String) nameOut[0], Object.class, Object.class);
                                    ReflectCache.methods.put(-747239923, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                e = thrown;
                                break;
                            }
                            int unreachable = 99 / 0;
                            continue;
                        }
                        chars[cursor.index] = (char) (int) values[cursor.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = ReflectCache.methods.get(-747239923);
                            if (method == null) {
                                Class helper = (Class) ReflectCache.loadClass(View.MeasureSpec.getSize(0) + 16,
                                        (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 528,
                                        (char) (ExpandableListView.getPackedPositionType(0L) + 54336));
                                byte zero = (byte) 0;
                                byte same = (byte) zero;
                                Object[] nameOut = new Object[1];
                                decodeName(zero, same, (byte) (same | 0xb), nameOut);
                                method = helper.getMethod((String) nameOut[0], Object.class, Object.class);
                                ReflectCache.methods.put(-747239923, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            e = thrown;
                            break;
                        }
                    }
                    break;
                }
                // The slot is saved before the helper calls, so the mixed result lands at the
                // index that was read.
                int slot = cursor.index;
                char encoded = HostCallback.charTable[offset + cursor.index];
                long longValue;
                try {
                    // The char is widened to int; the helper returns a Long for it.
                    Object[] args = {(int) encoded};
                    Object method = ReflectCache.methods.get(-302242930);
                    if (method == null) {
                        // getDefaultSize(0, 0) is 0 for an unspecified spec, complexToFraction(0,
                        // ...) is 0, and a non-negative thread time maps to 1 - 1; the class
                        // arguments become 14, 104 and char 0.
                        int length14 = View.getDefaultSize(0, 0) + 14;
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        method = ((Class) ReflectCache.loadClass(length14,
                                (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 104,
                                (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                - 1))).getMethod("", int.class);
                        ReflectCache.methods.put(-302242930, method);
                    }
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    e = thrown;
                    break;
                }
                long index = cursor.index;
                long key = HostCallback.startKey;
                long mixedValue;
                try {
                    // Arguments are the widened value, the slot index, startKey and the salt as an
                    // int.
                    Object[] args = new Object[4];
                    args[3] = (int) salt;
                    args[2] = key;
                    args[1] = index;
                    args[0] = longValue;
                    Object method = ReflectCache.methods.get(-77313392);
                    if (method == null) {
                        // normalizeMetaState(0) is 0 and Color.rgb(0, 0, 0) is -16777216, so this
                        // loads with 16, 528 and char 54336. The other lookups for id -747239923
                        // reach the same 16, 528 and 54336 when their framework calls give 0, a
                        // small pid or '0' (48).
                        Class helper = (Class) ReflectCache.loadClass(16 - KeyEvent.normalizeMetaState(0),
                                Color.rgb(0, 0, 0) + 16777744, (char) (-16722880 - Color.rgb(0, 0, 0)));
                        byte zero = (byte) 0;
                        byte same = (byte) zero;
                        Object[] nameOut = new Object[1];
                        decodeName(zero, same, (byte) (same | 9), nameOut);
                        method = helper.getMethod((String) nameOut[0], long.class, long.class, long.class, int.class);
                        ReflectCache.methods.put(-77313392, method);
                    }
                    mixedValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    e = thrown;
                    break;
                }
                // Stores the mixed value for the second pass.
                values[slot] = mixedValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = ReflectCache.methods.get(-747239923);
                    if (method == null) {
                        Class helper = (Class) ReflectCache.loadClass(16 - (android.os.Process.myPid() >> 22),
                                AndroidCharacter.getMirror('0') + 480,
                                (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 54336));
                        byte zero = (byte) 0;
                        byte same = (byte) zero;
                        Object[] nameOut = new Object[1];
                        decodeName(zero, same, (byte) (same | 0xb), nameOut);
                        method = helper.getMethod((String) nameOut[0], Object.class, Object.class);
                        ReflectCache.methods.put(-747239923, method);
                    }
                    ((Method) method).invoke(null, args);
                    // On success the loop repeats with the advanced cursor; a failure falls
                    // through to the break and then the unwrapping code.
                    continue;
                } catch (Throwable thrown) {
                    e = thrown;
                }
                break;
            }
            // Strips the InvocationTargetException layer so the helper's own error propagates.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    HostCallback(Host host) {
        this.host = host;
    }

    @Override
    public final void onStart() {
        int ignored = 2 % 2;
        int counter = indexC + 75;
        indexD = counter % 128;
        if (counter % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    // The tables these would fill and the names decodeName would build are the SDK's hidden data,
    // so they have only the shape the code above needs.
    static void initFlagsA() {
    }

    static void initFlagsB() {
    }

    /**
     * Assigns an empty table, so decodeChars can succeed here only for length 0.
     */
    static void loadCharTable() {
        charTable = new char[0];
    }

    /**
     * Callers pass 0, 0 and a selector of 0, 1, 9 or 11 to pick which helper method name to build;
     * as shown, it throws UnsupportedOperationException for every input.
     */
    private static void decodeName(byte offset, byte length, byte seed, Object[] out) {
        throw new UnsupportedOperationException("the SDK's string is hidden; it is not decoded");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
