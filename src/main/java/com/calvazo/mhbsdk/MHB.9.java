/*
 * MHB keeps SDK state in static fields and turns short result codes into three-digit codes that it
 * hands to makeFile together with a force flag. It also prunes expired file tickets from a
 * preference store and shows or dismisses a progress dialog bound to an Activity. Several instance
 * methods pack their arguments into an Object array and pass it, with two paired int constants and
 * a hash or time value, to a four-argument makeFile. The static counters values and valueOf are
 * advanced on most calls, and their parity picks between branches. Three static routines build
 * strings from byte tables that the init methods install.
 */
package com.calvazo.mhbsdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import com.pelretia.DateFormatter;
import com.pelretia.PrefsHolder;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MHB {
    private static byte[] decodeKeyBytes = null;
    private static int decodeFlag;
    private static byte[] decodeTable = null;
    private static int decodeIndex;
    private static byte[] decodeBuffer;
    private static int decodeOffset;
    private static int ApiRequestHttpConnectType;
    public static String fetchPreData;
    public static ArrayList<HashMap<String, String>> makeFile;
    private static char[] onFetchPreDataSuccess;
    private static char onMakeFileFailure;
    private static MHB onStarProcSuccess;
    private static MHBAgentTask onStartProcFailure;
    public static String startProc;
    /**
     * valueOf and values are paired counters: one gets the other plus a constant, reduced mod 128,
     * so both stay in 0..127 while they start non-negative.
     */
    static int valueOf;
    static int values;
    public static boolean fetchData;
    public static boolean configure;
    private static int onFetchDataSuccess;
    private static Long onFetchPreDataFailure;
    private String onMakeFileSuccess = "";
    /**
     * Cast to Activity by the dialog methods; a Context that is not an Activity makes the cast
     * throw, which those methods catch and then return without touching the dialog.
     */
    private Context PlanSelectActivity;
    /**
     * Progress dialog shown by onStartProcFailure() and dismissed by onFetchDataFailure().
     */
    private ProgressDialog onFetchDataFailure;

    /**
     * args must hold this MHB, the result code and a Boolean force flag, in that order, the layout
     * configure builds; a null code or flag throws from equals or unboxing.
     */
    private static Object fetchPreData(Object[] args) {
        MHB mhb = (MHB) args[0];
        String code = (String) args[1];
        boolean finalForce = (Boolean) args[2];
        int unused = 2 % 2;
        // Any visible progress dialog is dismissed before the mapped code is reported.
        mhb.onFetchDataFailure();
        // An empty code is reported as 099, the same as the fallback at the end.
        if (code.equals("")) {
            makeFile("099", finalForce);
            return null;
        }
        if (code.equals("")) {
            makeFile("099", finalForce);
            int step = values + 99;
            valueOf = step % 128;
            if (step % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return null;
        }
        if (code.equals("")) {
            makeFile("097", finalForce);
            return null;
        }
        // Codes 01, 02, 04, 05 and 06 map into the 2xx range: 01 to 201, 02 to 202, 04 to 203, 05
        // to 204, 06 to 205.
        if (code.equals("01")) {
            makeFile("201", finalForce);
            return null;
        }
        if (code.equals("02")) {
            makeFile("202", finalForce);
            return null;
        }
        if (code.equals("03")) {
            // Unlike its neighbours, 03 is passed on unchanged.
            makeFile("03", finalForce);
            return null;
        }
        if (code.equals("04")) {
            int step = values + 89;
            valueOf = step % 128;
            if (step % 2 != 0) {
                makeFile("203", finalForce);
                int failure = 55 / 0;
                return null;
            }
            makeFile("203", finalForce);
            return null;
        }
        if (code.equals("05")) {
            makeFile("204", finalForce);
            return null;
        }
        if (code.equals("06")) {
            makeFile("205", finalForce);
            return null;
        }
        if (code.equals("206")) {
            int step = values + 19;
            valueOf = step % 128;
            if (step % 2 != 0) {
                makeFile("206", finalForce);
                throw null;
            }
            makeFile("206", finalForce);
            int next = valueOf + 73;
            values = next % 128;
            int parity = next % 2;
            return null;
        }
        // 095, 098 and 206 are passed through as they are.
        if (code.equals("095")) {
            makeFile("095", finalForce);
            return null;
        }
        if (code.equals("098")) {
            int step = valueOf + 29;
            values = step % 128;
            int parity = step % 2;
            makeFile("098", finalForce);
            return null;
        }
        if (code.equals("")) {
            int step = valueOf + 73;
            values = step % 128;
            int parity = step % 2;
            makeFile(new Object[]{"104"}, 902593123, -902593117, (int) System.currentTimeMillis());
            return null;
        }
        if (code.equals("")) {
            makeFile(new Object[]{"105"}, 902593123, -902593117, (int) System.currentTimeMillis());
            return null;
        }
        // Any unmatched code, for example 07, ends here and is reported as 099.
        makeFile("099", finalForce);
        return null;
    }

    /**
     * Returns false if the store cannot be read or iterated, true if fewer than five expired
     * tickets were counted, and otherwise the parity of the advanced counter.
     */
    public static boolean startProc() {
        int unused = 2 % 2;
        int step = valueOf + 17;
        values = step % 128;
        int parity = step % 2;
        Iterator iterator;
        int count;
        try {
            // Both branches read the same entry set; the parity only advances the counters.
            iterator = (parity == 0 ? PrefsHolder.fetchData().startProc.getAll().entrySet()
                    : PrefsHolder.fetchData().startProc.getAll().entrySet()).iterator();
            count = 0;
        } catch (Exception ex) {
            return false;
        }
        while (true) {
            scan: {
                try {
                    while (true) {
                        if (!iterator.hasNext()) {
                            break scan;
                        }
                        String key = (String) ((Map.Entry) iterator.next()).getKey();
                        if (key.startsWith("File_Ticket_")) {
                            // A suffix that is not a number makes Long.valueOf throw; the
                            // exception is swallowed, so that entry is neither removed nor
                            // counted.
                            try {
                                // tickets that pass the check are removed, the others are counted
                                if (!DateFormatter.fetchData(Long.valueOf(key.replace("File_Ticket_", "")).longValue(),
                                        System.currentTimeMillis())) {
                                    // This leaves only the inner loop; the outer loop counts the
                                    // ticket and re-enters with the same iterator, so the scan
                                    // resumes at the next entry.
                                    break;
                                }
                                PrefsHolder.fetchData().startProc.edit().remove(key).apply();
                            } catch (Exception ignored) {}
                        }
                    }
                } catch (Exception ex) {
                    // An exception from the iterator ends the outer loop, so the method returns
                    // false.
                    break;
                }
                int countStep = values + 17;
                valueOf = countStep % 128;
                int countParity = countStep % 2;
                try {
                    // Each counted ticket adds 1 or 32 depending on the counter parity, so one 32
                    // step alone reaches the threshold of five.
                    if (countParity != 0) {
                        count += 32;
                        continue;
                    }
                    count++;
                    continue;
                } catch (Exception ex) {
                    break;
                }
            }
            // Example: three counted tickets, each adding 1, give count 3, below 5, so the method
            // returns true.
            if (count >= 5) {
                int next = valueOf + 37;
                values = next % 128;
                return next % 2 == 0;
            }
            int next = valueOf + 101;
            values = next % 128;
            int nextParity = next % 2;
            return true;
        }
        return false;
    }

    /**
     * Shows the progress dialog only when the Activity is usable, the dialog exists and it is not
     * already showing; any exception just ends the call.
     */
    private void onStartProcFailure() {
        int unused = 2 % 2;
        int step = values + 121;
        valueOf = step % 128;
        int parity = step % 2;
        try {
            if (!makeFile((Activity) PlanSelectActivity)) {
                return;
            }
            Dialog dialog = this.onFetchDataFailure;
            if (dialog == null) {
                return;
            }
            if (dialog.isShowing()) {
                return;
            }
        } catch (Exception ex) {
            return;
        }
        int showStep = valueOf + 43;
        values = showStep % 128;
        int showParity = showStep % 2;
        // Both parity branches call show(), so the dialog is shown either way.
        show: {
            try {
                if (showParity != 0) {
                    this.onFetchDataFailure.show();
                    break show;
                }
                this.onFetchDataFailure.show();
            } catch (Exception ex) {
                return;
            }
            try {
                throw null;
            } catch (Exception ex) {
                return;
            }
        }
        int next = values + 11;
        valueOf = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Dismisses the dialog when the Activity is usable and the dialog is showing; a null dialog or
     * an exception ends the call quietly.
     */
    private void onFetchDataFailure() {
        int unused = 2 % 2;
        Dialog dialog;
        try {
            if (!makeFile((Activity) PlanSelectActivity)) {
                return;
            }
            dialog = this.onFetchDataFailure;
            if (dialog == null) {
                return;
            }
        } catch (Exception ex) {
            return;
        }
        int step = valueOf + 123;
        values = step % 128;
        int parity = step % 2;
        try {
            if (!dialog.isShowing()) {
                return;
            }
            this.onFetchDataFailure.dismiss();
        } catch (Exception ex) {
            return;
        }
        int next = values + 55;
        valueOf = next % 128;
        int nextParity = next % 2;
    }

    /**
     * An Activity counts as usable only when it is non-null and not finishing, which keeps dialog
     * calls off a closing window.
     */
    private static boolean makeFile(Activity activity) {
        int unused = 2 % 2;
        int counter = MHB.valueOf;
        int step = counter + 79;
        values = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        if (activity == null) {
            counter += 13;
            values = counter % 128;
            int parity = counter % 2;
            return false;
        }
        if (activity.isFinishing()) {
            int next = values + 51;
            MHB.valueOf = next % 128;
            int parity = next % 2;
            return false;
        }
        return true;
    }

    static void makeFile() {
        ApiRequestHttpConnectType = 56133758;
    }

    /**
     * Resets the char array and char fields; both counter updates start from the same value, so
     * the second write to valueOf replaces the first.
     */
    static void fetchPreData() {
        int unused = 2 % 2;
        int counter = MHB.values;
        int step = counter + 27;
        valueOf = step % 128;
        int parity = step % 2;
        onFetchPreDataSuccess = new char[]{};
        onMakeFileFailure = '\u8ec2';
        int next = counter + 117;
        valueOf = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Packs this, the reason and the boxed flag in the layout that fetchPreData(Object[]) reads,
     * keyed by this object's identity hash.
     */
    private void configure(String reason, boolean finalForce) {
        makeFile(new Object[]{this, reason, Boolean.valueOf(finalForce)}, -1104788854, 1104788859, System.identityHashCode(this));
    }

    /**
     * Uses the same constant pair as the 104 and 105 calls in fetchPreData; the time cast keeps
     * only the low 32 bits and can be negative.
     */
    private static void fetchData(String fullPath) {
        makeFile(new Object[]{fullPath}, 902593123, -902593117, (int) System.currentTimeMillis());
    }

    /**
     * Passes this and the response with this instance's identity hash.
     */
    private void makeFile(String response) {
        makeFile(new Object[]{this, response}, -270001216, 270001217, System.identityHashCode(this));
    }

    private void onFetchDataSuccess() {
        makeFile(new Object[]{this}, 698412666, -698412663, System.identityHashCode(this));
    }

    // Decodes an obfuscated string from decodeKeyBytes into dst[0].
    private static void buildString(short code, int index, byte length, Object[] dst) {
        // Produces code+8 bytes: the first is length+99, and each later one adds the next key
        // byte, read from position 27-index upward; new String(buffer, 0) maps each byte to a char
        // with a zero high byte.
        byte[] key = decodeKeyBytes;
        int index2 = 27 - index;
        int value = length + 99;
        byte[] buffer = new byte[code + 8];
        int last = code + 7;
        int out = -1;
        if (key == null) {
            value = index2 + value;
            index2++;
        }
        while (true) {
            out++;
            buffer[out] = (byte) value;
            if (out == last) {
                dst[0] = new String(buffer, 0);
                return;
            }
            value += key[index2];
            index2++;
        }
    }

    // Decodes an obfuscated string from decodeTable into dst[0].
    private static void decodeClassName(int code, short index, short count, Object[] dst) {
        // Produces 12-count bytes, for example 2 when count is 10: it starts at index*3+99, then
        // each step subtracts the key byte and 2, with reads starting at code+5.
        byte[] key = decodeTable;
        int value = index * 3 + 99;
        int index2 = code + 4;
        byte[] buffer = new byte[12 - count];
        int last = 11 - count;
        int out = -1;
        if (key == null) {
            out = -1;
            value = last + -index2 - 2;
        }
        while (true) {
            out++;
            buffer[out] = (byte) value;
            index2++;
            if (out == last) {
                dst[0] = new String(buffer, 0);
                return;
            }
            value = value + -key[index2] - 2;
        }
    }

    // Decodes an obfuscated string from decodeBuffer into dst[0].
    private static void decodeStringE(short code, short index, short count, Object[] dst) {
        // Produces count*4+1 bytes, for example 5 when count is 1: it starts at index+108 and each
        // step subtracts the key byte, with reads starting at 4-code*2.
        int length = count * 4;
        int value = index + 108;
        byte[] key = decodeBuffer;
        int index2 = 3 - code * 2;
        byte[] buffer = new byte[length + 1];
        int out;
        if (key == null) {
            out = 0;
            value = -index2 + length;
        } else {
            out = 0;
        }
        while (true) {
            index2++;
            buffer[out] = (byte) value;
            int next = out + 1;
            if (out == length) {
                dst[0] = new String(buffer, 0);
                return;
            }
            byte keyByte = key[index2];
            out = next;
            value = -keyByte + value;
        }
    }

    /**
     * Installs the table that buildString reads through decodeKeyBytes.
     */
    static void initDecodeKeyBytes() {
        decodeKeyBytes = new byte[]{};
        decodeFlag = 224;
    }

    /**
     * Installs the table that decodeClassName reads through decodeTable.
     */
    static void initDecodeTable() {
        decodeTable = new byte[]{};
        decodeIndex = 253;
    }

    /**
     * Installs the table that decodeStringE reads through decodeBuffer.
     */
    static void initDecodeBuffer() {
        decodeBuffer = new byte[]{};
        decodeOffset = 14;
    }

    /**
     * The unchecked cast lets a checked Throwable escape without a throws clause; the
     * RuntimeException return type lets callers write throw rethrow(t) so the compiler sees the
     * path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Callback contract held in onStartProcFailure: success and failure pairs for each stage,
     * where the failures carry an error message and the data stages also receive a
     * FileInputStream.
     */
    public interface MHBAgentTask {
        void onFetchDataFailure(String errorMessage);

        void onFetchDataSuccess(FileInputStream stream, String message);

        void onFetchPreDataFailure(String errorMessage);

        void onFetchPreDataSuccess(FileInputStream stream, String message);

        void onMakeFileFailure(String errorMessage);

        void onMakeFileSuccess(String message);

        void onStarProcSuccess();

        void onStartProcFailure(String errorMessage);
    }
}
