/*
 * Handles a tap on one year-month grid cell: it flips that month's check, recomputes the
 * category's all-select flag and the adapter-wide allChecked, tells the activity through
 * updateAllChecked and refreshes the list. Static helpers rebuild strings from character pairs put
 * through 16 rounds of mixing by a reflected static method cached in ReflectionCache, and build
 * names from a byte table. sendReport uses those strings to name StringBuilder methods and a
 * ReportSender method it calls through reflection. The static counters stateA/stateB and
 * cursorA/cursorB are advanced on every call and shared by all instances, each new value taken
 * modulo 128 with its parity picking a branch.
 */
package com.pelretia;

import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.calvazo.mhbsdk.MHB;
import com.calvazo.mhbsdk.domain.DataYearMonth;
import com.calvazo.mhbsdk.domain.MedicalDataHistory;
import com.calvazo.mhbsdk.domain.MedicalInfoData;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Each instance is tied to one adapter, one year's month list and one group index, supplied when
 * the adapter builds that year's grid.
 */
public class YearMonthToggleHandler implements MedicalDataGridAdapter.OnItemClickListener {
    /**
     * Filled by initDecodeTable from the static initializer and read by decodeName.
     */
    private static byte[] decodeTable = null;
    private static int decodeOffset;
    /**
     * Advanced by decodeString on every pair and round.
     */
    private static int cursorA;
    private static int cursorB;
    /**
     * Advanced by sendReport and onItemClick.
     */
    private static int stateA;
    private static int stateB;
    /**
     * Character constants mixed into the rounds: keyC and keyD feed the right-half update, keyA
     * and keyB the left-half update.
     */
    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static char keyD;
    /**
     * The adapter whose data and allChecked this handler mutates.
     */
    private MedicalDataExpandableAdapter adapter;
    /**
     * The DataYearMonth list of a single year, whose indexes match the grid cells.
     */
    private List items;
    /**
     * Index into adapter.data of the category this year belongs to.
     */
    private int groupPosition;

    static {
        // initDecodeTable runs after this zeroing, so the value it assigns to decodeOffset is the
        // one that stays.
        decodeOffset = 0;
        initDecodeTable();
        cursorA = 0;
        cursorB = 1;
        stateA = 0;
        stateB = 1;
        keyA = '\u9fdc';
        keyB = '\u5340';
        keyC = '\u6cfa';
        keyD = '\u6e0e';
    }

