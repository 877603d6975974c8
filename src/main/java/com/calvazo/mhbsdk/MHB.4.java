/*
 * Holds process-wide state for the MHB flow in static fields and moves the flow forward one
 * request at a time. postLocalData copies localUseData into a request body and sends it by HTTP
 * POST through ApiRequest.send. The callback it passes parses the reply into agentTaskName or
 * subRecords, then calls onStepFinished with the same step and message from both its success and
 * failure paths. onStepFinished returns while pendingRequests is non-zero and otherwise branches
 * on step codes 0 to 3. continueFlow reads nextAction: when it is null or empty it reports success
 * to agentTask and calls continueFetch, and otherwise it calls launchStep.
 */
package com.calvazo.mhbsdk;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import com.pelretia.StringDecoder;
import com.pelretia.ResponseParser;
import com.calvazo.mhbsdk.api.ApiRequest;
import com.pelretia.IntPairHolder;
import com.pelretia.ReflectionCache;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * MHB SDK 主客戶端
 */
public class MHB {
    private static byte[] decodeKeyBytes = null;
    private static final int decodeFlag = 0;
    public static String preDataMessage;

    /**
     * 目前全域記得的資料
     */
    public static HashMap<String, String> localUseData;
    /**
     * Filled by the POST callback from the "sub" entry of the parsed reply, and only when the
     * status value in that reply matches the expected one; a parse failure leaves the previous
     * list in place.
     */
    public static ArrayList<HashMap<String, String>> subRecords;
    private static MHB instance;
    /**
     * Receives the flow results; continueFlow checks it for null before calling onStarProcSuccess,
     * so a missing listener skips the callback without stopping the flow.
     */
    private static MHBAgentTask agentTask;
    public static String procMessage;
    private static int decodeCounter;
    private static int decodeCounterNext;
    static int flowCounterPeer;
    /**
     * Each shown update sets one of this pair to the other plus a small constant, modulo 128, so
     * both stay in 0 to 127; for example flowCounterPeer 20 plus 103 gives flowCounter 123.
     */
    static int flowCounter;
    public static boolean fetchDataFlag;
    public static boolean configuredFlag;

    /**
     * 尚未完成的請求數
     */
    private static int pendingRequests;
    /**
     * Set by the POST callback, either to a field read from the reply or to an empty string when
     * the reply cannot be parsed or the request fails.
     */
    public static String agentTaskName;
    /**
     * Read by continueFlow; TextUtils.isEmpty treats both null and an empty string as no pending
     * action.
     */
    private String nextAction = "";
    private Context context;
    private ProgressDialog progressDialog;

    /**
     * 回調介面，用於傳遞 MHB 流程的成功與失敗結果。
     */
    public interface MHBAgentTask {
        /**
         * MHB 流程發生錯誤時的回拋資料。
         *
         * @param error 錯誤訊息
         */
        void onStartProcFailure(String error);

        /**
         * MHB 流程成功。
         */
        void onStarProcSuccess();

        /**
         * MHB fetchPreData 流程發生錯誤時的回拋資料。
         *
         * @param error 錯誤訊息
         */
        void onFetchPreDataFailure(String error);

        /**
         * MHB fetchPreData 流程成功回傳資料。
         */
        void onFetchPreDataSuccess(FileInputStream fileData, String token);

        /**
         * makeFile 流程發生錯誤。
         *
         * @param error 錯誤訊息
         */
        void onMakeFileFailure(String error);

        /**
         * makeFile 流程成功。
         */
        void onMakeFileSuccess(String makeFile);

        /**
         * fetchData 流程發生錯誤。
         *
         * @param error 錯誤訊息
         */
        void onFetchDataFailure(String error);

        /**
         * fetchData 流程成功回傳資料。
         */
        void onFetchDataSuccess(
                FileInputStream fileData,
                String token
        );
    }

