/*
 * Sends one data request and turns the server's reply into a result code or a saved file. The
 * static map localUseData and the caller's info string are posted to ApiConfig.dataUrl through
 * ApiRequest.dispatch, and an anonymous callback reads the reply. requestData never touches the
 * network when presetCode is already set, and it reports "06" for empty info or "098" when no
 * network is available. The callback parses a status and a "sub" list, then branches on the first
 * entry's "oType" value. Type "1" makes writeBase64File save a base64 payload under the app's
 * files directory. Every method also advances the shared counters stateA and stateB.
 */
package com.calvazo.mhbsdk;
import android.content.Context;
import android.graphics.PointF;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import com.pelretia.ApiConfig;
import com.pelretia.CounterHolder;
import com.pelretia.NetworkChecker;
import com.pelretia.ReflectionCache;
import com.pelretia.ResponseParser;
import com.calvazo.mhbsdk.api.ApiRequest;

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

/**
 * Instance methods need context to be set, because the network check, the request and the file
 * writing all use it.
 */
public class MHB {
    private static byte[] decodeKeyBytes = null;
    private static final int decodeKeyOffset = 0;
    public static String preDataText;
    /**
     * Base request parameters; requestData copies this map into every request and never changes
     * it.
     */
    public static HashMap<String, String> localUseData;
    public static ArrayList<HashMap<String, String>> fileDataList;
    public static String procText;
    private static int counterA;
    private static int counterB;
    /**
     * stateB and stateA are shared counters that hold values in 0..127, because each update adds a
     * constant and reduces modulo 128; the parity of the sum chooses between two branches.
     */
    static int stateB;
    static int stateA;
    public static boolean fetchFlag;
    public static boolean configureFlag;
    private static Long cachedLongValue;
    /**
     * When non-empty, requestData dispatches this code with a true flag instead of making a
     * request.
     */
    private String presetCode = "";
    private Context context;

