/*
 * Runs a pre-authenticated request flow. makeFile takes an auth key and an MHBAgentTask bridge,
 * checks the key and the network, and then either reports a local error code or passes the
 * stripped token on. startProc posts localUseData plus that token as an HTTP POST through
 * ApiRequest.fetchData. Its anonymous callback dismisses the progress dialog, parses the reply and
 * compares the reply's result code with a success value. On success the reply's oTicketNum goes to
 * the bridge, and other outcomes go to the static makeFile overload with a code;
 * onFetchDataFailure(String) maps internal codes to the codes reported outward.
 */
package com.calvazo.mhbsdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.pelretia.ApiConfig;
import com.pelretia.IntPair;
import com.pelretia.NetworkChecker;
import com.pelretia.ReflectionCache;
import com.pelretia.ResponseParser;
import com.calvazo.mhbsdk.api.ApiRequest;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;

public class MHB {


    /**
     * Base request parameters. startProc copies this map for each request and never writes to it.
     */
    public static HashMap<String, String> localUseData;
    public static ArrayList<HashMap<String, String>> makeFile;
    /**
     * Has the same name as the onFetchDataFailure methods. Inside the request callback,
     * MHB.this.onFetchDataFailure means this dialog, and the callback dismisses it before parsing
     * the reply.
     */
    private ProgressDialog onFetchDataFailure;
    public static String fetchPreData;
    /**
     * Context passed to the request as its first argument and to NetworkChecker in makeFile.
     */
    private Context PlanSelectActivity;
    private static int counterA;
    private static int onFetchDataSuccess;
    private static int counterB;
    static int valueOf;
    /**
     * Static so the anonymous callback can reach it through MHB. Each makeFile call overwrites it,
     * so overlapping flows share whichever bridge was set last.
     */
    private static MHBAgentTask onStartProcFailure;
    private static byte[] decodeKeyBytes = null;

    private static final int decodeFlag = 0;


    static int values;
    public static boolean fetchData;
    public static String startProc;

    public static boolean configure;
    private String onMakeFileSuccess = "";

    /**
     * Receives the outcomes of the flow. Of its methods, the code here calls only
     * onMakeFileSuccess, from the request callback, with the reply's ticket number.
     */
    public interface MHBAgentTask {
        void onFetchDataSuccess(FileInputStream makeFile, String fetchPreData);
        void onFetchDataFailure(String message);
        void onStartProcFailure(String fetchData);
        void onFetchPreDataFailure(String fetchData);
        void onFetchPreDataSuccess(FileInputStream makeFile, String fetchPreData);
        void onMakeFileFailure(String fetchData);
        void onMakeFileSuccess(String fetchData);
        void onStarProcSuccess();
    }


