/*
 * Handles the medical-data request result. onSuccess parses the response into a map, reads a
 * result code under a key name built at run time by decodeBlocks, and compares it with an expected
 * value built the same way. A mismatch shows rMsg, and an oType of "2" can restart the activity's
 * worker until the retry limit is reached. Otherwise the sub field is parsed into MedicalInfoData
 * objects, the progress dialog is shown and MonthListBuilder continues on a new thread.
 * decodeBlocks runs a 16-round block transform whose helper methods are found by reflection, named
 * through decodeString and cached in ReflectionCache, while static counters advance modulo 128
 * across calls.
 */
package com.pelretia;

import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.calvazo.mhbsdk.R;
import com.calvazo.mhbsdk.api.ApiRequest;
import com.calvazo.mhbsdk.domain.MedicalInfoData;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.List;

/**
 * Callback for processing the API result.
 * Parses the server response, handles error codes, and populates
 * the medical info list for display.
 */
final class ResultCallback implements ApiRequest.RequestCallback {
    /**
     * Byte source that decodeString reads; initStatics fills it from the static initializer before
     * any decoding runs.
     */
    private static byte[] encodedBytes = null;
    /**
     * Ends as 94 after class setup. Its low two bits seed the name lookup for the int mapping
     * method: 94 & 3 is 2, so first is 2 and second is 0.
     */
    private static int offset;
    /**
     * cursorA and cursorB are shared counters kept below 128 in decodeBlocks; the parity of
     * cursorA plus 111 picks one of the two branches of the key loop.
     */
    private static int cursorA;
    private static int cursorB;
    /**
     * startIndex and mask are the counters that onSuccess and onFailure advance, also kept below
     * 128.
     */
    private static int startIndex;
    private static int mask;
    /**
     * Raw round-key words; every use first passes each word through the reflectively found
     * int-to-int method.
     */
    private static int[] keyWords;
    /**
     * Activity whose static helpers receive results, errors and retry state; MonthListBuilder
     * reaches it through this field.
     */
    final DataProductionActivity2 activity;

    static {
        // Order matters: offset is set to 0 and then initStatics sets it to 94 and fills
        // encodedBytes, so decodeString has its source before the first callback runs.
        offset = 0;
        initStatics();
        cursorA = 0;
        cursorB = 1;
        startIndex = 0;
        mask = 1;
        keyWords = new int[]{};
    }