    /**
     * 以 POST 送出 localUseData，完成後回到 onStepFinished
     */
    private void postLocalData(int step, String message) {
        int i2 = 2 % 2;
        // Positional arguments for ApiRequest.send, filled in a fixed order: context, endpoint,
        // body map, callback, connect type, and a final null slot.
        Object[] os = new Object[6];
        // The body is built from a copy of localUseData, so the extra entry added next stays out
        // of the shared map, and later changes to localUseData leave this request unchanged.
        AbstractMap map = new HashMap<>(localUseData);
        map.put("", "");
        os[0] = context;
        os[1] = StringDecoder.endpoint;
        os[2] = map;
        // Captured so the anonymous callback can return to onStepFinished on this same instance.
        MHB owner = this;
        // Both callback methods end in onStepFinished(step, message), so each request reaches the
        // pending-count check whether it succeeded or failed.
        os[3] = new ApiRequest.RequestCallback() {
            private static byte[] decodeKeyBytes = null;
            private static int decodeFlag;
            private static int decodeCounter;
            private static int decodeCounterNext;
            private static int callbackCounter;
            private static int callbackCounterNext;
            private static char[] decodeTable;
            private static int decodeOffsetKey;
            private static boolean useCharInput;
            private static boolean useByteInput;

            static {
                // Order matters here: initDecodeKeys runs after this assignment and sets
                // decodeFlag to 218, which is the value that the later decodeName calls mask with
                // 0x2c.
                decodeFlag = 0;
                initDecodeKeys();
                decodeCounter = 0;
                decodeCounterNext = 1;
                callbackCounter = 0;
                callbackCounterNext = 1;
                decodeTable = new char[]{};
                decodeOffsetKey = 1529548379;
                useCharInput = true;
                useByteInput = true;
            }

            // Builds a string into out[0] from one of three inputs, chosen in this order: the
            // bytes of byteText when useByteInput is set, the chars of charText when useCharInput
            // is set, and otherwise codes. Each output char is a table entry, found through an
            // index derived from the input and shift, minus an offset obtained by a reflected
            // call. Reflected methods are stored in ReflectionCache.methodCache under fixed
            // integer keys, so each one is looked up only once.
            private static void decode(int[] codes, String byteText, String charText, int shift, Object[] out)
                    throws Exception {
                Object byteSource = byteText;
                int i2 = 2 % 2;
                int i3 = decodeCounterNext + 97;
                decodeCounter = i3 % 128;
                if (i3 % 2 != 0) {
                    throw null;
                }
                // A null charText leaves cs1 null; it is read only in the char-input branch.
                char[] cs1 = (char[]) (charText != null ? charText.toCharArray() : charText);
                byte[] bs = (byte[]) (byteText != null ? byteText.getBytes("") : byteSource);
                // Carries index and total between this loop and the reflected method, which
                // receives holder twice. The byte and char loops never change holder.index
                // themselves, so they depend on that call to advance it.
                IntPairHolder holder = new IntPairHolder();
                char[] table = decodeTable;
                Throwable e;
                // Any failure in a reflected call breaks out of this block to the rethrow code
                // below. Every successful path returns from inside the block.
                failed: {
                    // Each table char is passed through a reflected int-to-Character method. The
                    // result replaces only the local table for this call; the decodeTable field
                    // keeps its original contents.
                    if (table != null) {
                        int length = table.length;
                        char[] cs2 = new char[length];
                        int i4 = 0;
                        while (i4 < length) {
                            char c = table[i4];
                            char charValue;
                            try {
                                Object[] os1 = {(int) c};
                                // On a cache miss, the class comes from ReflectionCache.loadClass
                                // and the method name from decodeName. The method is then stored
                                // under the same key, so later iterations go straight to invoke.
                                Object o3 = ReflectionCache.methodCache.get(384163983);
                                if (o3 == null) {
                                    Class c1 = (Class) ReflectionCache.loadClass(15 - (ViewConfiguration.getEdgeSlop() >> 16),
                                            TextUtils.lastIndexOf("", '0') + 591,
                                            (char) (36313 - View.resolveSizeAndState(0, 0, 0)));
                                    byte b1 = (byte) 0;
                                    byte b2 = (byte) b1;
                                    Object[] os2 = new Object[1];
                                    decodeName(b1, b2, (byte) (b2 - 1), os2);
                                    o3 = c1.getMethod((String) os2[0], int.class);
                                    ReflectionCache.methodCache.put(384163983, o3);
                                }
                                charValue = (Character) ((Method) o3).invoke(null, os1);
                            } catch (Throwable e1) {
                                e = e1;
                                break failed;
                            }
                            cs2[i4] = charValue;
                            i4++;
                            int i5 = decodeCounter + 85;
                            decodeCounterNext = i5 % 128;
                            int i6 = i5 % 2;
                        }
                        table = cs2;
                    }
                    // Every produced char is reduced by this value, which comes from a reflected
                    // call on decodeOffsetKey.
                    int offsetKey = decodeOffsetKey;
                    int intValue;
                    try {
                        Object[] os1 = {offsetKey};
                        Object o3 = ReflectionCache.methodCache.get(1326614034);
                        if (o3 == null) {
                            Class c = (Class) ReflectionCache.loadClass(15 - Drawable.resolveOpacity(0, 0),
                                    181 - TextUtils.getOffsetBefore("", 0), (char) Color.argb(0, 0, 0, 0));
                            byte b1 = (byte) 3;
                            byte b2 = (byte) (b1 - 3);
                            Object[] os2 = new Object[1];
                            decodeName(b1, b2, (byte) (b2 - 1), os2);
                            o3 = c.getMethod((String) os2[0], int.class);
                            ReflectionCache.methodCache.put(1326614034, o3);
                        }
                        intValue = (Integer) ((Method) o3).invoke(null, os1);
                    } catch (Throwable e1) {
                        e = e1;
                        break failed;
                    }
                    // The static initializer sets useByteInput to true and nothing in this class
                    // changes it, so this branch runs first and returns before the char and code
                    // branches are reached.
                    if (useByteInput) {
                        holder.total = bs.length;
                        char[] cs2 = new char[holder.total];
                        holder.index = 0;
                        while (holder.index < holder.total) {
                            int i4 = decodeCounter + 61;
                            decodeCounterNext = i4 % 128;
                            if (i4 % 2 == 0) {
                                cs2[holder.index] = (char) (table[bs[(holder.total << 1) % holder.index] >> shift]
                                        - intValue);
                                try {
                                    Object[] os1 = new Object[2];
                                    os1[1] = holder;
                                    os1[0] = holder;
                                    Object o3 = ReflectionCache.methodCache.get(237181969);
                                    if (o3 == null) {
                                        Class c = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize() >> 8) + 15,
                                                418 - TextUtils.indexOf("", "", 0),
                                                (char) (KeyEvent.getDeadChar(0, 0) + 62793));
                                        byte b1 = (byte) (decodeFlag & 0x2c);
                                        byte b2 = (byte) 0;
                                        Object[] os2 = new Object[1];
                                        decodeName(b1, b2, (byte) (b2 - 1), os2);
                                        o3 = c.getMethod((String) os2[0], Object.class, Object.class);
                                        ReflectionCache.methodCache.put(237181969, o3);
                                    }
                                    ((Method) o3).invoke(null, os1);
                                } catch (Throwable e1) {
                                    e = e1;
                                    break failed;
                                }
                            } else {
                                // Reads the input from the end: with total 3 and index values 0,
                                // 1, 2, the bytes used are bs[2], bs[1], bs[0].
                                cs2[holder.index] = (char) (table[bs[holder.total - 1 - holder.index] + shift]
                                        - intValue);
                                try {
                                    Object[] os1 = new Object[2];
                                    os1[1] = holder;
                                    os1[0] = holder;
                                    Object o3 = ReflectionCache.methodCache.get(237181969);
                                    if (o3 == null) {
                                        Class c = (Class) ReflectionCache.loadClass(View.combineMeasuredStates(0, 0) + 15,
                                                AndroidCharacter.getMirror('0') + 370,
                                                (char) (View.MeasureSpec.getMode(0) + 62793));
                                        byte b1 = (byte) (decodeFlag & 0x2c);
                                        byte b2 = (byte) 0;
                                        Object[] os2 = new Object[1];
                                        decodeName(b1, b2, (byte) (b2 - 1), os2);
                                        o3 = c.getMethod((String) os2[0], Object.class, Object.class);
                                        ReflectionCache.methodCache.put(237181969, o3);
                                    }
                                    ((Method) o3).invoke(null, os1);
                                } catch (Throwable e1) {
                                    e = e1;
                                    break failed;
                                }
                            }
                        }
                        // The result goes back through out[0], and the return skips the rethrow
                        // code after the labeled block.
                        out[0] = new String(cs2);
                        return;
                    }
                    if (useCharInput) {
                        int i4 = decodeCounter + 1;
                        decodeCounterNext = i4 % 128;
                        int i5 = i4 % 2;
                        holder.total = cs1.length;
                        char[] cs2 = new char[holder.total];
                        holder.index = 0;
                        while (holder.index < holder.total) {
                            // Also walks from the end, but subtracts shift from the input char
                            // before the table lookup, where the byte branch adds it.
                            cs2[holder.index] = (char) (table[cs1[holder.total - 1 - holder.index] - shift]
                                    - intValue);
                            try {
                                Object[] os1 = new Object[2];
                                os1[1] = holder;
                                os1[0] = holder;
                                Object o3 = ReflectionCache.methodCache.get(237181969);
                                if (o3 == null) {
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    Class c = (Class) ReflectionCache.loadClass(15
                                            - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                            -16776798 - Color.rgb(0, 0, 0), (char) (TextUtils.indexOf("", '0') + 62794));
                                    byte b1 = (byte) (decodeFlag & 0x2c);
                                    byte b2 = (byte) 0;
                                    Object[] os2 = new Object[1];
                                    decodeName(b1, b2, (byte) (b2 - 1), os2);
                                    o3 = c.getMethod((String) os2[0], Object.class, Object.class);
                                    ReflectionCache.methodCache.put(237181969, o3);
                                }
                                ((Method) o3).invoke(null, os1);
                            } catch (Throwable e1) {
                                e = e1;
                                break failed;
                            }
                            int i6 = decodeCounter + 109;
                            decodeCounterNext = i6 % 128;
                            int i7 = i6 % 2;
                        }
                        out[0] = new String(cs2);
                        return;
                    }
                    // This loop advances i4 itself, so it makes no reflected call. For codes of
                    // length 2 it reads codes[1] and then codes[0].
                    int i4 = 0;
                    holder.total = codes.length;
                    char[] cs2 = new char[holder.total];
                    while (true) {
                        holder.index = i4;
                        if (holder.index >= holder.total) {
                            break;
                        }
                        cs2[holder.index] = (char) (table[codes[holder.total - 1 - holder.index] - shift] - intValue);
                        i4 = holder.index + 1;
                    }
                    String s2 = new String(cs2);
                    int i5 = decodeCounter + 97;
                    decodeCounterNext = i5 % 128;
                    int i6 = i5 % 2;
                    out[0] = s2;
                    return;
                }
                // 反射呼叫失敗時拋出原始例外
                Throwable cause = e.getCause();
                if (cause != null) {
                    e = cause;
                }
                // Errors are rethrown as they are and everything else is cast to Exception, which
                // is why decode declares throws Exception.
                if (e instanceof Error) {
                    throw (Error) e;
                }
                throw (Exception) e;
            }

