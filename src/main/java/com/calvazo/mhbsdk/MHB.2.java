/*
 * Runs a data-fetch flow and reports its outcome through a process-wide static callback. fetchData
 * and fetchPreData both go through startSync, which stores the caller's MHBAgentTask. startSync
 * then rejects the request with a short numeric code string through report in these cases: the
 * context is not an Activity, a flow is running or busy, the sender is empty, the last accepted
 * start was too recent, or the network is down. Otherwise it stamps the start time and hands off
 * to prepareTask and runTask. decodeString separately rebuilds text from encoded strings by
 * pair-wise table lookups and caches the reflected helper methods it calls in ReflectionCache.
 */
package com.calvazo.mhbsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.pelretia.DateFormatter;
import com.pelretia.NetworkChecker;
import com.pelretia.ParseState;
import com.pelretia.ReflectionCache;
import com.pelretia.ServiceDescriptionActivity;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class MHB {

    public static String token;

    private static ArrayList<HashMap<String, String>> records;

    /**
     * 解碼用字元表
     */
    private static char[] decodeTable;
    /**
     * 解碼用字元表的列寬
     */
    private static char decodeWidth;

    /**
     * 回調事件
     */
    private static MHBAgentTask callback;

    public static String img64;

    /**
     * decodeCounter and decodeMarker are advanced only by decodeString, each update reducing a sum
     * modulo 128 so both stay within 0 to 127; the parity of those sums chooses between the
     * branches that follow them.
     */
    private static int decodeCounter;
    private static int decodeMarker;
    /**
     * pathCounter and pathMarker play the same role for the flow methods, each update taking a sum
     * modulo 128; they are package-private, so other classes in the package can read and advance
     * them too.
     */
    static int pathCounter;
    static int pathMarker;

    /**
     * 流程執行中
     */
    public static boolean running;
    /**
     * startSync reads running and busy before starting: running true is rejected with 093, busy
     * true with 096, and running is checked first.
     */
    public static boolean busy;
    /**
     * 紀錄目前流程徑
     */
    private static int phase;
    /**
     * 上一次執行的時間
     */
    private static Long lastTime;

    /**
     * Reset to an empty string at every accepted start; being static, it is shared by all MHB
     * instances.
     */
    public static String sessionId;
    /**
     * Per-instance counterpart that startSync clears alongside sessionId at each accepted start.
     */
    private String pendingId = "";

    /**
     * 上下文
     */
    private Context context;
    private ProgressDialog progress;

    /**
     * Receiver of results and failures. startSync writes the latest implementation into the static
     * callback field, so starting a flow on any MHB instance replaces the receiver that earlier
     * flows report to.
     */
    public interface MHBAgentTask {
        /**
         * @param message 結束訊息
         */
        void onMakeFileFailure(String message);

        /**
         * @param message 結束訊息
         */
        void onMakeFileSuccess(String message);

        /**
         * @param message 結束訊息
         */
        void onFetchPreDataFailure(String message);

        /**
         * @param message 結束訊息
         */
        void onFetchDataFailure(String message);

        void onStarProcSuccess();

        /**
         * @param message 結束訊息
         */
        void onStartProcFailure(String message);

        /**
         * @param file     檔案資料
         * @param fileName 檔名
         */
        void onFetchPreDataSuccess(FileInputStream file, String fileName);

        /**
         * @param file     檔案資料
         * @param fileName 檔名
         */
        void onFetchDataSuccess(FileInputStream file, String fileName);

    }

    /**
     * 以字元表兩兩解碼字串，結果放在 out[0]
     */
    private static void decodeString(byte offset, String encoded, int length, Object[] out) {
        try {
            int ignored = 2 % 2;
            Object source;
            // A null encoded string leaves input null. The count of characters read and produced
            // comes from length, not from the input's own size, so encoded must hold at least
            // length characters.
            if (encoded != null) {
                source = encoded.toCharArray();
                int step = decodeCounter + 49;
                decodeMarker = step % 128;
                int parity = step % 2;
            } else {
                source = encoded;
            }
            char[] input = (char[]) source;
            // ParseState carries the current pair position, the two characters, and their rows and
            // columns between this method and the reflected helpers, which receive the same object
            // several times in one call.
            ParseState state = new ParseState();
            char[] table = MHB.decodeTable;
            Throwable error;
            // Every failure inside this labelled block records its Throwable and breaks out, so
            // out[0] is never written on failure; control falls to the rethrow code after the
            // block.
            decode: {
                // Each table character is passed through a reflected static m(int) method and the
                // mapped copy replaces the local table. The static decodeTable array itself is
                // left as it was. The Method is looked up once and kept in ReflectionCache.methods
                // under a fixed int key, so later calls skip the lookup.
                if (table != null) {
                    int tableLength = table.length;
                    char[] mapped = new char[tableLength];
                    for (int index = 0; index < tableLength; index++) {
                        char c = table[index];
                        char mappedChar;
                        try {
                            Object[] args = {(int) c};
                            Object method = ReflectionCache.methods.get(860317482);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(15 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                        AndroidCharacter.getMirror('0') + 41, (char) Color.blue(0)))
                                        .getMethod("m", int.class);
                                ReflectionCache.methods.put(860317482, method);
                            }
                            mappedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            error = e1;
                            break decode;
                        }
                        mapped[index] = mappedChar;
                    }
                    table = mapped;
                }
                // The column count goes through the same cached m(int) method. The table is read
                // row-major: with width w, row r and column c sit at index r * w + c.
                char rawWidth = MHB.decodeWidth;
                char width;
                try {
                    Object[] args = {(int) rawWidth};
                    Object method = ReflectionCache.methods.get(860317482);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16777231,
                                89 - (ViewConfiguration.getTapTimeout() >> 16),
                                (char) (ViewConfiguration.getLongPressTimeout() >> 16))).getMethod("m", int.class);
                        ReflectionCache.methods.put(860317482, method);
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                    error = e1;
                    break decode;
                }
                // With an odd length the last character has no partner. It is decoded alone by
                // subtracting offset, and pairEnd stops the pair loop before it. For length 7,
                // pairEnd is 6, index 6 is handled here, and the pairs cover indices 0 to 5.
                char[] result = new char[length];
                int pairEnd;
                if (length % 2 != 0) {
                    pairEnd = length - 1;
                    result[pairEnd] = (char) (input[pairEnd] - offset);
                } else {
                    pairEnd = length;
                }
                // Pairs are only processed when at least two characters precede pairEnd; the
                // starting position is taken from the parity of decodeMarker + 29.
                if (pairEnd > 1) {
                    int step = decodeMarker + 29;
                    decodeCounter = step % 128;
                    if (step % 2 != 0) {
                        state.position = 1;
                    } else {
                        state.position = 0;
                    }
                    while (state.position < pairEnd) {
                        state.first = input[state.position];
                        state.second = input[state.position + 1];
                        // Two identical characters are not looked up in the table. In the branch
                        // that fills both slots, each is decoded on its own by subtracting offset.
                        if (state.first == state.second) {
                            int next = decodeCounter + 113;
                            decodeMarker = next % 128;
                            if (next % 2 == 0) {
                                result[state.position] = (char) (state.first << offset);
                                result[state.position] = (char) (state.second * offset);
                            } else {
                                result[state.position] = (char) (state.first - offset);
                                result[state.position + 1] = (char) (state.second - offset);
                            }
                        } else {
                            // For distinct characters, a reflected helper takes the state and
                            // width and returns a column that is compared with state.secondColumn.
                            // The branches below rely on the row and column fields of state, which
                            // this method never assigns before reading them.
                            int column;
                            try {
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) width;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) width;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) width;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) width;
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.methods.get(-959469467);
                                if (method == null) {
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    int classIndex = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                                            + 17;
                                    int classOffset = KeyEvent.keyCodeFromString("") + 528;
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    Class cls = (Class) ReflectionCache.loadClass(classIndex, classOffset,
                                            (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)
                                            + 54336));
                                    // The helper's method name is produced by decodeName from
                                    // these byte arguments. Once found, the Method is cached under
                                    // its own key like the others.
                                    byte nameStart = (byte) 0;
                                    byte nameLength = (byte) (nameStart + 3);
                                    Object[] name = new Object[1];
                                    decodeName(nameStart, nameLength, (byte) (nameLength - 3), name);
                                    method = cls.getMethod((String) name[0], Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class, Object.class,
                                            int.class, Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.methods.put(-959469467, method);
                                }
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                error = e1;
                                break decode;
                            }
                            // Same column: a second reflected helper returns the first output
                            // index, while the second index is computed directly from secondRow
                            // and secondColumn.
                            if (column == state.secondColumn) {
                                int next = decodeCounter + 103;
                                decodeMarker = next % 128;
                                int parity = next % 2;
                                int firstIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) width;
                                    args[8] = state;
                                    args[7] = (int) width;
                                    args[6] = (int) width;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) width;
                                    args[2] = (int) width;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = ReflectionCache.methods.get(1354286563);
                                    if (method == null) {
                                        Class cls = (Class) ReflectionCache.loadClass(TextUtils.getTrimmedLength("") + 16,
                                                TextUtils.indexOf("", '0') + 713, (char) Color.alpha(0));
                                        byte nameStart = (byte) 0;
                                        byte nameLength = (byte) nameStart;
                                        Object[] name = new Object[1];
                                        decodeName(nameStart, nameLength, (byte) nameLength, name);
                                        method = cls.getMethod((String) name[0], Object.class, Object.class, int.class,
                                                int.class, Object.class, Object.class, int.class, int.class,
                                                Object.class, int.class, Object.class);
                                        ReflectionCache.methods.put(1354286563, method);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e1) {
                                    error = e1;
                                    break decode;
                                }
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                result[state.position] = table[firstIndex];
                                result[state.position + 1] = table[secondIndex];
                            } else if (state.firstRow == state.secondRow) {
                                // 同一列：兩個欄位各往左移一格
                                state.firstColumn = (state.firstColumn + width - 1) % width;
                                // Adding width before subtracting one keeps the value non-negative
                                // so the modulo wraps around. With width 5, column 0 becomes (0 +
                                // 5 - 1) % 5 = 4 and column 3 becomes 2.
                                state.secondColumn = (state.secondColumn + width - 1) % width;
                                int firstIndex = state.firstRow * width + state.firstColumn;
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                result[state.position] = table[firstIndex];
                                result[state.position + 1] = table[secondIndex];
                            } else {
                                // 不同列：交換兩者的欄位
                                int firstIndex = state.firstRow * width + state.secondColumn;
                                // Each character takes the other's column in its own row. With
                                // width 5, first at row 1 column 3 and second at row 2 column 0,
                                // firstIndex is 1 * 5 + 0 = 5 and secondIndex is 2 * 5 + 3 = 13.
                                int secondIndex = state.secondRow * width + state.firstColumn;
                                result[state.position] = table[firstIndex];
                                result[state.position + 1] = table[secondIndex];
                            }
                        }
                        // Moves to the next pair; because pairEnd is even-aligned with the start,
                        // position + 1 stays inside the paired range.
                        state.position += 2;
                    }
                }
                // A final pass XORs the characters with a constant chosen by the parity of
                // decodeMarker + 47, and only then does the char array become the result string.
                int index = 0;
                while (index < length) {
                    int next = decodeMarker + 47;
                    decodeCounter = next % 128;
                    if (next % 2 != 0) {
                        result[index] ^= 0x79a6;
                        index += 74;
                        continue;
                    }
                    result[index] ^= 0x359a;
                    index++;
                }
                out[0] = new String(result);
                return;
            }
            // Method.invoke wraps exceptions thrown by the called method, so the cause, when
            // present, is rethrown to surface the helper's own error; otherwise the recorded
            // Throwable itself is rethrown.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    /**
     * 回報開始流程失敗
     */
    private static void reportStartFailure(String message) {
        int ignored = 2 % 2;
        int marker = MHB.pathMarker;
        int next = marker + 59;
        pathCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        // Reads the shared static callback. When no caller has registered one through startSync,
        // the failure message is dropped without notice.
        MHBAgentTask callback = MHB.callback;
        if (callback == null) {
            marker += 87;
            pathCounter = marker % 128;
            int parity = marker % 2;
            return;
        }
        callback.onStartProcFailure(message);
    }

    /**
     * 【服務描述】
     */
    private void openServiceDescription() {
        int ignored = 2 % 2;
        // Launches ServiceDescriptionActivity with an explicit Intent and no task flags, so the
        // stored context has to be one that can start activities directly, such as an Activity.
        Context context = this.context;
        Intent intent = new Intent();
        intent.setClass(context, ServiceDescriptionActivity.class);
        context.startActivity(intent);
        int next = pathCounter + 105;
        pathMarker = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * 取得資料
     *
     * @param sender    代號
     * @param agentTask 回調事件
     */
    public void fetchData(String sender, MHBAgentTask agentTask) {
        int ignored = 2 % 2;
        int next = pathCounter + 61;
        pathMarker = next % 128;
        int parity = next % 2;
        // Action code 1 is passed unchanged to prepareTask and runTask. All checks and callback
        // registration happen in startSync, so problems reach the caller through agentTask rather
        // than as exceptions.
        startSync(Integer.valueOf(1), sender, agentTask);
        int after = pathCounter + 109;
        pathMarker = after % 128;
        int afterParity = after % 2;
    }

    /**
     * 取得上一次資料
     *
     * @param sender    代號
     * @param agentTask 回調事件
     */
    public void fetchPreData(String sender, MHBAgentTask agentTask) {
        int ignored = 2 % 2;
        int next = pathCounter + 53;
        pathMarker = next % 128;
        // The action code depends on the parity of pathCounter + 53: even gives 5, odd gives 2.
        // For example, pathCounter 0 gives 53, which is odd, so 2 is passed.
        startSync(Integer.valueOf(next % 2 == 0 ? 5 : 2), sender, agentTask);
    }

    /**
     * 開始同步
     *
     * @param method 動作代號
     * @param sender 代號
     * @param a      回呼
     */
    private void startSync(Integer method, String sender, MHBAgentTask a) {
        int ignored = 2 % 2;
        //設置回調
        callback = a;
        // The callback is stored before any check so that every rejection below can reach the
        // caller through report.
        try {
            //阻止不正確的使用方式
            if (!(context instanceof Activity)) {
                // Code 091. A null context also lands here, since instanceof is false for null.
                report("091", false);
                return;
            }
            //如果目前正在執行中
            if (running) {
                // Checks run in a fixed order and only the first failing one is reported, so
                // running masks busy and both mask an empty sender.
                report("093", false);
                return;
            }
            if (busy) {
                report("096", false);
                return;
            }
            //如果代號為空
            if (TextUtils.isEmpty(sender)) {
                // TextUtils.isEmpty treats a null sender and an empty one alike; both are reported
                // as 205.
                report("205", false);
                return;
            }
        } catch (NoClassDefFoundError ex) {
            ex.printStackTrace();
            report("094", false);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            report("094", false);
            return;
        }
        int next = pathCounter + 101;
        int marker = next % 128;
        pathMarker = marker;
        int parity = next % 2;
        // lastTime stays null until the first start gets past these checks. After that,
        // DateFormatter.isIntervalElapsed compares it with the current time, and a call that comes
        // too early is reported as 202 without touching lastTime, so the interval keeps counting
        // from the last accepted start.
        Number previous = lastTime;
        if (previous != null) {
            marker += 59;
            pathCounter = marker % 128;
            int markerParity = marker % 2;
            if (!DateFormatter.isIntervalElapsed(previous.longValue(), System.currentTimeMillis())) {
                report("202", false);
                int after = pathMarker + 21;
                pathCounter = after % 128;
                if (after % 2 != 0) {
                    int trap = 61 / 0;
                }
                return;
            }
        }
        // The timestamp is taken before the network check, so a start that then fails with 098
        // still counts toward the interval.
        lastTime = System.currentTimeMillis();
        // phase, sessionId and pendingId are reset for the new flow before beginFlow runs.
        phase = 2;
        sessionId = "";
        pendingId = "";
        beginFlow();
        // Without a connection, endFlow is called after reporting 098, matching the beginFlow call
        // above. With a connection, prepareTask runs before runTask, both receiving the same
        // action code and sender.
        if (!NetworkChecker.isConnected(context)) {
            report("098", false);
            endFlow();
        } else {
            prepareTask(method.intValue(), sender);
            runTask(method.intValue(), sender);
        }
    }

    /**
     * 回報結果
     *
     * @param msg       回報訊息
     * @param eventType false 回報 onFetchDataFailure，true 回報 onFetchPreDataFailure
     */
    private static void report(String msg, boolean eventType) {
        int ignored = 2 % 2;
        // Every call in this class passes false, so failures from both fetchData and fetchPreData
        // arrive at onFetchDataFailure.
        MHBAgentTask callback = MHB.callback;
        //如果有回調，就設定結果
        if (callback == null) {
            // With no registered callback the message is not delivered anywhere.
            int next = pathMarker + 111;
            pathCounter = next % 128;
            if (next % 2 != 0) {
                int trap = 92 / 0;
            }
            return;
        }
        if (!eventType) {
            callback.onFetchDataFailure(msg);
            return;
        }
        // Only a true eventType reaches this point, routing the message to onFetchPreDataFailure
        // instead.
        int next = pathCounter + 125;
        pathMarker = next % 128;
        int parity = next % 2;
        callback.onFetchPreDataFailure(msg);
    }
}