    /**
     * Turns pairs of ints into characters. Each pair is one block of left and right 32-bit halves
     * that goes through 16 rounds: xor with a round key, BlockTransform.substitute, a reflective
     * mixer, then a half swap. A final swap and xors with round keys 16 and 17 give four chars per
     * block. The first length chars go to out[0].
     */
    private static void decodeBlocks(int[] encoded, int length, Object[] out) {
        try {
            int padding = 2 % 2;
            BlockTransform block = new BlockTransform();
            char[] chunk = new char[4];
            // Each int yields two chars, so n ints give 2n chars, of which only the first length
            // are kept; the two-int expected value fills four slots.
            char[] result = new char[encoded.length * 2];
            int[] keys = ResultCallback.keyWords;
            Throwable failure;
            decode: {
                // Each key word is mapped through a static int-to-int method cached under a fixed
                // id, so the class lookup and the name building in decodeString happen only on a
                // cache miss.
                if (keys != null) {
                    int keyCount = keys.length;
                    int[] transformed = new int[keyCount];
                    int step = cursorA + 115;
                    cursorB = step % 128;
                    int parity = step % 2;
                    int index = 0;
                    while (index < keyCount) {
                        int loopStep = cursorA + 111;
                        cursorB = loopStep % 128;
                        // Both branches do the same lookup and store the mapped word at the
                        // current index.
                        if (loopStep % 2 == 0) {
                            int key = keys[index];
                            int value;
                            try {
                                Object[] args = {key};
                                // On a miss, the class comes from ReflectionCache.resolveClass and
                                // the name from decodeString, and the Method is stored under the
                                // same id for later calls.
                                Object method = ReflectionCache.methodCache.get(1124113366);
                                if (method == null) {
                                    long cpuTime = android.os.Process.getElapsedCpuTime();
                                    Class target = (Class) ReflectionCache.resolveClass(17
                                            - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1),
                                            465 - TextUtils.getTrimmedLength(""),
                                            (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 43583));
                                    byte first = (byte) (offset & 3);
                                    byte second = (byte) (first - 2);
                                    Object[] name = new Object[1];
                                    decodeString(first, second, (byte) second, name);
                                    method = target.getMethod((String) name[0], int.class);
                                    ReflectionCache.methodCache.put(1124113366, method);
                                }
                                // Invoked as a static method with a null receiver; the boxed
                                // Integer result is unboxed.
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                // Any reflection or invocation failure leaves the labeled block;
                                // the code after it rethrows the underlying cause.
                                failure = e;
                                break decode;
                            }
                            transformed[index] = value;
                            continue;
                        }
                        int key = keys[index];
                        int value;
                        try {
                            Object[] args = {key};
                            Object method = ReflectionCache.methodCache.get(1124113366);
                            if (method == null) {
                                int classId = ExpandableListView.getPackedPositionChild(0L) + 17;
                                int classOffset = 465 - Gravity.getAbsoluteGravity(0, 0);
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                Class target = (Class) ReflectionCache.resolveClass(classId, classOffset,
                                        (char) ((threadTime < -1L ? -1
                                        : threadTime == -1L ? 0 : 1) + 43582));
                                byte first = (byte) (offset & 3);
                                byte second = (byte) (first - 2);
                                Object[] name = new Object[1];
                                decodeString(first, second, (byte) second, name);
                                method = target.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(1124113366, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        transformed[index] = value;
                        index++;
                    }
                    keys = transformed;
                }
                // roundKeys is sized from the first mapping and filled from a second mapping of
                // keyWords.
                int keyCount = keys.length;
                int[] roundKeys = new int[keyCount];
                int[] sourceKeys = ResultCallback.keyWords;
                if (sourceKeys != null) {
                    int sourceCount = sourceKeys.length;
                    int[] transformedSource = new int[sourceCount];
                    for (int index = 0; index < sourceCount; index++) {
                        int key = sourceKeys[index];
                        int value;
                        try {
                            Object[] args = {key};
                            Object method = ReflectionCache.methodCache.get(1124113366);
                            if (method == null) {
                                Class target = (Class) ReflectionCache.resolveClass(64 - AndroidCharacter.getMirror('0'),
                                        465 - ExpandableListView.getPackedPositionType(0L),
                                        (char) (AndroidCharacter.getMirror('0') + 43535));
                                byte first = (byte) (offset & 3);
                                byte second = (byte) (first - 2);
                                Object[] name = new Object[1];
                                decodeString(first, second, (byte) second, name);
                                method = target.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(1124113366, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        transformedSource[index] = value;
                    }
                    sourceKeys = transformedSource;
                }
                System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
                block.index = 0;
                rounds: while (true) {
                    // Each pass reads encoded[block.index] and encoded[block.index + 1]; the index
                    // is advanced by the reflective call at the end of the pass, not in this loop
                    // header.
                    if (block.index < encoded.length) {
                        int step = cursorA + 63;
                        cursorB = step % 128;
                        int parity = step % 2;
                        // Each int is split into 16-bit chars and joined again, giving the left
                        // and right halves of the block.
                        chunk[0] = (char) (encoded[block.index] >> 16);
                        chunk[1] = (char) encoded[block.index];
                        chunk[2] = (char) (encoded[block.index + 1] >> 16);
                        chunk[3] = (char) encoded[block.index + 1];
                        block.left = (chunk[0] << 16) + chunk[1];
                        block.right = (chunk[2] << 16) + chunk[3];
                        // BlockTransform.reverseWords is applied to roundKeys once before and once
                        // after the rounds of every block.
                        BlockTransform.reverseWords(roundKeys);
                        // roundKeys needs at least 18 entries: indexes 0 to 15 serve the rounds
                        // and 16 and 17 the final xors.
                        for (int round = 0; round < 16; round++) {
                            int roundStep = cursorB + 33;
                            cursorA = roundStep % 128;
                            int roundParity = roundStep % 2;
                            // Only the left half is keyed and substituted; the mixer takes the
                            // block and the substituted value, and its result becomes the new
                            // right half while the old right half moves to the left.
                            block.left ^= roundKeys[round];
                            int substituted = BlockTransform.substitute(block.left);
                            int mixed;
                            try {
                                Object[] args = new Object[4];
                                args[3] = block;
                                args[2] = block;
                                args[1] = substituted;
                                args[0] = block;
                                Object method = ReflectionCache.methodCache.get(319042538);
                                if (method == null) {
                                    Class target = (Class) ReflectionCache.resolveClass(TextUtils.lastIndexOf("", '0', 0, 0) + 17,
                                            KeyEvent.normalizeMetaState(0) + 449,
                                            (char) (14281 - TextUtils.indexOf("", '0', 0, 0)));
                                    byte first = (byte) 1;
                                    byte second = (byte) (first - 1);
                                    Object[] name = new Object[1];
                                    decodeString(first, second, (byte) second, name);
                                    method = target.getMethod((String) name[0], Object.class, int.class, Object.class,
                                            Object.class);
                                    ReflectionCache.methodCache.put(319042538, method);
                                }
                                mixed = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break rounds;
                            }
                            block.left = block.right;
                            block.right = mixed;
                        }
                        // Undoes the swap from the last round before the final key xors.
                        int swap = block.left;
                        block.left = block.right;
                        block.right = swap;
                        block.right ^= roundKeys[16];
                        block.left ^= roundKeys[17];
                        int leftOut = block.left;
                        int rightOut = block.right;
                        chunk[0] = (char) (block.left >>> 16);
                        chunk[1] = (char) block.left;
                        chunk[2] = (char) (block.right >>> 16);
                        chunk[3] = (char) block.right;
                        BlockTransform.reverseWords(roundKeys);
                        // Output offset is block.index * 2 because every int becomes two chars;
                        // block.index 2 writes result[4] to result[7].
                        result[block.index * 2] = chunk[0];
                        result[block.index * 2 + 1] = chunk[1];
                        result[block.index * 2 + 2] = chunk[2];
                        result[block.index * 2 + 3] = chunk[3];
                        try {
                            Object[] args = new Object[2];
                            args[1] = block;
                            args[0] = block;
                            Object method = ReflectionCache.methodCache.get(1845050850);
                            if (method == null) {
                                long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class target = (Class) ReflectionCache.resolveClass(16
                                        - (keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1),
                                        (ViewConfiguration.getPressedStateDuration() >> 16) + 605,
                                        (char) TextUtils.indexOf("", ""));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                decodeString(first, second, (byte) second, name);
                                method = target.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1845050850, method);
                            }
                            // advances the block index
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    // Any chars past length are dropped; a length larger than the buffer would
                    // throw here.
                    out[0] = new String(result, 0, length);
                    return;
                }
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
            // the cause is rethrown when present to surface the original error.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Lets checked throwables leave this method without a throws clause.
            throw rethrow(thrown);
        }
    }

    ResultCallback(DataProductionActivity2 activity) {
        this.activity = activity;
    }

    /**
     * Every path ends at finishLoading. A code that differs from the expected value shows rMsg,
     * and any exception raised during parsing or the later steps shows error message 095 instead.
     */
    @Override
    public final void onSuccess(String response) {
        int padding = 2 % 2;
        done: {
            failed: {
                AbstractMap resultMap;
                parse: {
                    String type;
                    try {
                        // From here on, an exception inside the try jumps to the 095 message.
                        resultMap = ResponseParser.parse(response);
                        int[] keyBlocks = {};
                        int keyLength = (ViewConfiguration.getTapTimeout() >> 16) + 7;
                        Object[] keyOut = new Object[1];
                        // The key under which the result code is stored is built at run time and
                        // interned before the map lookup.
                        decodeBlocks(keyBlocks, keyLength, keyOut);
                        String code = (String) resultMap.get(((String) keyOut[0]).intern());
                        int[] expectedBlocks = {-382518616, -98401001};
                        // The length is computed from the thread priority at run time, and
                        // decodeBlocks keeps that many of the four chars it produces from the two
                        // ints.
                        int expectedLength = 4 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                        Object[] expectedOut = new Object[1];
                        decodeBlocks(expectedBlocks, expectedLength, expectedOut);
                        // A missing code makes code null, so equals throws and the flow ends at
                        // the 095 message as well.
                        if (!code.equals(((String) expectedOut[0]).intern())) {
                            DataProductionActivity2.showError(this.activity, (String) resultMap.get("rMsg"));
                            break done;
                        }
                        // A null or empty oType leaves the parse block and goes straight to
                        // parsing the sub field.
                        type = (String) resultMap.get("oType");
                        if (type == null) {
                            break parse;
                        }
                    } catch (Exception ex) {
                        break failed;
                    }
                    int step = mask + 47;
                    startIndex = step % 128;
                    int parity = step % 2;
                    try {
                        if (type.equals("")) {
                            break parse;
                        }
                    } catch (Exception ex) {
                        break failed;
                    }
                    // The check for "2" is reached only when mask plus 97 is even; otherwise
                    // control leaves the parse block and the sub field is parsed.
                    int next = mask + 97;
                    int nextMod = next % 128;
                    startIndex = nextMod;
                    if (next % 2 == 0) {
                        nextMod += 103;
                        mask = nextMod % 128;
                        int nextParity = nextMod % 2;
                        try {
                            if (!type.equals("2")) {
                                break parse;
                            }
                            // The count is raised before the check, so starting from 0 the first
                            // two "2" responses restart the worker and the third dismisses the
                            // progress dialog and calls onRetryLimitReached.
                            DataProductionActivity2.incrementRetry(this.activity);
                            if (DataProductionActivity2.getRetryCount(this.activity) >= 3) {
                                DataProductionActivity2.getProgressDialog(this.activity).dismiss();
                                DataProductionActivity2.onRetryLimitReached(this.activity);
                                break done;
                            }
                        } catch (Exception ex) {
                            break failed;
                        }
                        int retryStep = mask + 29;
                        startIndex = retryStep % 128;
                        int retryParity = retryStep % 2;
                        try {
                            // Both parity branches start the same worker.
                            if (retryParity == 0) {
                                DataProductionActivity2.getWorker(this.activity).start();
                                break done;
                            }
                            DataProductionActivity2.getWorker(this.activity).start();
                        } catch (Exception ex) {
                            break failed;
                        }
                        try {
                            throw null;
                        } catch (Exception ex) {
                            break failed;
                        }
                    }
                }
                try {
                    DataProductionActivity2 owner = this.activity;
                    // Gson needs the TypeToken to know the generic element type; the list must be
                    // stored on the activity before MonthListBuilder reads it on its own thread.
                    DataProductionActivity2.setMedicalInfo(owner,
                            (List) DataProductionActivity2.getGson(owner)
                            .fromJson((String) resultMap.get("sub"), new TypeToken<List<MedicalInfoData>>() {
                            }.getType()));
                    // MonthListBuilder dismisses this dialog at the end of its run.
                    DataProductionActivity2.getProgressDialog(this.activity).show();
                    new Thread(new MonthListBuilder(this)).start();
                    break done;
                } catch (Exception ex) {
                    // falls through to the error message below
                }
            }
            // Reached from every break to failed and from an exception while parsing sub.
            DataProductionActivity2 owner = this.activity;
            DataProductionActivity2.showErrorMessage(owner, owner.getString(R.string.nhisdk_error_code_095));
        }

        // Runs after every outcome, including mismatched codes, retries and errors.
        DataProductionActivity2.finishLoading(this.activity);
    }

    /**
     * A failed request shows error message 099; unlike onSuccess, this path does not call
     * finishLoading.
     */
    @Override
    public final void onFailure() {
        int padding = 2 % 2;
        int step = mask + 65;
        startIndex = step % 128;
        int parity = step % 2;
        DataProductionActivity2 owner = this.activity;
        DataProductionActivity2.showErrorMessage(owner, owner.getString(R.string.nhisdk_error_code_099));
        int next = startIndex + 35;
        mask = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Builds a string from encodedBytes. It starts reading at start * 2 + 4 with a running value
     * of 67 minus seed, stores the value at each step and then subtracts the next source byte from
     * it. Both the output size and the stop index come from count.
     */
    private static void decodeString(short seed, short start, int count, Object[] out) {
        int position = start * 2 + 4;
        int span = count * 3;
        byte[] source = encodedBytes;
        int current = 67 - seed;
        byte[] decoded = new byte[1 - span];
        int last = 0 - span;
        int index;
        if (source == null) {
            current = -current + last;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            decoded[index] = (byte) current;
            if (index == last) {
                // The deprecated String(byte[], int) constructor uses the int as the high byte of
                // each char, so 0 gives each char the same low 8 bits as its byte.
                out[0] = new String(decoded, 0);
                return;
            }
            byte delta = source[position];
            index++;
            current = -delta + current;
            position++;
        }
    }

    /**
     * Called from the static initializer; it replaces the 0 that offset held just before.
     */
    static void initStatics() {
        encodedBytes = new byte[]{};
        offset = 94;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable pass as T, and the RuntimeException return type
        // lets callers write throw rethrow(e) so the compiler sees the path end.
        throw (T) thrown;
    }
}
