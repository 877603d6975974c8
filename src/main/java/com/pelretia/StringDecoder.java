/*
 * Fills thirteen public static strings, decodedA to decodedM, once while the class initialises,
 * mostly through builder methods that each start from a dispatch result. dispatch folds three ints
 * into a selector and picks one of three result methods. decodeChars transforms a char array two
 * characters at a time through sixteen rounds of reflectively invoked arithmetic. All helpers
 * share the key fields set by initKeys and initCharKeys and four counters that the build methods A
 * to M advance modulo 128, so the values seen depend on the exact order of calls in the static
 * block.
 */
package com.pelretia;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

/**
 * 收存字串資料，並提供取用
 */
public final class StringDecoder {
    /**
     * Read by buildLookupName and, through keyBytes[0], by every first-time reflective lookup in
     * decodeChars.
     */
    private static byte[] keyBytes = null;
    /**
     * Masked with 5, it seeds the lookup names built for both round steps in decodeChars.
     */
    private static int keyInt;
    /**
     * Per-round keys: charKeyA and charKeyC are XORed with a long constant and cut to 16 bits
     * before use, while charKeyB and charKeyD go to the reflected method as they are.
     */
    private static char charKeyD;
    private static char charKeyC;
    private static char charKeyA;
    private static char charKeyB;
    /**
     * Shared counters: decodeChars reads stateB and writes stateA and stateB, while the build
     * methods alternately write stateC and stateD.
     */
    private static int stateA;
    private static int stateB;
    private static int stateC;
    private static int stateD;
    public static String decodedA;
    public static String decodedB;
    public static String decodedC;
    public static String decodedD;
    public static String decodedE;
    public static String decodedF;
    public static String decodedG;
    public static String decodedH;
    public static String decodedI;
    public static String decodedJ;
    public static String decodedK;
    public static String decodedL;
    public static String decodedM;

    static {
        // Must come before any build call, since buildLookupName and the lookups in decodeChars
        // read keyBytes and keyInt.
        keyInt = 0;
        initKeys();
        // Every later update is (counter + positive constant) % 128, so from these starting values
        // each counter stays within 0 to 127.
        stateA = 0;
        stateB = 1;
        stateC = 0;
        stateD = 1;
        // decodeChars reads all four char keys on every round, so they are set before buildD, the
        // first builder that decodes.
        initCharKeys();
        decodedA = buildA();
        decodedB = buildB();
        decodedC = buildC();
        buildD();
        buildE();
        decodedD = buildF();
        decodedE = buildG();
        // decodedF and decodedJ come straight from dispatch; the current time, truncated to int,
        // is the third selector input.
        decodedF = (String) dispatch(new Object[0], -1197429701, 1197429703, (int) System.currentTimeMillis());
        decodedG = buildH();
        decodedH = buildI();
        decodedI = buildJ();
        decodedJ = (String) dispatch(new Object[0], -974880875, 974880875, (int) System.currentTimeMillis());
        decodedK = buildK();
        decodedL = buildL();
        decodedM = buildM();
        // After all fields are filled, stateC is moved once more from stateD.
        int next = stateD + 51;
        stateC = next % 128;
        int parity = next % 2;
    }

    /**
     * 依參數算出的選擇值決定呼叫哪個結果方法
     */
    public static Object dispatch(Object[] args, int sqsign, int eqsign, int t) {
        int notSqsign = ~sqsign;
        int notSqsignOrEqsign = notSqsign | eqsign;
        int notT = ~t;
        // A fixed linear combination of sqsign, eqsign and bitwise mixes of both with t; the shown
        // callers pass constant pairs and vary only t.
        int selector = sqsign * 755 + eqsign * -753
                + (~notSqsignOrEqsign | ~(notSqsign | t) | ~(eqsign | t)) * -754
                + (~(sqsign | notT | eqsign) | ~(notSqsignOrEqsign | t)) * -754
                + (notSqsign | notT) * 754;
        // Selector 1 picks emptyResult, 2 picks secondResult and any other value defaultResult,
        // with args passed through unchanged.
        return selector != 1 ? selector != 2 ? defaultResult(args) : secondResult(args) : emptyResult(args);
    }

