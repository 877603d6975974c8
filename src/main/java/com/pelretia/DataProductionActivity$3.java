/*
 * Click listener that sends a POST request. It copies MHB.baseParams into a new HashMap and adds
 * MHB.primaryParam and MHB.secondaryParam under two keys that decryptString produces. It then
 * passes the map to ApiRequest.send, together with the activity's context, ApiConfig.endpoint, a
 * DataProductionActivity$3$2 callback and an empty HashMap. decryptString turns each input char
 * into a long through one reflected method and moves a shared File state along through a second
 * one. decodeString builds the names of those methods from the static decodeTable. Each Method is
 * cached in ReflectionCache.methodCache under a fixed int key, so the lookup happens only on a
 * cache miss.
 */
package com.pelretia;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.calvazo.mhbsdk.MHB;
import com.calvazo.mhbsdk.api.ApiRequest;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.HashMap;

final class DataProductionActivity$3 implements View.OnClickListener {
    /**
     * Byte table that decodeString reads. The static initializer sets it through initDecodeTable
     * before any decode can run.
     */
    private static byte[] decodeTable = null;
    private static int decodeKeyLength = 0;
    private static int decodeCounter = 0;
    private static int decodeCounterResult = 1;
    private static int clickCounter = 0;
    private static int clickCounterResult = 1;
    /**
     * Combined with a fixed mask in decryptString, either by addition or by XOR depending on the
     * branch, to offset each long that the first reflected method returns.
     */
    private static long _decryptkey = 3803780942743378251L;
    /**
     * Owning activity. DataProductionActivity$3$2 reaches it through its parent field to get the
     * context for the login screen.
     */
    final DataProductionActivity activity;

    static {
        // Runs once when the class loads, so decodeTable is set before the first call to
        // decodeString.
        initDecodeTable();
    }

    DataProductionActivity$3(DataProductionActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int unused = 2 % 2;
        Object[] requestArgs = new Object[6];
        // The copy keeps the two puts below out of MHB.baseParams itself, so repeated clicks each
        // start from the same base entries.
        AbstractMap params = new HashMap<>(MHB.baseParams);
        Object[] firstKey = new Object[1];
        // The key argument is a fixed offset plus a platform value. The decoded text comes back in
        // firstKey[0] and is interned before it is used as a map key.
        decryptString("", (ViewConfiguration.getScrollDefaultDelay() >> 16) + 2953, firstKey);
        params.put(((String) firstKey[0]).intern(), MHB.primaryParam);
        Object[] secondKey = new Object[1];
        decryptString("", 63901 - View.resolveSize(0, 0), secondKey);
        params.put(((String) secondKey[0]).intern(), MHB.secondaryParam);
        // The slots are positional: context, endpoint, parameters, callback, HTTP method, then an
        // extra empty map. All six go to ApiRequest.send as one Object array.
        requestArgs[0] = DataProductionActivity.access$45400(this.activity);
        requestArgs[1] = ApiConfig.endpoint;
        requestArgs[2] = params;
        requestArgs[3] = new DataProductionActivity$3$2(this);
        requestArgs[4] = ApiRequest.HttpConnectType.HTTP_POST;
        requestArgs[5] = new HashMap<>();
        // The two int literals are passed unchanged. The last argument is the current time in
        // milliseconds cast to int, so it wraps and can be negative.
        ApiRequest.send(requestArgs, 1543355126, -1543355116, (int) System.currentTimeMillis());
        int counter = clickCounter + 109;
        clickCounterResult = counter % 128;
        int parity = counter % 2;
    }