    private void requestData(String info) {
        int zero = 2 % 2;
        // For example, stateA 23 gives step 128, so stateB becomes 0 and the even branch runs.
        int step = stateA + 105;
        stateB = step % 128;
        // Breaking out of this block skips the whole request and goes straight to dispatching
        // presetCode with a true flag at the end of the method; falling through it means no preset
        // code is held.
        usePreset: {
            if (step % 2 != 0) {
                boolean empty = TextUtils.isEmpty(this.presetCode);
                int trap = 48 / 0;
                if (!empty) {
                    break usePreset;
                }
            } else if (!TextUtils.isEmpty(this.presetCode)) {
                break usePreset;
            }
            // TextUtils.isEmpty treats null as empty, so a null or "" info skips the request and
            // reports "06".
            if (!TextUtils.isEmpty(info)) {
                // Without a network the code "098" goes to dispatch with a false flag; both parity
                // branches do the same thing and differ only in how they advance the counters.
                if (!NetworkChecker.isAvailable(context)) {
                    int next = stateB + 111;
                    stateA = next % 128;
                    if (next % 2 == 0) {
                        dispatch(new Object[]{this, "098", Boolean.valueOf(false)}, -1104788854, 1104788859,
                                System.identityHashCode(this));
                        return;
                    }
                    dispatch(new Object[]{this, "098", Boolean.valueOf(false)}, -1104788854, 1104788859,
                            System.identityHashCode(this));
                    return;
                }
                // The six slots are read in order by ApiRequest.dispatch: context, target URL,
                // parameter map, callback, connection type and a final null.
                Object[] requestArgs = new Object[6];
                // Copying keeps the shared static map free of the per-call info entry. The HashMap
                // copy constructor needs localUseData to be non-null.
                AbstractMap params = new HashMap<>(localUseData);
                byte keyByte = (byte) (TextUtils.indexOf("", "") + 27);
                int keyShift = 10 - View.getDefaultSize(0, 0);
                Object[] decodedKey = new Object[1];
                // decodeString writes the parameter name for info into decodedKey[0]; it is
                // interned before use as the map key.
                decodeString(keyByte, "", keyShift, decodedKey);
                params.put(((String) decodedKey[0]).intern(), info);
                requestArgs[0] = context;
                requestArgs[1] = ApiConfig.dataUrl;
                requestArgs[2] = params;
                // The callback saves this instance so it can reach writeBase64File and
                // reportResult later.
                MHB self = this;
                requestArgs[3] = new ApiRequest.RequestCallback() {
                    // These statics belong to the callback class alone and are kept apart from
                    // MHB's own counters of the same names.
                    private static byte[] keyBytes = null;
                    private static int keyOffset = 0;
                    private static int counterA;
                    private static int counterB;
                    private static int stateA;
                    private static int stateB;
                    private static char[] charTable;

                    static {
                        // The static initializer runs before any decode, so keyBytes and charTable
                        // are set before decodeName or decodeChars reads them.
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
                        // Type erasure makes the cast to T do nothing at runtime, so a checked
                        // throwable leaves the method without being declared or wrapped; callers
                        // write "throw rethrow(x)" only to satisfy the compiler.
                        throw (T) t;
                    }

                    // Rebuilds an obfuscated string from the char table using the given key.
                    private static void decodeChars(int[] key, boolean reverse, String mask, Object[] out) throws Exception {
                        // key must hold four ints: start index into charTable, output length, a
                        // shift subtracted from every char, and a left rotation. The result string
                        // is written to out[0].
                        Object maskData = mask;
                        int zero = 2 % 2;
                        int step = counterA + 69;
                        counterB = step % 128;
                        int parity = step % 2;
                        // ISO-8859-1 maps each char to exactly one byte, so mask byte i lines up
                        // with output char i; the mask must therefore be at least length long.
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
                            // Each table char is first mapped through a static one-argument method
                            // found by reflection. The Method is cached in
                            // ReflectionCache.methodCache under a fixed int key, so the lookup
                            // happens only once.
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
                            // Only the slice from start to start plus length is kept, so start +
                            // length must not exceed the table length.
                            System.arraycopy(table, start, result, 0, length);
                            if (maskBytes != null) {
                                char[] masked = new char[length];
                                // counter.index is the loop index. Nothing in the loop body moves
                                // it except the reflected call below, which receives counter, so
                                // the loop ends only if that call advances it.
                                counter.index = 0;
                                char previous = '\0';
                                while (counter.index < length) {
                                    // A mask byte of 1 picks one reflected two-argument transform
                                    // and any other byte picks the second. Both receive the
                                    // current char and the previous output char, so each output
                                    // depends on the one before it.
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
                                    // The freshly produced char becomes the "previous" input for
                                    // the next position; it is '\0' for the first.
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
                            // Left rotation by rotation places the first rotation chars at the
                            // end. For length 5 and rotation 2, "abcde" becomes "cdeab":
                            // copy[0..1] goes to result[3..4] and copy[2..4] goes to result[0..2].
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
                            // Reversal sets reversed[i] = result[length - i - 1], so "cdeab"
                            // becomes "baedc".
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
                            // Every char is lowered by key[2]; with a shift of 3, 'd' becomes 'a'.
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
                        // Method.invoke wraps an exception thrown by the target in
                        // InvocationTargetException, so the cause is thrown instead when one
                        // exists.
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw rethrow(cause);
                        }
                        throw rethrow(failure);
                    }

                    @Override
                    public final void onResponse(String response) {
                        int zero = 2 % 2;
                        int step = stateA + 17;
                        stateB = step % 128;
                        int parity = step % 2;
                        AbstractList list;
                        Throwable e;
                        otherTypes: {
                            typeGiven: {
                                try {
                                    // The parsed reply must hold a status entry. A missing status
                                    // gives a NullPointerException on equals, which the catch
                                    // below turns into "095".
                                    AbstractMap result = ResponseParser.parseMap(response);
                                    int[] key = {};
                                    Object[] decoded = new Object[1];
                                    // decodeChars supplies the key for the status entry, and a
                                    // second call supplies the value that means success.
                                    decodeChars(key, false, "", decoded);
                                    String status = (String) result.get(((String) decoded[0]).intern());
                                    int[] key1 = {};
                                    Object[] decoded1 = new Object[1];
                                    decodeChars(key1, false, "", decoded1);
                                    if (status.equals(((String) decoded1[0]).intern())) {
                                        // The "sub" entry is parsed as a list and only its first
                                        // element is examined. An empty list throws
                                        // IndexOutOfBoundsException, which is caught and reported
                                        // as "095".
                                        list = ResponseParser.parseList((String) result.get("sub"));
                                        if (((HashMap) list.get(0)).get("oType") != null
                                                && ((String) ((HashMap) list.get(0)).get("oType")).equals("1")) {
                                            // The size stays 0 if "oFileSize" is missing or is not
                                            // a valid long.
                                            Number number = Long.valueOf("0");
                                            try {
                                                number = Long.valueOf((String) ((HashMap) list.get(0)).get("oFileSize"));
                                            } catch (Exception e1) {
                                                // keeps a size of 0 when the value is missing or not a number
                                            }
                                            Object[] args = new Object[5];
                                            // The base64 text in "oFile" is saved under
                                            // "oFileName". A size over the free space or a name
                                            // that resolves outside the files directory throws,
                                            // and the catch reports "095".
                                            FileInputStream stream = self.writeBase64File(
                                                    (String) ((HashMap) list.get(0)).get("oFileName"),
                                                    number.longValue(), (String) ((HashMap) list.get(0)).get("oFile"));
                                            args[0] = self;
                                            args[1] = info;
                                            args[2] = stream;
                                            args[3] = (String) ((HashMap) list.get(0)).get("");
                                            args[4] = (String) ((HashMap) list.get(0)).get("oFileName");
                                            // The open stream goes to dispatch together with this
                                            // instance, the original info and the file name.
                                            MHB.dispatch(args, 886576770, -886576770, (int) System.currentTimeMillis());
                                            return;
                                        }
                                        // A non-null oType other than "1" exits typeGiven and is
                                        // checked for "2" below. A null oType exits otherTypes and
                                        // ends in the final "095" report.
                                        if (((HashMap) list.get(0)).get("oType") != null) {
                                            break typeGiven;
                                        }
                                        break otherTypes;
                                    }
                                    // When the status does not match, the value stored under a
                                    // third decoded key is reported as the result with a true
                                    // flag.
                                    MHB mhb = self;
                                    int[] key2 = {};
                                    Object[] decoded2 = new Object[1];
                                    decodeChars(key2, false, "", decoded2);
                                    mhb.reportResult((String) result.get(((String) decoded2[0]).intern()), true);
                                } catch (Exception e1) {
                                    e = e1;
                                    e.printStackTrace();
                                    self.reportResult("095", true);
                                    return;
                                }
                                int next = stateB + 7;
                                stateA = next % 128;
                                if (next % 2 != 0) {
                                    throw null;
                                }
                                return;
                            }
                            // Only a non-null oType that is not "1" reaches this point.
                            int next = stateA + 93;
                            stateB = next % 128;
                            int nextParity = next % 2;
                            try {
                                // oType "2" reports "04" with a false flag; any other value leaves
                                // otherTypes and goes on to the checks for "3" and "4".
                                if (((String) ((HashMap) list.get(0)).get("oType")).equals("2")) {
                                    self.reportResult("04", false);
                                    return;
                                }
                            } catch (Exception e1) {
                                e = e1;
                                e.printStackTrace();
                                self.reportResult("095", true);
                                return;
                            }
                        }
                        try {
                            // Here oType "4" reports "206" and a null or unrecognized oType
                            // reports "095" with a true flag. oType "3" falls through to report
                            // "05".
                            if (((HashMap) list.get(0)).get("oType") == null
                                    || !((String) ((HashMap) list.get(0)).get("oType")).equals("3")) {
                                if (((HashMap) list.get(0)).get("oType") != null
                                        && ((String) ((HashMap) list.get(0)).get("oType")).equals("4")) {
                                    self.reportResult("206", false);
                                    return;
                                }
                                self.reportResult("095", true);
                                return;
                            }
                        } catch (Exception e1) {
                            e = e1;
                            e.printStackTrace();
                            self.reportResult("095", true);
                            return;
                        }
                        int next = stateA + 113;
                        stateB = next % 128;
                        int nextParity = next % 2;
                        try {
                            // This is reached only for oType "3".
                            self.reportResult("05", false);
                            return;
                        } catch (Exception e1) {
                            e = e1;
                        }
                        e.printStackTrace();
                        self.reportResult("095", true);
                    }

                    @Override
                    public final void onError() {
                        // The flag sent with "99" depends on parity. For example, stateA 0 gives
                        // step 29, which is odd, so the flag is true; stateA 1 gives 30, so the
                        // flag is false.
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
                        mhb.reportResult("99", flag);
                        int next = stateA + 125;
                        stateB = next % 128;
                        if (next % 2 == 0) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                    }

                    // Builds a reflective method name from the key bytes.
                    private static void decodeName(int indexSeed, int valueSeed, byte lengthSeed, Object[] out) {
                        // The output has 1 - 2 * lengthSeed bytes. Every call here passes 0, so
                        // the array holds a single byte, the loop stops after its first write and
                        // keyBytes[index] is never read.
                        int index = 4 - indexSeed * 2;
                        int last = lengthSeed * 2;
                        int value = 120 - valueSeed;
                        byte[] key = keyBytes;
                        byte[] bytes = new byte[1 - last];
                        int end = 0 - last;
                        int pos;
                        // A null keyBytes folds the index into the starting value. initKeyBytes
                        // always sets a non-null array first, so this path does not run after
                        // class initialization.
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
                                // The String(byte[], int) constructor makes each char from one
                                // byte with a high byte of zero, so each byte gives exactly one
                                // char.
                                out[0] = new String(bytes, 0);
                                return;
                            }
                            pos++;
                            value += key[index];
                            index++;
                        }
                    }

                    static void initKeyBytes() {
                        // keyBytes is empty, so decodeName works only for one-byte names, which
                        // never index into it.
                        keyBytes = new byte[]{};
                        keyOffset = 127;
                    }
                };
                // The reply arrives through onResponse or onError of the callback placed in slot
                // 3.
                requestArgs[4] = ApiRequest.HttpConnectType.HTTP_POST;
                requestArgs[5] = null;
                // The last argument is the current time in milliseconds truncated to an int.
                ApiRequest.dispatch(requestArgs, 1543355126, -1543355116, (int) System.currentTimeMillis());
                return;
            }
            dispatch(new Object[]{this, "06", Boolean.valueOf(false)}, -1104788854, 1104788859,
                    System.identityHashCode(this));
            int next = stateB + 57;
            stateA = next % 128;
            int nextParity = next % 2;
            return;
        }
        // The preset path sends this instance, presetCode and a true flag to dispatch, the same
        // call pattern as the error codes but with the flag set.
        Object[] args = new Object[3];
        String code = this.presetCode;
        args[0] = this;
        args[1] = code;
        args[2] = true;
        dispatch(args, -1104788854, 1104788859, System.identityHashCode(this));
    }

    private FileInputStream writeBase64File(String fileName, long fileSize, String base64File) throws Exception {
        int zero = 2 % 2;
        // Free space is measured on the volume that holds the app's private files directory, which
        // is where the file is written.
        StatFs statFs = new StatFs(context.getFilesDir().getPath());
        int step = stateA + 35;
        stateB = step % 128;
        long availabeBytes;
        if (step % 2 != 0) {
            availabeBytes = statFs.getBlockSizeLong() & statFs.getAvailableBlocksLong();
        } else {
            // Free bytes are block size times available blocks. For example, 4096 * 1000 gives
            // 4,096,000 bytes, which is 4000 KB after the division below.
            availabeBytes = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
        }
        long availabeRoroteMBytes = availabeBytes / 1048576L;
        PointF.length(0.0F, 0.0F);
        android.os.Process.getElapsedCpuTime();
        long availabeRoroteKBytes = availabeBytes / 1024L;
        ViewConfiguration.getEdgeSlop();
        TextUtils.lastIndexOf("", '0');
        // fileSize is compared with free space in whole kilobytes. With 4000 KB free, a fileSize
        // of 5000 throws an exception with the message "01" before anything is decoded or written.
        if (fileSize > availabeRoroteKBytes) {
            throw new Exception("01");
        }
        // Flag 0 is Base64.DEFAULT, and malformed input makes decode throw
        // IllegalArgumentException.
        byte[] pdfDatas = Base64.decode(base64File, 0);
        File filesDir = context.getFilesDir();
        File decodedPdfFile = new File(filesDir, fileName);
        // Canonical paths resolve ".." and links, so a name such as "../x" lands outside filesDir
        // and is refused. The added separator also refuses a name that resolves to filesDir
        // itself.
        if (!decodedPdfFile.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator)) {
            throw new Exception("095");
        }
        // FileOutputStream truncates any existing file of that name, so a repeated download
        // replaces the earlier contents.
        FileOutputStream fileStream = new FileOutputStream(decodedPdfFile);
        OutputStream os = new BufferedOutputStream(fileStream);
        os.write(pdfDatas);
        os.flush();
        os.close();
        // The file is reopened for reading after the writer is closed. The returned stream is left
        // open, and nothing in this method closes it.
        FileInputStream fileInputStream = new FileInputStream(decodedPdfFile);
        int next = stateB + 103;
        stateA = next % 128;
        if (next % 2 == 0) {
            int trap = 3 / 0;
        }
        return fileInputStream;
    }
}