    private static Object emptyResult(Object[] args) {
        int unused = 2 % 2;
        // Moves stateC from stateD, then stateD from the new stateC, and yields the empty string.
        int next = stateD + 9;
        int value = stateC = next % 128;
        int parity = next % 2;
        int nextValue = value + 21;
        stateD = nextValue % 128;
        if (nextValue % 2 == 0) {
            int failure = 60 / 0;
        }
        return "";
    }

    private static String buildA() {
        int unused = 2 % 2;
        // Starts from a dispatch result for a fixed argument pair; appending the empty string
        // leaves it unchanged.
        String result = new StringBuilder()
                .append((String) dispatch(new Object[0], -923118121, 923118122, (int) System.currentTimeMillis()))
                .append("").toString();
        // Example: with stateC at 100, stateD becomes (100 + 45) % 128 = 17.
        int next = stateC + 45;
        stateD = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return result;
    }

    private static String buildB() {
        int unused = 2 % 2;
        String result = new StringBuilder()
                .append((String) dispatch(new Object[0], -923118121, 923118122, (int) System.currentTimeMillis()))
                .append("").toString();
        // Unlike buildA, the step constant is 7, so stateC at 100 gives stateD 107.
        int next = stateC + 7;
        stateD = next % 128;
        int parity = next % 2;
        return result;
    }

    private static String buildC() {
        int unused = 2 % 2;
        String result = new StringBuilder()
                .append((String) dispatch(new Object[0], -923118121, 923118122, (int) System.currentTimeMillis()))
                .append("").toString();
        // Here stateC is moved from stateD, the reverse direction of buildA and buildB.
        int next = stateD + 27;
        stateC = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return result;
    }

    private static String buildD() {
        int unused = 2 % 2;
        StringBuilder builder = new StringBuilder()
                .append((String) dispatch(new Object[0], -923118121, 923118122, (int) System.currentTimeMillis()));
        // The kept length is 23 minus the window touch slop shifted right by 8 bits, so that
        // platform value decides how many decoded chars are kept.
        int length = 23 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        Object[] out = new Object[1];
        decodeChars("",
                length, out);
        // decodeChars leaves its output in out[0]; it is interned before being appended to the
        // dispatch prefix.
        String result = builder.append(((String) out[0]).intern()).toString();
        int next = stateC + 53;
        stateD = next % 128;
        if (next % 2 == 0) {
            int failure = 29 / 0;
        }
        return result;
    }