            // Parses the reply into a map and compares its status value with an expected value. A
            // mismatch stores another field of the reply into agentTaskName; a match parses the
            // "sub" entry into subRecords. Every path that ends in the failed label clears
            // agentTaskName before onStepFinished runs.
            @Override
            public final void onSuccess(String s) {
                int i1 = 2 % 2;
                int i4 = callbackCounterNext + 59;
                callbackCounter = i4 % 128;
                int i5 = i4 % 2;
                done: {
                    failed: {
                        AbstractMap map1;
                        Exception e;
                        try {
                            map1 = ResponseParser.toMap(s);
                            int i6 = 127 - View.combineMeasuredStates(0, 0);
                            Object[] os1 = new Object[1];
                            // Map keys are produced by decode at call time. The shift is 127,
                            // because View.combineMeasuredStates(0, 0),
                            // TextUtils.getOffsetBefore("", 0) and View.MeasureSpec.getMode(0)
                            // each return 0 here.
                            decode(null, "", null, i6, os1);
                            String s1 = (String) map1.get(((String) os1[0]).intern());
                            int i7 = 127 - TextUtils.getOffsetBefore("", 0);
                            Object[] os2 = new Object[1];
                            decode(null, "", null, i7, os2);
                            // A reply without the status key makes s1 null. The resulting
                            // NullPointerException is caught below, so that reply ends with
                            // agentTaskName cleared.
                            if (!s1.equals(((String) os2[0]).intern())) {
                                int i8 = 127 - View.MeasureSpec.getMode(0);
                                Object[] os3 = new Object[1];
                                decode(null, "", null, i8, os3);
                                MHB.agentTaskName = (String) map1.get(((String) os3[0]).intern());
                                break done;
                            }
                        } catch (Exception e1) {
                            e = e1;
                            break failed;
                        }
                        int i6 = callbackCounterNext + 115;
                        callbackCounter = i6 % 128;
                        int i7 = i6 % 2;
                        try {
                            if (i7 == 0) {
                                // ResponseParser.toRecordList turns the "sub" string into the list
                                // of string maps held in subRecords.
                                MHB.subRecords = ResponseParser.toRecordList((String) map1.get("sub"));
                                break done;
                            }
                            MHB.subRecords = ResponseParser.toRecordList((String) map1.get("sub"));
                        } catch (Exception e1) {
                            e = e1;
                            break failed;
                        }
                        try {
                            try {
                                int i8 = 97 / 0;
                                break done;
                            } catch (Exception e1) {
                                e = e1;
                            }
                        } catch (Throwable e1) {
                            throw e1;
                        }
                    }
                    MHB.agentTaskName = "";
                }
                // Reached after the done block, whether the reply was stored or agentTaskName was
                // cleared, so the pending count is always checked for this request.
                owner.onStepFinished(step, message);
                int i6 = callbackCounter + 19;
                callbackCounterNext = i6 % 128;
                if (i6 % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
            }

            @Override
            public final void onFailure() {
                int i1 = 2 % 2;
                int i4 = callbackCounter + 111;
                callbackCounterNext = i4 % 128;
                int i5 = i4 % 2;
                // A failed request clears agentTaskName but still finishes the step.
                // onStepFinished moves on only once the pending count reaches zero, so skipping
                // this call would leave the flow waiting.
                MHB.agentTaskName = "";
                owner.onStepFinished(step, message);
                int i6 = callbackCounterNext + 107;
                callbackCounter = i6 % 128;
                if (i6 % 2 != 0) {
                    throw null;
                }
            }

            // Builds a byte array of length s * 3 + 1, starting from b1 + 107. Each following byte
            // subtracts the next decodeKeyBytes entry, and the array becomes a String through the
            // hibyte constructor with hibyte 0. Every shown call passes 0 for s, so the length is
            // 1 and the loop stores one byte and returns before it reads decodeKeyBytes.
            private static void decodeName(byte b1, short s, byte b2, Object[] os) {
                int i1 = s * 3 + 1;
                int i2 = b1 + 107;
                byte[] bs = decodeKeyBytes;
                int i3 = b2 + 4;
                byte[] bs1 = new byte[i1];
                int i4;
                if (bs == null) {
                    i2 += -i3;
                    i4 = 0;
                } else {
                    i4 = 0;
                }
                while (true) {
                    i3++;
                    int i5 = i4 + 1;
                    bs1[i4] = (byte) i2;
                    if (i5 == i1) {
                        os[0] = new String(bs1, 0);
                        return;
                    }
                    i2 += -bs[i3];
                    i4 = i5;
                }
            }

            // Runs inside the static initializer after decodeFlag is set to 0, so the 218 set here
            // is the value that stays.
            static void initDecodeKeys() {
                decodeKeyBytes = new byte[]{};
                decodeFlag = 218;
            }
        };
        // The body travels by POST, and the sixth slot is passed as null.
        os[4] = ApiRequest.HttpConnectType.HTTP_POST;
        os[5] = null;
        ApiRequest.send(os, 1543355126, -1543355116, (int) System.currentTimeMillis());
        int i3 = flowCounter + 115;
        flowCounterPeer = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
    }

    /**
     * 所有請求完成後，依步驟繼續流程
     *
     * @param step 步驟代碼
     */
    private synchronized void onStepFinished(int step, String message) {
        int i2 = 2 % 2;
        int i3 = flowCounterPeer + 103;
        flowCounter = i3 % 128;
        // Runs under this instance's lock. On the decrementing branch, two outstanding requests
        // mean the first callback leaves 1 and returns, and the second reaches 0 and runs the
        // step.
        if (i3 % 2 == 0 ? (pendingRequests = pendingRequests) != 0 : --pendingRequests != 0) {
            return;
        }
        Color.blue(0);
        ViewConfiguration.getMaximumFlingVelocity();
        // Step codes 0 to 3 select the follow-up. Any other code does nothing once the count
        // reaches zero.
        if (step == 0) {
            endStep();
            // Step 0 calls endStep first and then dispatches with only this instance.
            dispatch(new Object[]{this}, 698412666, -698412663, System.identityHashCode(this));
            return;
        }
        if (step == 1) {
            int i4 = flowCounterPeer + 9;
            flowCounter = i4 % 128;
            int i5 = i4 % 2;
            // Step 1 passes the message to dispatch along with the instance.
            dispatch(new Object[]{this, message}, -270001216, 270001217, System.identityHashCode(this));
            return;
        }
        if (step == 2) {
            // Steps 2 and 3 hand the message straight to their handlers, with no dispatch.
            handleStepMessage(message);
            return;
        }
        if (step == 3) {
            handleStepResponse(message);
        }
    }

    /**
     * 依 nextAction 決定下一個動作
     */
    private static Object continueFlow(Object[] os) {
        // The array form carries the MHB instance in slot 0, matching the {this} arrays built in
        // onStepFinished.
        MHB mhb = (MHB) os[0];
        int i1 = 2 % 2;
        int i2 = flowCounter + 89;
        flowCounterPeer = i2 % 128;
        int i3 = i2 % 2;
        // No pending action means the start process has succeeded. The listener, if set, is told
        // first, and continueFetch runs in both cases.
        if (TextUtils.isEmpty(mhb.nextAction)) {
            int i4 = flowCounter + 9;
            flowCounterPeer = i4 % 128;
            int i5 = i4 % 2;
            MHBAgentTask task = MHB.agentTask;
            if (task != null) {
                task.onStarProcSuccess();
            }
            mhb.continueFetch();
            return null;
        }
        if (mhb.nextAction.equals("")) {
            int i4 = flowCounterPeer + 29;
            flowCounter = i4 % 128;
            if (i4 % 2 == 0) {
                launchStep("");
                throw null;
            }
            launchStep("");
            return null;
        }
        if (mhb.nextAction.equals("")) {
            launchStep("");
            return null;
        }
        if (mhb.nextAction.equals("")) {
            int i4 = flowCounterPeer + 107;
            flowCounter = i4 % 128;
            if (i4 % 2 == 0) {
                launchStep("");
                int i5 = 23 / 0;
                return null;
            }
            launchStep("");
            return null;
        }
        // Any nextAction not matched by the checks above falls through to this launchStep call.
        // Every path of continueFlow that returns gives null.
        launchStep("");
        int i4 = flowCounter + 107;
        flowCounterPeer = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
        return null;
    }
}