    /**
     * Builds a six-slot argument array and fires the request. The result arrives later on the
     * anonymous callback, not as a return value.
     */
    private void startProc(String preAuthToken){
        int x = 2 % 2;
        Object[] args = new Object[6];
        // Works on a copy so that the per-request sPreAuthToken stays out of the shared static
        // map. A null localUseData makes the HashMap copy constructor throw here.
        HashMap<String, String> fetchDataParams = new HashMap<>(localUseData);
        fetchDataParams.put("sPreAuthToken", preAuthToken);
        args[0] = PlanSelectActivity;
        args[1] = ApiConfig.PlanSelectActivity;
        args[2] = fetchDataParams;
        args[3] = new ApiRequest.RequestCallback() {
            // These statics shadow MHB's fields of the same names, so initDecodeKeys and
            // decodeName work on the callback's own key array and not on MHB.decodeKeyBytes.
            private static byte[] decodeKeyBytes = null;
            private static int decodeFlag = 0;
            private static int counterA;
            private static int counterB;
            private static int makeFile;
            private static int configure;
            private static long startProc;

            static {
                // Must run before any decoding, because decodeName reads decodeKeyBytes.
                initDecodeKeys();
                counterA = 0;
                counterB = 1;
                makeFile = 0;
                configure = 1;
                // Seed that both XOR masks in decodeString are built from.
                startProc = 8272607973691951578L;
            }

            // Decodes an obfuscated string through reflectively resolved helpers.
            private static void decodeString(String encoded, int key, Object[] out) {
                int x = 2 % 2;
                Object source;
                if (encoded != null) {
                    int counter = counterB + 71;
                    counterA = counter % 128;
                    int parity = counter % 2;
                    source = encoded.toCharArray();
                } else {
                    source = encoded;
                }
                char[] encodedChars = (char[]) source;
                // The IntPair carries the key in configure and the loop index in fetchPreData.
                // Neither loop increments the index itself; each one relies on the reflective
                // advance call to move fetchPreData forward, and otherwise it would never end.
                IntPair state = new IntPair();
                state.configure = key;
                int length = encodedChars.length;
                long[] mixed = new long[length];
                state.fetchPreData = 0;
                Throwable failure;
                while (true) {
                    // Once the first pass has filled mixed, the second pass narrows each long to a
                    // char and builds the result string.
                    if (state.fetchPreData >= encodedChars.length) {
                        char[] decodedChars = new char[length];
                        state.fetchPreData = 0;
                        while (true) {
                            if (state.fetchPreData >= encodedChars.length) {
                                out[0] = new String(decodedChars);
                                return;
                            }
                            int counter = counterA + 13;
                            counterB = counter % 128;
                            if (counter % 2 == 0) {
                                decodedChars[state.fetchPreData] = (char) (int) mixed[state.fetchPreData];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = state;
                                    args[0] = state;
                                    // The resolved Method is cached under this id in
                                    // ReflectionCache.setYearMonth, so the lookup runs once and
                                    // every later call reuses it.
                                    Object advance = ReflectionCache.setYearMonth.get(1140458865);
                                    if (advance == null) {
                                        // These platform calls reduce to fixed numbers.
                                        // Gravity.getAbsoluteGravity(0, 0) is 0, and
                                        // TextUtils.indexOf on an empty range is -1, so the lookup
                                        // gets 16, then 386 plus the touch slop shifted right by
                                        // 8, then char 0.
                                        Class type = (Class) ReflectionCache.configure(16 - Gravity.getAbsoluteGravity(0, 0),
                                                (ViewConfiguration.getTouchSlop() >> 8) + 386,
                                                (char) (-1 - TextUtils.indexOf("", '0', 0, 0)));
                                        byte offset = (byte) 0;
                                        byte size = (byte) offset;
                                        Object[] name = new Object[1];
                                        decodeName(offset, size, (byte) size, name);
                                        advance = type.getMethod((String) name[0], Object.class, Object.class);
                                        ReflectionCache.setYearMonth.put(1140458865, advance);
                                    }
                                    ((Method) advance).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break;
                                }
                                int trap = 35 / 0;
                                continue;
                            }
                            decodedChars[state.fetchPreData] = (char) (int) mixed[state.fetchPreData];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Object advance = ReflectionCache.setYearMonth.get(1140458865);
                                if (advance == null) {
                                    Class type = (Class) ReflectionCache.configure((android.os.Process.getThreadPriority(0) + 20 >> 6)
                                            + 16, (ViewConfiguration.getScrollBarSize() >> 8) + 386,
                                            (char) (KeyEvent.getMaxKeyCode() >> 16));
                                    byte offset = (byte) 0;
                                    byte size = (byte) offset;
                                    Object[] name = new Object[1];
                                    decodeName(offset, size, (byte) size, name);
                                    advance = type.getMethod((String) name[0], Object.class, Object.class);
                                    ReflectionCache.setYearMonth.put(1140458865, advance);
                                }
                                ((Method) advance).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break;
                            }
                        }
                        break;
                    }
                    int counter = counterA + 67;
                    counterB = counter % 128;
                    if (counter % 2 == 0) {
                        int index = state.fetchPreData;
                        char current = encodedChars[state.fetchPreData];
                        long mixedValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = state;
                            args[1] = state;
                            args[0] = (int) current;
                            // The mixing method takes the char code and the state twice and
                            // returns a Long. It is cached under its own id, separate from the
                            // advance method.
                            Object mix = ReflectionCache.setYearMonth.get(-1376699019);
                            if (mix == null) {
                                float minVolume = AudioTrack.getMinVolume();
                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                // AudioTrack.getMinVolume() is 0.0f and
                                // convertQuartSecToDecDegrees(0) is 0.0, so both sign terms are 0.
                                // The lookup therefore gets 24, 362, and char 34150 plus the
                                // shifted touch slop.
                                Class type = (Class) ReflectionCache.configure(24 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                        (degrees > 0.0 ? 1
                                        : degrees == 0.0 ? 0 : -1) + 362,
                                        (char) ((ViewConfiguration.getTouchSlop() >> 8) + 34150));
                                byte offset = (byte) 0;
                                byte size = (byte) offset;
                                Object[] name = new Object[1];
                                decodeName(offset, size, (byte) (size + 1), name);
                                mix = type.getMethod((String) name[0], int.class, Object.class, Object.class);
                                ReflectionCache.setYearMonth.put(-1376699019, mix);
                            }
                            mixedValue = (Long) ((Method) mix).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        // Subtraction binds tighter than XOR, so this is mixedValue ^ (startProc +
                        // 1327609073784695973L). That sum exceeds Long.MAX_VALUE and wraps in
                        // two's complement.
                        mixed[index] = mixedValue ^ startProc - -1327609073784695973L;
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object advance = ReflectionCache.setYearMonth.get(1140458865);
                            if (advance == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class type = (Class) ReflectionCache.configure((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 16,
                                        387 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                        (char) (ViewConfiguration.getLongPressTimeout() >> 16));
                                byte offset = (byte) 0;
                                byte size = (byte) offset;
                                Object[] name = new Object[1];
                                decodeName(offset, size, (byte) size, name);
                                advance = type.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.setYearMonth.put(1140458865, advance);
                            }
                            ((Method) advance).invoke(null, args);
                            continue;
                        } catch (Throwable e) {
                            failure = e;
                        }
                    } else {
                        int index = state.fetchPreData;
                        char current = encodedChars[state.fetchPreData];
                        long mixedValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = state;
                            args[1] = state;
                            args[0] = (int) current;
                            Object mix = ReflectionCache.setYearMonth.get(-1376699019);
                            if (mix == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                int first = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 24;
                                int second = TextUtils.getTrimmedLength("") + 362;
                                float minVolume = AudioTrack.getMinVolume();
                                Class type = (Class) ReflectionCache.configure(first, second,
                                        (char) (34150 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)));
                                byte offset = (byte) 0;
                                byte size = (byte) offset;
                                Object[] name = new Object[1];
                                decodeName(offset, size, (byte) (size + 1), name);
                                mix = type.getMethod((String) name[0], int.class, Object.class, Object.class);
                                ReflectionCache.setYearMonth.put(-1376699019, mix);
                            }
                            mixedValue = (Long) ((Method) mix).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        // In this branch the mask is startProc XORed with a constant, so no carry
                        // or overflow is involved.
                        mixed[index] = mixedValue ^ (startProc ^ 0xed936294d47a535bL);
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object advance = ReflectionCache.setYearMonth.get(1140458865);
                            if (advance == null) {
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                Class type = (Class) ReflectionCache.configure(17
                                        - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                        Color.blue(0) + 386, (char) (-1 - TextUtils.lastIndexOf("", '0')));
                                byte offset = (byte) 0;
                                byte size = (byte) offset;
                                Object[] name = new Object[1];
                                decodeName(offset, size, (byte) size, name);
                                advance = type.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.setYearMonth.put(1140458865, advance);
                            }
                            ((Method) advance).invoke(null, args);
                            continue;
                        } catch (Throwable e) {
                            failure = e;
                        }
                    }
                    break;
                }
                // Method.invoke wraps failures in InvocationTargetException. Rethrowing the cause
                // lets the caller see the original exception.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(failure);
            }

            // Rethrows any throwable unchanged without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
                throw (T) throwable;
            }

            @Override
            public final void startProc(String result) {
                int x = 2 % 2;
                try {
                    MHB.this.onFetchDataFailure.dismiss();
                    // Turns the raw reply into a key/value map.
                    AbstractMap<String, String> response = ResponseParser.makeFile(result);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    int codeKey = 22994 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                    Object[] codeName = new Object[1];
                    decodeString("", codeKey, codeName);
                    String resultCode = response.get(((String) codeName[0]).intern());
                    int successKey = ExpandableListView.getPackedPositionChild(0L) + 16788;
                    Object[] successCode = new Object[1];
                    decodeString("", successKey, successCode);
                    // If the reply lacks the result-code key, resultCode is null. The resulting
                    // NullPointerException lands in the catch below and is reported as 095.
                    if (resultCode.equals(((String) successCode[0]).intern())) {
                        String ticketNum = response.get("oTicketNum");
                        // With no bridge set, a successful reply is dropped without notice.
                        if (MHB.onStartProcFailure != null) {
                            int y = configure + 119;
                            makeFile = y % 128;
                            int a = y % 2;
                            MHB.onStartProcFailure.onMakeFileSuccess(response.get("oTicketNum"));
                        }
                        int y = configure + 107;
                        makeFile = y % 128;
                        int a = y % 2;
                    } else {
                        int messageKey = (ViewConfiguration.getWindowTouchSlop() >> 8) + 22993;
                        Object[] messageName = new Object[1];
                        decodeString("", messageKey, messageName);
                        // Passes the server's message on with the same three constants as the
                        // catch block and configure(), so all three share one reporting call.
                        MHB.makeFile(new Object[]{MHB.this, response.get(((String) messageName[0]).intern())}, 183720218, -183720214, (int) System.currentTimeMillis());
                    }
                } catch (Exception ex) {
                    MHB.makeFile(new Object[]{MHB.this, "095"}, 183720218, -183720214, (int) System.currentTimeMillis());
                }

                // Runs on every path through this callback: after success, after a server error
                // and after an exception.
                MHB.makeFile(new Object[]{MHB.this}, -743868705, 743868707, (int) System.currentTimeMillis());
            }

            @Override
            public final void configure() {
                int x = 2 % 2;
                int z = configure + 75;
                makeFile = z % 128;
                int a = z % 2;
                MHB.makeFile(new Object[]{MHB.this, "99"}, 183720218, -183720214, (int) System.currentTimeMillis());

                int y = makeFile + 29;
                configure = y % 128;
                if (y % 2 == 0) {
                    int b = 67 / 0;
                }
            }

            // Writes length*2+1 bytes. The first is 116 - 4*base, and each later byte adds the
            // next key byte, read from index 4*keyOffset+4. Every caller here passes length 0, so
            // the loop stores the starting byte and returns before reading the key.
            private static void decodeName(byte keyOffset, short length, int base, Object[] out) {
                int last = length * 2;
                int current = 116 - base * 4;
                int keyIndex = keyOffset * 4 + 4;
                byte[] key = decodeKeyBytes;
                byte[] bytes = new byte[last + 1];
                int index;
                if (key == null) {
                    current += last;
                    keyIndex++;
                    index = 0;
                } else {
                    index = 0;
                }
                while (true) {
                    bytes[index] = (byte) current;
                    int next = index + 1;
                    if (index == last) {
                        // The hibyte constructor turns each byte into a char with a zero high
                        // byte, reading the byte as unsigned.
                        out[0] = new String(bytes, 0);
                        return;
                    }
                    current += key[keyIndex];
                    keyIndex++;
                    index = next;
                }
            }

            // Called from the static initializer. It sets the callback's own shadowing fields, not
            // MHB's.
            static void initDecodeKeys() {
                decodeKeyBytes = new byte[]{};
                decodeFlag = 234;
            }
        };
        args[4] = ApiRequest.HttpConnectType.HTTP_POST;
        // The sixth slot is deliberately left null. ApiRequest.fetchData reads this array by
        // position, so the slot order must be kept.
        args[5] = null;
        ApiRequest.fetchData(args, 1543355126, -1543355116, (int) System.currentTimeMillis());

        int z = valueOf + 67;
        values = z % 128;
        int b0 = z % 2;
    }

    /**
     * Public entry point. It validates the key, checks connectivity, then hands the stripped token
     * to configure and fetchData, or reports an error code.
     */
    public void makeFile(String authKey, MHBAgentTask mhbBridge) {
        int x = 2 % 2;

        // Stored before validation, so even a call with an empty key replaces the previous bridge.
        onStartProcFailure = mhbBridge;

        int z;

        // TextUtils.isEmpty is true for both null and the empty string. Internal code 06 is
        // reported outward as 205.
        if (TextUtils.isEmpty(authKey)) {
            z = valueOf + 57;
            values = z % 128;
            int b = z % 2;
            onFetchDataFailure("06");
            return;
        }

        // replace removes every occurrence, not just a leading one. For example, "AuthKey_ab12"
        // becomes "ab12", and a key without the prefix passes through unchanged.
        String sPreAuthToken = authKey.replace("AuthKey_", "");

        // Resets per-run state before starting a new flow.
        onFetchDataSuccess = 2;
        onMakeFileSuccess = "";

        onStartProcFailure();

        // Connectivity is checked against the stored Context, so PlanSelectActivity must be set
        // before this call.
        boolean isConnected = NetworkChecker.fetchData(PlanSelectActivity);
        if (isConnected) {
            z = valueOf + 107;
            values = z % 128;
            int b = z % 2;
            // Both calls receive the stripped token and run in this order, and only when
            // connected.
            configure(3, sPreAuthToken);
            fetchData(3, sPreAuthToken);
        } else {
            // Reports 098 unchanged. onFetchDataFailure(String) already calls the no-arg
            // onFetchDataFailure, so on this path that method runs twice.
            onFetchDataFailure("098");

            onFetchDataFailure();
        }
    }

    /**
     * Maps an internal code to the code reported outward. For example, 01, 02, 04, 05 and 06
     * become 201, 202, 203, 204 and 205, while 03, 206, 095 and 098 pass through unchanged.
     */
    private void onFetchDataFailure(String code) {
        int x = 2 % 2;
        // Runs for every code, before the code is matched.
        onFetchDataFailure();
        if (code.equals("")) {
            makeFile(new Object[]{"099"}, 902593123, -902593117, (int) System.currentTimeMillis());
        } else if (code.equals("")) {
            makeFile(new Object[]{"097"}, 902593123, -902593117, (int) System.currentTimeMillis());
        } else if (code.equals("01")) {
            int z = values + 119;
            valueOf = z % 128;
            if (z % 2 != 0) {
                makeFile(new Object[]{"201"}, 902593123, -902593117, (int) System.currentTimeMillis());
                int b = 15 / 0;
            } else
                makeFile(new Object[]{"201"}, 902593123, -902593117, (int) System.currentTimeMillis());
        } else if (code.equals("02")) {
            makeFile(new Object[]{"202"}, 902593123, -902593117, (int) System.currentTimeMillis());
        } else if (code.equals("03")) {
            makeFile(new Object[]{"03"}, 902593123, -902593117, (int) System.currentTimeMillis());
            int z = valueOf + 17;
            values = z % 128;
            if (z % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
        } else if (code.equals("04")) {
            makeFile(new Object[]{"203"}, 902593123, -902593117, (int) System.currentTimeMillis());
        } else if (code.equals("05")) {
            makeFile(new Object[]{"204"}, 902593123, -902593117, (int) System.currentTimeMillis());
        } else if (code.equals("06")) {
            makeFile(new Object[]{"205"}, 902593123, -902593117, (int) System.currentTimeMillis());
        } else if (code.equals("206")) {
            makeFile(new Object[]{"206"}, 902593123, -902593117, (int) System.currentTimeMillis());
            int z = values + 79;
            valueOf = z % 128;
            if (z % 2 != 0) {
                throw null;
            }
        } else if (code.equals("095")) {
            int z = values + 113;
            valueOf = z % 128;
            int a = z % 2;
            makeFile(new Object[]{"095"}, 902593123, -902593117, (int) System.currentTimeMillis());
        } else if (code.equals("098")) {
            int z = values + 33;
            valueOf = z % 128;
            if (z % 2 != 0) {

                makeFile(new Object[]{"098"}, 902593123, -902593117, (int) System.currentTimeMillis());
                ((Object) null).hashCode();
                throw null;
            } else {
                makeFile(new Object[]{"098"}, 902593123, -902593117, (int) System.currentTimeMillis());
            }
        } else if (code.equals("")) {
            makeFile(new Object[]{"104"}, 902593123, -902593117, (int) System.currentTimeMillis());
        } else if (code.equals("")) {
            makeFile(new Object[]{"105"}, 902593123, -902593117, (int) System.currentTimeMillis());
            int z = values + 25;
            valueOf = z % 128;
            if (z % 2 != 0) {
                throw null;
            }
        } else {
            // Any code not matched above, such as 07, is reported as 099.
            makeFile(new Object[]{"099"}, 902593123, -902593117, (int) System.currentTimeMillis());
        }
    }

}