    /**
     * 每兩個字元一組，經 16 輪以反射取得的方法運算後寫回
     */
    private static void decodeChars(String encoded, int length, Object[] out) {
        try {
            int unused = 2 % 2;
            // stateB is read once here and stateA is updated from it; each pair in the loop then
            // rewrites stateB.
            int counter = stateB;
            int next = counter + 99;
            stateA = next % 128;
            int parity = next % 2;
            Object source;
            if (encoded != null) {
                int nextCounter = counter + 1;
                stateA = nextCounter % 128;
                int nextParity = nextCounter % 2;
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            char[] chars = (char[]) source;
            // The position lives in an object so it can be handed as an argument to the
            // reflectively called index method.
            IndexHolder holder = new IndexHolder();
            char[] decoded = new char[chars.length];
            holder.index = 0;
            char[] pair = new char[2];
            // Each step reads chars[index + 1], so the input must have an even length.
            while (holder.index < chars.length) {
                pair[0] = chars[holder.index];
                pair[1] = chars[holder.index + 1];
                int step = stateA + 59;
                stateB = step % 128;
                if (step % 2 == 0) {
                    int filler = 3 % 5;
                }
                // sum starts at 58224 and drops by 40503 per round, as int arithmetic: round 0
                // uses 58224, round 1 uses 17721 and round 2 uses -22782.
                int sum = 58224;
                int round = 0;
                while (true) {
                    Throwable error;
                    roundBlock: {
                        // Each of the 16 rounds first replaces the right char using the left one,
                        // then replaces the left char using the new right one.
                        if (round < 16) {
                            char right = pair[1];
                            char left = pair[0];
                            // By operator precedence this is (left + sum) ^ ((left << 4) + k),
                            // where k is charKeyA XORed with the long constant and kept to its low
                            // 16 bits.
                            int mixed = left + sum ^ (left << 4) + (char) (int) (charKeyA ^ 0xc850b81440db56c3L);
                            int shifted = left >>> 5;
                            char keyB = StringDecoder.charKeyB;
                            char newRight;
                            try {
                                Object[] callArgs = new Object[4];
                                callArgs[3] = (int) keyB;
                                callArgs[2] = shifted;
                                callArgs[1] = mixed;
                                callArgs[0] = (int) right;
                                // Both round steps share cache key -423576705, so class loading
                                // and name building happen only on the first lookup, and whichever
                                // step fills the entry supplies the method for both.
                                Object method = ReflectionCache.methodCache.get(-423576705);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(
                                            (ViewConfiguration.getLongPressTimeout() >> 16) + 16,
                                            528 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                            (char) (54336 - View.resolveSizeAndState(0, 0, 0)));
                                    // Name bytes come from buildLookupName with seed keyInt & 5
                                    // and keyBytes[0] passed as both offset and length.
                                    byte seed = (byte) (keyInt & 5);
                                    byte offset = (byte) keyBytes[0];
                                    Object[] nameOut = new Object[1];
                                    buildLookupName(seed, offset, (byte) offset, nameOut);
                                    // The target must be a static method taking four ints and
                                    // returning a Character, since it is invoked on null and its
                                    // result is unboxed.
                                    method = type.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(-423576705, method);
                                }
                                newRight = (Character) ((Method) method).invoke(null, callArgs);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break roundBlock;
                            }
                            // The new right char is stored first so that the left half of the same
                            // round works from it.
                            pair[1] = newRight;
                            char currentLeft = pair[0];
                            // Same shape as the right half, but with the new right char and
                            // charKeyC.
                            int mixedRight = newRight + sum
                                    ^ (newRight << 4) + (char) (int) (charKeyC ^ 0xc850b81440db56c3L);
                            int shiftedRight = newRight >>> 5;
                            char keyD = StringDecoder.charKeyD;
                            char newLeft;
                            try {
                                Object[] callArgs = new Object[4];
                                callArgs[3] = (int) keyD;
                                callArgs[2] = shiftedRight;
                                callArgs[1] = mixedRight;
                                callArgs[0] = (int) currentLeft;
                                Object method = ReflectionCache.methodCache.get(-423576705);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getMinimumFlingVelocity() >> 16)
                                            + 16, ImageFormat.getBitsPerPixel(0) + 529,
                                            (char) (54335 - TextUtils.lastIndexOf("", '0', 0, 0)));
                                    byte seed = (byte) (keyInt & 5);
                                    byte offset = (byte) keyBytes[0];
                                    Object[] nameOut = new Object[1];
                                    buildLookupName(seed, offset, (byte) offset, nameOut);
                                    method = type.getMethod((String) nameOut[0], int.class, int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(-423576705, method);
                                }
                                newLeft = (Character) ((Method) method).invoke(null, callArgs);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break roundBlock;
                            }
                            pair[0] = newLeft;
                            // Each finished round lowers sum before the next one starts.
                            sum -= 40503;
                            round++;
                            continue;
                        }
                        // After 16 rounds the pair is written at the current index; holder.index
                        // changes nowhere else in this method, so the next pair is reached only
                        // through the reflected call below.
                        decoded[holder.index] = pair[0];
                        decoded[holder.index + 1] = pair[1];
                        try {
                            Object[] callArgs = new Object[2];
                            callArgs[1] = holder;
                            callArgs[0] = holder;
                            // A separate cache key holds a static method taking two Objects, and
                            // both arguments are the same holder.
                            Object method = ReflectionCache.methodCache.get(758433632);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(15 - Drawable.resolveOpacity(0, 0),
                                        636 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                        (char) (Color.green(0) + 64024));
                                byte seed = (byte) keyBytes[0];
                                byte offset = (byte) seed;
                                Object[] nameOut = new Object[1];
                                buildLookupName(seed, offset, (byte) offset, nameOut);
                                method = type.getMethod((String) nameOut[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(758433632, method);
                            }
                            ((Method) method).invoke(null, callArgs);
                            // Leaves the round loop and returns to the outer loop for the next
                            // pair.
                            break;
                        } catch (Throwable thrown) {
                            error = thrown;
                        }
                    }
                    // Failures from any lookup or invoke arrive here, and a wrapped cause, such as
                    // the target exception of an InvocationTargetException, is thrown instead of
                    // its wrapper.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            // Only the first length chars of decoded form the result.
            out[0] = new String(decoded, 0, length);
        } catch (Throwable undeclared) {
            // rethrow lets any throwable, checked ones included, leave this method without a
            // throws clause.
            throw rethrow(undeclared);
        }
    }

    private static String buildE() {
        int unused = 2 % 2;
        StringBuilder builder = new StringBuilder()
                .append((String) dispatch(new Object[0], -923118121, 923118122, (int) System.currentTimeMillis()));
        // Same as buildD, except the kept length subtracts the edge slop shifted right by 16 bits.
        int length = 23 - (ViewConfiguration.getEdgeSlop() >> 16);
        Object[] out = new Object[1];
        decodeChars("",
                length, out);
        String result = builder.append(((String) out[0]).intern()).toString();
        // Example: stateD at 50 gives stateC (50 + 83) % 128 = 5.
        int next = stateD + 83;
        stateC = next % 128;
        if (next % 2 != 0) {
            int failure = 38 / 0;
        }
        return result;
    }

    private static String buildF() {
        int unused = 2 % 2;
        String result = new StringBuilder()
                .append((String) dispatch(new Object[0], -923118121, 923118122, (int) System.currentTimeMillis()))
                .append("").toString();
        // Example: stateC at 127 gives stateD (127 + 1) % 128 = 0.
        int next = stateC + 1;
        stateD = next % 128;
        if (next % 2 == 0) {
            int failure = 70 / 0;
        }
        return result;
    }

    private static String buildG() {
        int unused = 2 % 2;
        String result = new StringBuilder()
                .append((String) dispatch(new Object[0], -923118121, 923118122, (int) System.currentTimeMillis()))
                .append("").toString();
        // Example: stateD at 70 gives stateC (70 + 65) % 128 = 7.
        int next = stateD + 65;
        stateC = next % 128;
        int parity = next % 2;
        return result;
    }

    private static Object secondResult(Object[] args) {
        int unused = 2 % 2;
        // Reached from dispatch on selector 2; its string again comes from a dispatch call with
        // the fixed pair used by the builders.
        String result = new StringBuilder()
                .append((String) dispatch(new Object[0], -923118121, 923118122, (int) System.currentTimeMillis()))
                .append("").toString();
        int next = stateD + 63;
        stateC = next % 128;
        if (next % 2 != 0) {
            int failure = 70 / 0;
        }
        return result;
    }

    private static String buildH() {
        int unused = 2 % 2;
        String result = new StringBuilder()
                .append((String) dispatch(new Object[0], -923118121, 923118122, (int) System.currentTimeMillis()))
                .append("").toString();
        // Example: stateD at 30 gives stateC (30 + 103) % 128 = 5.
        int next = stateD + 103;
        stateC = next % 128;
        int parity = next % 2;
        return result;
    }

    private static String buildI() {
        int unused = 2 % 2;
        String result = new StringBuilder()
                .append((String) dispatch(new Object[0], -923118121, 923118122, (int) System.currentTimeMillis()))
                .append("").toString();
        // Uses the same step as buildE, so equal stateD values give equal stateC values.
        int next = stateD + 83;
        stateC = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    private static String buildJ() {
        int unused = 2 % 2;
        String result = new StringBuilder()
                .append((String) dispatch(new Object[0], -923118121, 923118122, (int) System.currentTimeMillis()))
                .append("").toString();
        // Uses the same step constant as secondResult.
        int next = stateD + 63;
        stateC = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return result;
    }

    private static Object defaultResult(Object[] args) {
        int unused = 2 % 2;
        // Reached from dispatch whenever the selector is neither 1 nor 2.
        String result = new StringBuilder()
                .append((String) dispatch(new Object[0], -923118121, 923118122, (int) System.currentTimeMillis()))
                .append("").toString();
        int next = stateC + 123;
        stateD = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return result;
    }

    private static String buildK() {
        int unused = 2 % 2;
        String result = new StringBuilder()
                .append((String) dispatch(new Object[0], -923118121, 923118122, (int) System.currentTimeMillis()))
                .append("").toString();
        // Example: stateD at 10 gives stateC (10 + 119) % 128 = 1.
        int next = stateD + 119;
        stateC = next % 128;
        int parity = next % 2;
        return result;
    }

    private static String buildL() {
        int unused = 2 % 2;
        String result = new StringBuilder()
                .append((String) dispatch(new Object[0], -923118121, 923118122, (int) System.currentTimeMillis()))
                .append("").toString();
        // Example: stateC at 100 gives stateD (100 + 33) % 128 = 5.
        int next = stateC + 33;
        stateD = next % 128;
        int parity = next % 2;
        return result;
    }

    private static String buildM() {
        int unused = 2 % 2;
        String result = new StringBuilder()
                .append((String) dispatch(new Object[0], -923118121, 923118122, (int) System.currentTimeMillis()))
                .append("").toString();
        // Example: stateD at 60 gives stateC (60 + 71) % 128 = 3.
        int next = stateD + 71;
        stateC = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return result;
    }

    static void initCharKeys() {
        // Only the low 16 bits of the constant XORed with charKeyA and charKeyC matter, because
        // the result is cast to char.
        charKeyC = '\u8887';
        charKeyD = '\ube48';
        charKeyA = '\u77e6';
        charKeyB = '\u32fa';
    }

    private static String buildN() {
        // Uses the argument pair that produces decodedJ in the static block.
        return (String) dispatch(new Object[0], -974880875, 974880875, (int) System.currentTimeMillis());
    }

    private static String buildO() {
        // Uses the argument pair that produces decodedF in the static block.
        return (String) dispatch(new Object[0], -1197429701, 1197429703, (int) System.currentTimeMillis());
    }

    private static String buildP() {
        // Uses the fixed argument pair shared by every builder.
        return (String) dispatch(new Object[0], -923118121, 923118122, (int) System.currentTimeMillis());
    }

    private static void buildLookupName(byte seed, int offset, short length, Object[] out) {
        // Reading starts at 5 - 2 * offset in keyBytes; the first byte is seed * 53 + 68, and each
        // later byte adds the next keyBytes entry to a running value.
        int index = 5 - offset * 2;
        int value = seed * 53 + 68;
        int doubled = length * 2;
        byte[] source = keyBytes;
        // The output holds 1 - 2 * length bytes, so length must be zero or negative: length 0
        // writes one byte and returns at once, while length -1 writes three bytes at positions 0
        // to 2.
        byte[] result = new byte[1 - doubled];
        int last = 0 - doubled;
        int position;
        if (source == null) {
            // With no table, the first value becomes last + index and reading starts one entry
            // further on.
            value = last + index;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                // new String(bytes, 0) uses 0 as the high byte, so each char takes its byte's
                // unsigned value.
                out[0] = new String(result, 0);
                return;
            }
            position++;
            value += source[index];
            index++;
        }
    }

    static void initKeys() {
        // keyBytes feeds buildLookupName and keyBytes[0] in decodeChars, while keyInt & 5 seeds
        // the round-step lookup names.
        keyBytes = new byte[]{};
        keyInt = 0xFB;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to the type parameter lets a checked throwable pass as T; the
        // RuntimeException return type only lets callers write throw rethrow(...) so the compiler
        // sees the method end.
        throw (T) thrown;
    }
}