    // Decodes the text with the given key through reflectively loaded methods and stores it in result[0].
    private static void decryptString(String encrypted, int key, Object[] result) {
        try {
            int unused = 2 % 2;
            Object source;
            // A null input passes through as source. chars.length then throws
            // NullPointerException, and the outer catch rethrows it.
            if (encrypted != null) {
                int counter = decodeCounter + 91;
                decodeCounterResult = counter % 128;
                int parity = counter % 2;
                source = encrypted.toCharArray();
            } else {
                source = encrypted;
            }
            char[] chars = (char[]) source;
            // state carries the key and the current index across the reflected calls. Nothing in
            // this method increments state.index, so each loop ends only when a reflected call
            // moves it forward.
            File state = new File();
            state.key = key;
            int length = chars.length;
            // One long per input char. The first pass fills the array, and the second pass narrows
            // each value to a char.
            long[] values = new long[length];
            state.index = 0;
            Throwable error;
            // First pass: for each index, turn the char into a long with the reflected (int,
            // Object, Object) method, mix it with _decryptkey, then call the reflected (Object,
            // Object) method on state.
            while (true) {
                if (state.index < chars.length) {
                    int counter = decodeCounter + 119;
                    decodeCounterResult = counter % 128;
                    // Both branches take the same steps. They differ only in how the long is mixed
                    // with _decryptkey and in the platform expressions used to load the class on a
                    // cache miss.
                    if (counter % 2 == 0) {
                        int index = state.index;
                        char c = chars[state.index];
                        long longValue;
                        try {
                            Object[] invokeArgs = new Object[3];
                            invokeArgs[2] = state;
                            invokeArgs[1] = state;
                            invokeArgs[0] = (int) c;
                            // On a miss, ReflectionCache.loadClass supplies the class and
                            // decodeString supplies the method name. The method must be static,
                            // because invoke gets a null receiver.
                            Object method = ReflectionCache.methodCache.get(-1376699019);
                            if (method == null) {
                                Class cipherClass = (Class) ReflectionCache.loadClass(View.combineMeasuredStates(0, 0) + 24,
                                        View.MeasureSpec.getMode(0) + 362, (char) (View.MeasureSpec.getMode(0) + 34150));
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] methodName = new Object[1];
                                decodeString(zero, zeroCopy, (byte) (zeroCopy + 1), methodName);
                                method = cipherClass.getMethod((String) methodName[0], int.class, Object.class, Object.class);
                                ReflectionCache.methodCache.put(-1376699019, method);
                            }
                            // If the method returns another type, the cast fails with
                            // ClassCastException; a null return fails on unboxing. Both are caught
                            // below and end the pass.
                            longValue = (Long) ((Method) method).invoke(null, invokeArgs);
                        } catch (Throwable thrown) {
                            // Any failure leaves the loops through the chain of breaks and reaches
                            // the rethrow code after them.
                            error = thrown;
                            break;
                        }
                        // This branch adds (_decryptkey | mask), while the other branch XORs with
                        // (_decryptkey ^ mask), so the two give different longs for the same
                        // input.
                        values[index] = longValue + (_decryptkey | 0xed936294d47a535bL);
                        try {
                            Object[] invokeArgs = new Object[2];
                            invokeArgs[1] = state;
                            invokeArgs[0] = state;
                            // The key 1140458865 is shared by all three call sites, so the first
                            // site that misses fills the cache for the others.
                            Object method = ReflectionCache.methodCache.get(1140458865);
                            if (method == null) {
                                int sizeArg = 16 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                                int offsetArg = 386 - TextUtils.indexOf("", "", 0, 0);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class cipherClass = (Class) ReflectionCache.loadClass(sizeArg, offsetArg,
                                        (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1));
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] methodName = new Object[1];
                                decodeString(zero, zeroCopy, (byte) zeroCopy, methodName);
                                method = cipherClass.getMethod((String) methodName[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1140458865, method);
                            }
                            ((Method) method).invoke(null, invokeArgs);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break;
                        }
                    } else {
                        int index = state.index;
                        char c = chars[state.index];
                        long longValue;
                        try {
                            Object[] invokeArgs = new Object[3];
                            invokeArgs[2] = state;
                            invokeArgs[1] = state;
                            invokeArgs[0] = (int) c;
                            Object method = ReflectionCache.methodCache.get(-1376699019);
                            if (method == null) {
                                Class cipherClass = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0') + 25,
                                        (ViewConfiguration.getEdgeSlop() >> 16) + 362,
                                        (char) (34149 - ImageFormat.getBitsPerPixel(0)));
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] methodName = new Object[1];
                                decodeString(zero, zeroCopy, (byte) (zeroCopy + 1), methodName);
                                method = cipherClass.getMethod((String) methodName[0], int.class, Object.class, Object.class);
                                ReflectionCache.methodCache.put(-1376699019, method);
                            }
                            longValue = (Long) ((Method) method).invoke(null, invokeArgs);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break;
                        }
                        // The XOR variant of the mixing step. Otherwise this branch matches the
                        // one above.
                        values[index] = longValue ^ (_decryptkey ^ 0xed936294d47a535bL);
                        try {
                            Object[] invokeArgs = new Object[2];
                            invokeArgs[1] = state;
                            invokeArgs[0] = state;
                            Object method = ReflectionCache.methodCache.get(1140458865);
                            if (method == null) {
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                Class cipherClass = (Class) ReflectionCache.loadClass(16
                                        - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                        386 - ExpandableListView.getPackedPositionType(0L),
                                        (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] methodName = new Object[1];
                                decodeString(zero, zeroCopy, (byte) zeroCopy, methodName);
                                method = cipherClass.getMethod((String) methodName[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1140458865, method);
                            }
                            ((Method) method).invoke(null, invokeArgs);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break;
                        }
                    }
                    int nextCounter = decodeCounter + 89;
                    decodeCounterResult = nextCounter % 128;
                    int nextParity = nextCounter % 2;
                    continue;
                }
                // Second pass: reset state.index and keep only the low 16 bits of each long. For
                // example, 0x10041 becomes the int 65601, and the char cast yields 65, 'A'.
                char[] decoded = new char[length];
                state.index = 0;
                while (true) {
                    if (state.index >= chars.length) {
                        // The only normal return, reached once the index reaches the input length.
                        result[0] = new String(decoded);
                        return;
                    }
                    decoded[state.index] = (char) (int) values[state.index];
                    try {
                        Object[] invokeArgs = new Object[2];
                        invokeArgs[1] = state;
                        invokeArgs[0] = state;
                        // The same cached method as in the first pass, and again the only thing
                        // here that can move state.index forward.
                        Object method = ReflectionCache.methodCache.get(1140458865);
                        if (method == null) {
                            int sizeArg = Color.blue(0) + 16;
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class cipherClass = (Class) ReflectionCache.loadClass(sizeArg,
                                    387 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                    (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] methodName = new Object[1];
                            decodeString(zero, zeroCopy, (byte) zeroCopy, methodName);
                            method = cipherClass.getMethod((String) methodName[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(1140458865, method);
                        }
                        ((Method) method).invoke(null, invokeArgs);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break;
                    }
                }
                // Reached only after a break from one of the loops, so error is always set when
                // control gets here.
                break;
            }
            // Method.invoke wraps exceptions thrown by the invoked method in
            // InvocationTargetException. Throwing the cause surfaces the invoked method's
            // exception; without a cause, error itself is thrown.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            // rethrowUnchecked lets checked exceptions escape without a throws clause. Its
            // RuntimeException return type only lets this line be written as a throw.
            throw rethrowUnchecked(undeclared);
        }
    }

    // Builds a string from the decode table and stores it in result[0].
    private static void decodeString(int lengthSeed, byte offsetSeed, int valueSeed, Object[] result) {
        // The output holds 1 - 4*lengthSeed bytes. Every caller in this class passes 0, which
        // gives a one-byte result.
        int scaledLength = lengthSeed * 4;
        // The first byte is 116 - 4*valueSeed, so valueSeed 1 starts 4 lower than valueSeed 0.
        // Each later byte adds the next table entry to the previous value.
        int value = 116 - valueSeed * 4;
        int tableIndex = 3 - offsetSeed * 2;
        byte[] table = decodeTable;
        byte[] bytes = new byte[1 - scaledLength];
        int lastIndex = 0 - scaledLength;
        int position;
        // Without a table, the start value is shifted by tableIndex. With lengthSeed 0, the loop
        // stores one byte and returns before it reads the table.
        if (table == null) {
            position = 0;
            value = tableIndex + value;
        } else {
            position = 0;
        }
        while (true) {
            tableIndex++;
            bytes[position] = (byte) value;
            if (position == lastIndex) {
                // String(byte[], int hibyte) builds each char from a byte, with 0 as the high
                // byte, so every char stays in the range 0 to 255.
                result[0] = new String(bytes, 0);
                return;
            }
            position++;
            value = table[tableIndex] + value;
        }
    }

    static void initDecodeTable() {
        // Assigns a new array on each call, so a later call changes what every following
        // decodeString reads.
        decodeTable = new byte[]{};
        decodeKeyLength = 143;
    }

    /**
     * The cast targets the inferred type parameter, which erases to Throwable, so any exception,
     * checked or not, is thrown as is. The method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