    // Builds a value from the two numbers and passes it to ReportSender through reflection.
    public static void sendReport(long first, long second) {
        // The counter's parity chooses how first and second combine and which boolean goes into an
        // MHB field; afterwards the text is built through reflected StringBuilder calls and
        // passed, with a decoded key, to a static ReportSender method.
        try {
            int padding = 2 % 2;
            int counter = stateB + 115;
            stateA = counter % 128;
            long value;
            Object decodedKey;
            if (counter % 2 != 0) {
                value = first % (second >> 75);
                MHB.class.getField("").setBoolean(null, false);
                int keyLength = 2 >>> KeyEvent.keyCodeFromString("");
                Object[] keyHolder = new Object[1];
                decodeString("", keyLength, keyHolder);
                decodedKey = keyHolder[0];
            } else {
                // Shifting binds tighter than XOR, so second moves into the high 32 bits before
                // the XOR. Example: first = 5 and second = 1 give 5 ^ 4294967296 = 4294967301.
                value = first ^ second << 32;
                MHB.class.getField("").setBoolean(null, true);
                int keyLength = KeyEvent.keyCodeFromString("") + 5;
                Object[] keyHolder = new Object[1];
                decodeString("", keyLength, keyHolder);
                decodedKey = keyHolder[0];
            }
            String reportKey = (String) decodedKey;
            Object builder;
            try {
                // Failures in reflected calls are unwrapped to their cause, so the original
                // exception reaches the outer catch rather than the reflection wrapper.
                builder = StringBuilder.class.getDeclaredConstructor(null).newInstance(null);
            } catch (Throwable failure) {
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            // The sign of the timeout (−1, 0 or 1) adjusts the requested length; a positive
            // timeout gives 22 − 1 = 21 characters.
            int prefixLength = 22 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            Object[] prefixHolder = new Object[1];
            decodeString("", prefixLength, prefixHolder);
            String prefix = (String) prefixHolder[0];
            try {
                Object[] prefixArgs = {prefix};
                long zoomControlsTimeout1 = ViewConfiguration.getZoomControlsTimeout();
                int stringMethodLength = (zoomControlsTimeout1 < 0L ? -1 : zoomControlsTimeout1 == 0L ? 0 : 1) + 5;
                Object[] stringMethodName = new Object[1];
                decodeString("", stringMethodLength, stringMethodName);
                // The builder's String-taking method, named by decodeString, appends the decoded
                // prefix.
                Object withPrefix = StringBuilder.class.getMethod((String) stringMethodName[0], String.class).invoke(builder, prefixArgs);
                Object[] valueArgs = {value};
                int longMethodLength = 6 - TextUtils.indexOf("", "", 0, 0);
                Object[] longMethodName = new Object[1];
                decodeString("", longMethodLength, longMethodName);
                // A long-taking method, also named by decodeString, adds the derived number to the
                // builder result.
                Object withValue = StringBuilder.class.getMethod((String) longMethodName[0], long.class).invoke(withPrefix, valueArgs);
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                int noArgMethodLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 7;
                Object[] noArgMethodName = new Object[1];
                decodeString("", noArgMethodLength, noArgMethodName);
                // A no-argument method turns the builder into the value passed on.
                Object reportValue = StringBuilder.class.getMethod((String) noArgMethodName[0], null).invoke(withValue, null);
                Object[] reportArgs = new Object[2];
                reportArgs[1] = reportValue;
                // The argument order, key first and built text second, matches the two String
                // parameters of the reflected ReportSender method.
                reportArgs[0] = reportKey;
                ReportSender.class.getMethod("", String.class, String.class).invoke(null, reportArgs);
            } catch (Throwable failure) {
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // Advances stateB for the next caller.
            int doneCounter = stateA + 89;
            stateB = doneCounter % 128;
            if (doneCounter % 2 == 0) {
                int unreachable = 75 / 0;
            }
        } catch (Throwable thrown) {
            // Every failure leaves this method unchecked through sneakyThrow, whatever its
            // declared type.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an obfuscated string; each pair of characters goes through 16 rounds.
    private static void decodeString(String input, int outputLength, Object[] result) {
        // Copies the input, walks it two characters at a time, mixes each pair through 16 rounds
        // and advances through a reflected call; the result is the first outputLength decoded
        // characters. A null input fails at source.length, and that failure is rethrown unchecked.
        try {
            int padding = 2 % 2;
            int counter = cursorB + 21;
            cursorA = counter % 128;
            int counterParity = counter % 2;
            char[] source = input != null ? input.toCharArray() : null;
            IndexHolder position = new IndexHolder();
            char[] decoded = new char[source.length];
            position.value = 0;
            char[] pair = new char[2];
            int pairCounter = cursorA + 31;
            cursorB = pairCounter % 128;
            int pairParity = pairCounter % 2;
            while (position.value < source.length) {
                int loopCounter = cursorA + 121;
                cursorB = loopCounter % 128;
                if (loopCounter % 2 == 0) {
                    pair[1] = source[position.value];
                    pair[0] = source[position.value >> 1];
                } else {
                    // On this branch a pair is the two consecutive characters at the current
                    // position; an odd-length input runs past the end of the array there.
                    pair[0] = source[position.value];
                    pair[1] = source[position.value + 1];
                }
                // The running sum starts at a fixed value and drops by a fixed step after each
                // round, so every round mixes in a different amount.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    int roundCounter = cursorB + 9;
                    cursorA = roundCounter % 128;
                    int roundParity = roundCounter % 2;
                    char right = pair[1];
                    char left = pair[0];
                    // Addition binds tighter than XOR, so rightMix is (left + sum) XOR ((left <<
                    // 4) + a char derived from keyC).
                    int rightMix = left + sum ^ (left << 4) + (char) (int) (keyC ^ 0xc850b81440db56c3L);
                    int rightShift = left >>> 5;
                    char rightKey = keyD;
                    char newRight;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) rightKey;
                        args[2] = rightShift;
                        args[1] = rightMix;
                        args[0] = (int) right;
                        // The round method is looked up once and cached under a fixed key; both
                        // halves share that key, so whichever half misses first loads the class
                        // and method for both.
                        Object method = ReflectionCache.methodCache.get(-423576705);
                        if (method == null) {
                            int classIndex = 15 - TextUtils.indexOf("", '0');
                            float pointLength = PointF.length(0.0F, 0.0F);
                            Class roundClass = (Class) ReflectionCache.loadClass(classIndex,
                                    528 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                    (char) (54335 - MotionEvent.axisFromString("")));
                            byte seed = (byte) 0;
                            byte size = (byte) seed;
                            Object[] name = new Object[1];
                            decodeName(seed, size, (byte) size, name);
                            method = roundClass.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-423576705, method);
                        }
                        newRight = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    // The new right half is stored before the left-half update, which mixes from
                    // it.
                    pair[1] = newRight;
                    char nextLeft = pair[0];
                    // Mirrors the right-half step, but mixes from the new right half with keyA and
                    // keyB.
                    int leftMix = newRight + sum ^ (newRight << 4) + (char) (int) (keyA ^ 0xc850b81440db56c3L);
                    int leftShift = newRight >>> 5;
                    char leftKey = keyB;
                    char newLeft;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) leftKey;
                        args[2] = leftShift;
                        args[1] = leftMix;
                        args[0] = (int) nextLeft;
                        Object method = ReflectionCache.methodCache.get(-423576705);
                        if (method == null) {
                            int classIndex = TextUtils.getOffsetBefore("", 0) + 16;
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class roundClass = (Class) ReflectionCache.loadClass(classIndex,
                                    529 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                    (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 54336));
                            byte seed = (byte) 0;
                            byte size = (byte) seed;
                            Object[] name = new Object[1];
                            decodeName(seed, size, (byte) size, name);
                            method = roundClass.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-423576705, method);
                        }
                        newLeft = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    pair[0] = newLeft;
                    sum -= 40503;
                }
                // Both halves go back at the same two positions they were read from, so the
                // decoded array keeps the input's length.
                decoded[position.value] = pair[0];
                decoded[position.value + 1] = pair[1];
                // advances the position to the next pair
                try {
                    Object[] args = new Object[2];
                    args[1] = position;
                    // The same IndexHolder is passed as both arguments; this method is cached
                    // under its own key, separate from the round method.
                    args[0] = position;
                    Object method = ReflectionCache.methodCache.get(758433632);
                    if (method == null) {
                        Class holderClass = (Class) ReflectionCache.loadClass(15 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                (ViewConfiguration.getLongPressTimeout() >> 16) + 636,
                                (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 64024));
                        byte seed = (byte) (decodeOffset & 3);
                        byte size = (byte) (seed - 1);
                        Object[] name = new Object[1];
                        decodeName(seed, size, (byte) size, name);
                        method = holderClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methodCache.put(758433632, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            // outputLength may be shorter than the decoded array, but a longer value makes the
            // String constructor throw.
            result[0] = new String(decoded, 0, outputLength);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Package-private; the expandable adapter creates one handler per year grid.
     */
    YearMonthToggleHandler(MedicalDataExpandableAdapter adapter, List items, int pos) {
        this.adapter = adapter;
        this.items = items;
        this.groupPosition = pos;
    }

    @Override
    public final void onItemClick(int paramInt) {
        int padding = 2 % 2;
        int counter = stateB + 73;
        stateA = counter % 128;
        int counterParity = counter % 2;
        for (int i = 0; i < this.items.size(); i++) {
            int loopCounter = stateB + 85;
            stateA = loopCounter % 128;
            int loopParity = loopCounter % 2;
            // DataYearMonth 以一個 boolean 表示該年月是否被勾選
            // 如果當前 index 和傳進來的 index 一樣
            if (i == paramInt) {
                // 如果有被勾選就標記為 false, false 就變成 true
                boolean isChecked = ((DataYearMonth)this.items.get(i)).getCheck();
                ((DataYearMonth)this.items.get(i)).setCheck(!isChecked);

                MedicalDataExpandableAdapter adapter = (MedicalDataExpandableAdapter)this.adapter;
                int groupPosition= (int)this.groupPosition;



                    // With a null category list this per-category step is skipped; the global
                    // recount below guards null itself.
                    if (adapter.data != null) {
                        int checkCounter = stateA + 39;
                        stateB = checkCounter % 128;
                        if (checkCounter % 2 == 0) {
                            adapter.data.size();
                            ((Object) null).hashCode();
                            throw null;
                        }

                        boolean isChoose = false;
                        // 處理是不是有選擇什麼日期，這裡是處理設定全選和一季一季的那兩個按鈕顯示得反白不反白。
                        int total = 0;
                        if (adapter.data.size() > 0) {// if 資料集合size是不是大於0

                            MedicalInfoData selectData = adapter.data.get(groupPosition);// 取得當前 index 的 MedicalInfoData

                            List<MedicalDataHistory> dataList = selectData.getoDataHistory();

                            if ((dataList != null) && (dataList.size() > 0)) {
                                for (MedicalDataHistory history : dataList) {
                                    if ((history.getDataYearMonthList() != null) && (history.getDataYearMonthList().size() > 0)) {
                                        for (DataYearMonth year : history.getDataYearMonthList()) {
                                            if (!year.getCheck()) {
                                                total++;// total +1
                                            }
                                        }
                                    }
                                }
                            }

                            if (total > 0) {
                                isChoose = false;
                            } else {
                                isChoose = true;
                            }

                            if (isChoose) {
                                adapter.data.get(groupPosition).setAllSelect(Boolean.valueOf(true));
                            } else {
                                int falseCounter = stateA + 125;
                                stateB = falseCounter % 128;
                                if (falseCounter % 2 == 0) {
                                    adapter.data.get(groupPosition).setAllSelect(Boolean.valueOf(false));
                                    throw null;
                                }
                                adapter.data.get(groupPosition).setAllSelect(Boolean.valueOf(false));
                            }
                        }
                    }

                // The same rule the adapter's all-check button applies: categories flagged
                // all-selected are skipped, each unchecked month counts, and a history with no
                // month list counts as one.
                int unChoose = 0;
                // 再過濾一次 list 來判斷是否全選至部沒有選
                List<MedicalInfoData> datas = adapter.data;
                if ((datas != null) && (datas.size() > 0)) {
                    for (MedicalInfoData data : datas) {
                        // 是否選擇
                        if (!data.isAllSelect()) {
                            List<MedicalDataHistory> histories = data.getoDataHistory();
                            if ((histories != null) && (histories.size() > 0)) {
                                for (MedicalDataHistory history : histories) {
                                    if ((history.getDataYearMonthList() != null) && (history.getDataYearMonthList().size() > 0)) {
                                        for (DataYearMonth yearMonth : history.getDataYearMonthList()) {
                                            if (!yearMonth.getCheck()) {
                                                unChoose++;
                                            }
                                        }
                                    } else {
                                        unChoose++;
                                    }
                                }
                            }
                        }
                    }
                }

                // 記錄是否全部已選
                if (unChoose == 0) {
                    // XOR with true negates, so updateAllChecked calls onAllSelected when nothing
                    // is left unchecked and onPartiallySelected otherwise, and allChecked keeps
                    // the value set here.
                    adapter.allChecked = true;
                } else {
                    adapter.allChecked = false;
                }
                // 以 allChecked 的反值更新全選狀態
                adapter.updateAllChecked(adapter.allChecked ^ true);
                //更新 UI
                adapter.notifyDataSetChanged();
                // Stops after the first match, so one tap changes exactly one month.
                return;
            }
        }



    }

    // Builds a name from the decode table, starting at a value derived from the seed.
    private static void decodeName(short seed, short size, byte start, Object[] result) {
        int lastIndex = size * 3;
        int current = 121 - seed * 53;
        int tableIndex = 3 - start * 3;
        byte[] table = decodeTable;
        byte[] bytes = new byte[lastIndex + 1];
        int index;
        if (table == null) {
            index = 0;
            current = tableIndex + lastIndex;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) current;
            if (index == lastIndex) {
                result[0] = new String(bytes, 0);
                return;
            }
            tableIndex++;
            index++;
            current += table[tableIndex];
        }
    }

    /**
     * Runs from the static initializer; the low two bits of decodeOffset later seed decodeName.
     */
    static void initDecodeTable() {
        decodeTable = new byte[]{};
        decodeOffset = 229;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure lets checked exceptions pass without being declared; the
        // RuntimeException return type lets callers write throw sneakyThrow(t) so the statement
        // counts as a throw.
        throw (T) thrown;
    }
}
