/*
 * Shows a statement screen with a 5.5-second countdown, during which the confirm button stays
 * disabled, and on confirm sends one or two POST requests through ApiRequest.fetchData, reporting
 * the outcome through the activity result. When the stop parameter from the intent is empty, only
 * the pre-authorization request built from authParam is sent. Otherwise requestData first sends a
 * request limited to today's date; on an accepted response it removes the stored AuthKey_ entry
 * for preAuthToken and chains into the pre-authorization request. Several steps go through the
 * static dispatch method, which, depending on its integer arguments, returns the progress dialog
 * or the confirm button, or starts the pre-authorization request. Map keys and expected response
 * values are built at run time by the decode helpers, which look up methods, cache them in
 * ClassResolver.methodCache and call them reflectively.
 */
package com.pelretia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calvazo.mhbsdk.MHB;
import com.calvazo.mhbsdk.R;
import com.calvazo.mhbsdk.api.ApiRequest;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PreAuthActivity extends BaseActivity2 {
    /**
     * Tables read by the outer decode helpers: encodedChars supplies the characters decode works
     * on, nameBytes feeds the running sums in decodeName, and decodeKey is passed into the second
     * reflective step of decode.
     */
    private static byte[] nameBytes = new byte[]{};
    private static char[] encodedChars = new char[]{};
    private static long decodeKey = 37412989421336480L;

    /**
     * Same object as this, set in initViews; callbacks and dialog helpers use it as the Context,
     * so it must be set before any request starts.
     */
    private Activity activity;
    private Bundle extras;
    /**
     * Read from the intent extras in initViews and left null when there are no extras or a read
     * throws. authParam becomes the body of the pre-authorization request, stopParam only chooses
     * the confirm path, and preAuthToken names the AuthKey_ preference entry to remove.
     */
    private String authParam = null;
    private String stopParam = null;
    private String preAuthToken = null;
    /**
     * Built by setupCountdown and started by initViews; its onFinish is the only place the confirm
     * button is enabled.
     */
    private CountDownTimer countDownTimer;
    private TextView countdownText;
    private RelativeLayout noProduceButton;
    private RelativeLayout iKnowButton;
    private TextView knowButtonText;
    private TextView contentText;
    /**
     * Created on each confirm tap and dismissed by whichever callback ends the flow; the static
     * branch-1 target reads this field back.
     */
    private ProgressDialog progressDialog;
    private Gson gson;

    // Picks the target by the sum of selector and offset; seed cancels out.
    public static Object dispatch(Object[] args, int selector, int offset, int seed) {
        int notOffset = ~offset;
        int notSeed = ~seed;
        int either = notOffset | notSeed;
        // The three seed-dependent terms together equal 50 times (offset minus selector), so
        // branch is always selector plus offset modulo 2^32, whatever the seed. For example,
        // selector -1865562031 with offset 1865562032 gives 1.
        int branch = selector * 51 + offset * -49 + (selector | seed) * -50
                + (~(~selector | notOffset | seed) | ~(either | selector)) * 50
                + (~(selector | notSeed) | (~(notOffset | selector) | ~either)) * 50;
        // Branch 1 returns the progress dialog, 2 reaches requestPreAuth through forwardPreAuth,
        // and 3 returns the confirm button; any other value, including 0, calls requestPreAuth
        // directly. In each case args[0] must be a PreAuthActivity.
        return branch != 1 ? branch != 2 ? branch != 3 ? requestPreAuth(args) : iKnowButtonOf(args)
                : forwardPreAuth(args) : progressDialogOf(args);
    }

    /**
     * Branch 3 target, used by the timer's onFinish to get the button it enables.
     */
    private static Object iKnowButtonOf(Object[] args) {
        PreAuthActivity target = (PreAuthActivity) args[0];
        return target.iKnowButton;
    }

    /**
     * Re-enters dispatch with selector and offset summing to 0, which falls through to
     * requestPreAuth; the identity hash is only the seed and does not change the branch. Always
     * returns null.
     */
    private static Object forwardPreAuth(Object[] args) {
        PreAuthActivity target = (PreAuthActivity) args[0];
        dispatch(new Object[]{target}, -293004424, 293004424, System.identityHashCode(target));
        return null;
    }

    /**
     * Branch 1 target. It returns the field as it stands, so progressDialog must be assigned
     * before this is reached, or the caller gets null.
     */
    private static Object progressDialogOf(Object[] args) {
        PreAuthActivity target = (PreAuthActivity) args[0];
        return target.progressDialog;
    }

    @Override
    protected final void initViews() {
        // The layout must be set before bindViews, because findViewById only finds views in the
        // content already set.
        setContentView(R.layout.activity_advance_authorization);
        activity = this;
        gson = new Gson();
        bindViews();
        setupButtons();
        // setupCountdown only builds the timer; start must come after it, or countDownTimer is
        // still null here.
        setupCountdown();
        countDownTimer.start();

        // Extras are read after the timer has started, so the countdown keeps running even when a
        // read fails and the back dialog appears.
        extras = getIntent().getExtras();
        // Without extras all three parameters stay null. A null stopParam counts as empty for
        // TextUtils.isEmpty, so confirm then goes straight to the pre-authorization request with
        // authParam still null.
        if (extras != null) {
            // Each key is read in its own try, so a failure on one still lets the others be read;
            // every failure shows the back dialog, whose button closes the activity.
            try {
                authParam = extras.getString("API_IHKE9011_PARAM");
            } catch (Exception e) {
                showBackDialog(getString(R.string.nhisdk_error_code_095));
            }
            try {
                stopParam = extras.getString("API_IHKE9011_PARAM_FOR_STOP");
            } catch (Exception e) {
                showBackDialog(getString(R.string.nhisdk_error_code_095));
            }
            try {
                preAuthToken = extras.getString("oPreAuthToken");
            } catch (Exception e) {
                showBackDialog(getString(R.string.nhisdk_error_code_095));
            }
        }
    }

    // Decodes a string from encodedChars through reflective calls; the result is stored in out[0].
    private static void decode(int offset, int length, char key, Object[] out) {
        try {
            // Nothing in either loop body changes cursor.index except the third reflective call,
            // which is passed cursor; each loop therefore relies on that call to advance the index
            // in order to end.
            DecodeCursor cursor = new DecodeCursor();
            // Holds one decoded long per output character; only the low 16 bits of each survive
            // the char cast in the second pass.
            long[] values = new long[length];
            Throwable error;
            // Every failure inside this block records the throwable and breaks to the shared
            // rethrow path below, so out[0] is never given a partial string.
            decoding:
            {
                cursor.index = 0;
                while (cursor.index < length) {
                    // Captured before the calls because the third call may move cursor.index, and
                    // the decoded value must land in the slot of the character it came from.
                    int position = cursor.index;
                    // Reads length characters starting at offset, so offset + length must not
                    // exceed encodedChars.length.
                    char c = encodedChars[offset + cursor.index];
                    long mixed;
                    try {
                        Object[] args = {(int) c};
                        // Each method is cached in ClassResolver.methodCache under a fixed integer
                        // key, so resolve and getMethod run only while that key has no entry; the
                        // arguments to resolve are computed from framework calls at that moment.
                        Object method = ClassResolver.methodCache.get(-302242930);
                        if (method == null) {
                            int first = -16777202 - Color.rgb(0, 0, 0);
                            int second = View.MeasureSpec.makeMeasureSpec(0, 0) + 104;
                            float pointLength = PointF.length(0.0F, 0.0F);
                            method = ((Class<?>) ClassResolver.resolve(first, second,
                                    (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)))
                                    .getMethod("", int.class);
                            ClassResolver.methodCache.put(-302242930, method);
                        }
                        // First step: maps the raw character, passed as an int, to a long that
                        // feeds the second step.
                        mixed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break decoding;
                    }
                    long index = cursor.index;
                    long decoded;
                    try {
                        // Second step: arguments are the mixed value, the position, decodeKey and
                        // the caller's key, in the order required by the long, long, long, int
                        // signature looked up below.
                        Object[] args = {mixed, index, decodeKey, (int) key};
                        Object method = ClassResolver.methodCache.get(-77313392);
                        if (method == null) {
                            int first = (android.os.Process.myTid() >> 22) + 16;
                            float minVolume = AudioTrack.getMinVolume();
                            Class<?> type = (Class<?>) ClassResolver.resolve(first,
                                    528 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                    (char) (54336 - TextUtils.getOffsetBefore("", 0)));
                            byte nameStart = (byte) 0;
                            Object[] name = new Object[1];
                            // With all seeds zero, decodeName builds a one-byte name and returns
                            // before it reads nameBytes.
                            decodeName(nameStart, nameStart, nameStart, name);
                            method = type.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                            ClassResolver.methodCache.put(-77313392, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break decoding;
                    }
                    values[position] = decoded;
                    try {
                        Object[] args = {cursor, cursor};
                        Object method = ClassResolver.methodCache.get(-747239923);
                        if (method == null) {
                            Class<?> type = (Class<?>) ClassResolver.resolve(View.MeasureSpec.getSize(0) + 16,
                                    528 - Color.green(0), (char) (Color.green(0) + 54336));
                            byte nameStart = (byte) 1;
                            byte nameEnd = (byte) (nameStart - 1);
                            Object[] name = new Object[1];
                            // Base 1 with both other seeds 0 again yields a one-byte name without
                            // a nameBytes read.
                            decodeName(nameStart, nameEnd, nameEnd, name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            ClassResolver.methodCache.put(-747239923, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break decoding;
                    }
                }
                // Second pass: converts the stored longs to chars, stepping cursor through the
                // same cached call that advanced it in the first pass.
                char[] chars = new char[length];
                cursor.index = 0;
                while (cursor.index < length) {
                    // The cast keeps only the low 16 bits; for example, a stored value of 0x10041
                    // becomes char code 0x41.
                    chars[cursor.index] = (char) (int) values[cursor.index];
                    try {
                        Object[] args = {cursor, cursor};
                        Object method = ClassResolver.methodCache.get(-747239923);
                        if (method == null) {
                            Class<?> type = (Class<?>) ClassResolver.resolve(View.MeasureSpec.makeMeasureSpec(0, 0) + 16,
                                    Color.red(0) + 528,
                                    (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 54336));
                            byte nameStart = (byte) 1;
                            byte nameEnd = (byte) (nameStart - 1);
                            Object[] name = new Object[1];
                            decodeName(nameStart, nameEnd, nameEnd, name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            ClassResolver.methodCache.put(-747239923, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break decoding;
                    }
                }
                // Reached only when both passes complete; on any failure out[0] is left untouched.
                out[0] = new String(chars);
                return;
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
            // the cause, when present, is the real failure; throwables without a cause are
            // rethrown unchanged.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // sneakyThrow passes checked throwables on as they are, without a throws clause, so
            // callers of decode see the underlying exception type.
            throw sneakyThrow(thrown);
        }
    }

    private void bindViews() {
        countdownText = findViewById(R.id.nhisdk_data_download_statement_countdown_txt);
        noProduceButton = findViewById(R.id.nhisdk_download_statement_no_produce_btn);
        iKnowButton = findViewById(R.id.nhisdk_download_statement_i_know_btn);
        knowButtonText = findViewById(R.id.nhisdk_download_statement_i_know_txt);
        contentText = findViewById(R.id.nhisdk_download_statement_content_txt);
        // Disabled here and re-enabled only in the timer's onFinish, so confirm cannot be tapped
        // during the countdown.
        iKnowButton.setEnabled(false);
    }

    private void setupButtons() {
        // Decline takes the same path as the back key: RESULT_CANCELED with isContinueChoiceData
        // set to true.
        noProduceButton.setOnClickListener(v -> onBackPressed());
        iKnowButton.setOnClickListener(v -> {
            // When the connectivity check fails, nothing is sent and only a dismissible dialog
            // appears; the button stays enabled for another tap.
            if (!NetworkChecker.isConnected(activity)) {
                showLoginFailed(getString(R.string.msg_no_network));
            } else {
                // The dialog is created and shown here, then fetched back through dispatch branch
                // 1 (selector plus offset is 1) and shown again; it must be assigned first,
                // because branch 1 returns the field.
                progressDialog = ProgressDialog.show(activity, "", "", true);
                ((ProgressDialog) dispatch(new Object[]{this}, -1865562031, 1865562032, (int) System.currentTimeMillis())).show();
                // An empty or null stopParam skips requestData: dispatch with a sum of 2 goes
                // through forwardPreAuth to requestPreAuth. Otherwise requestData runs first and
                // chains into requestPreAuth itself on acceptance.
                if (TextUtils.isEmpty(stopParam)) {
                    dispatch(new Object[]{this}, 1708249842, -1708249840, (int) System.currentTimeMillis());
                } else {
                    requestData();
                }
            }
        });
    }

    private void setupCountdown() {
        // 5500 ms in total with 1000 ms ticks. Remaining time is truncated to whole seconds below,
        // so 5499 ms shows 5 and 999 ms would show 0.
        countDownTimer = new CountDownTimer(5500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                String msg = String.valueOf(second);
                String content = String.format(getString(R.string.nhisdk_data_download_statement_countdown), msg);
                // Only exceptions from TextLinkHelper are caught here; they are printed and the
                // tick is otherwise ignored, and the timer keeps running.
                try {
                    TextLinkHelper.setClickableLink(activity, countdownText,
                            content, msg, null, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Hides the countdown, enables the confirm button fetched through dispatch branch
                // 3 (sum 3) and swaps the confirm label's background.
                countdownText.setVisibility(View.GONE);
                ((RelativeLayout) dispatch(new Object[]{PreAuthActivity.this}, 1508358594, -1508358591, (int) System.currentTimeMillis())).setEnabled(true);
                knowButtonText.setBackgroundResource(R.drawable.bg_bottom_btn_right);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Unlike the back dialog's exit, this path always attaches a result Intent carrying
        // isContinueChoiceData true.
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isContinueChoiceData", true);
        resultIntent.putExtras(bundle);
        setResult(RESULT_CANCELED, resultIntent);
        finish();
        // Turns off the exit animation; it has to follow finish to apply to this transition.
        overridePendingTransition(0, 0);
    }

    private void requestData() {
        // Slots: 0 context, 1 endpoint, 2 JSON body, 3 callback, 4 HTTP method; requestPreAuth
        // builds the same layout.
        Object[] objArray = new Object[5];
        // The new HashMap is a separate map, so the entries added below do not change
        // MHB.localUseData; any existing entry with the same key is replaced only in this copy.
        Map<String, Object> paramMap = new HashMap<>(MHB.localUseData);
        Object[] firstKey = new Object[1];
        // Both keys are built by the outer decode and interned before being put; each call fills a
        // one-element array that is read right after.
        decode(TextUtils.getCapsMode("", 0, 0), 6 - View.getDefaultSize(0, 0),
                (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16), firstKey);
        paramMap.put(((String) firstKey[0]).intern(), MHB.startProc);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int secondOffset = 7 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        int secondLength = TextUtils.indexOf("", '0', 0) + 7;
        char secondChar = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 61419);
        Object[] secondKey = new Object[1];
        decode(secondOffset, secondLength, secondChar, secondKey);
        paramMap.put(((String) secondKey[0]).intern(), MHB.fetchPreData);
        paramMap.put("", "");
        // Start and end dates are both today in yyyy-MM-dd, so the request covers a single day;
        // Gson writes sPreAuthSub as an empty JSON array.
        paramMap.put("sPreAuthDateS", DateFormatter.format(new Date(), "yyyy-MM-dd"));
        paramMap.put("sPreAuthDateE", DateFormatter.format(new Date(), "yyyy-MM-dd"));
        paramMap.put("sPreAuthSub", new ArrayList<String>());
        objArray[0] = activity;
        objArray[1] = ApiConfig.agentApi;
        // The body is serialized once here, so later changes to paramMap are not sent.
        objArray[2] = gson.toJson(paramMap);
        objArray[3] = new ApiRequest.RequestCallback() {
            private static byte[] nameBytes = new byte[]{};
            private static char[] encodedChars = new char[]{};
            private static char gridKey = '\u8ec7';

            @Override
            public void onFailure() {
                progressDialog.dismiss();
                showBackDialog(getString(R.string.nhisdk_error_code_099));
            }

            @Override
            public void onSuccess(String response) {
                // Any exception here dismisses the dialog and shows the back dialog with error
                // 095. That includes an absent status value, which makes value.equals throw
                // NullPointerException.
                try {
                    AbstractMap<String, Object> map = ResponseParser.toMap(response);
                    Object[] keyOut = new Object[1];
                    decodePairs("", (byte) (78 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)),
                            TextUtils.indexOf("", "", 0) + 7, keyOut);
                    // The status value is read under a key built by decodePairs and compared with
                    // an expected value that decodePairs also builds.
                    String value = (String) map.get(((String) keyOut[0]).intern());
                    Object[] expectedOut = new Object[1];
                    decodePairs("", (byte) (6 - (ViewConfiguration.getJumpTapTimeout() >> 16)),
                            View.combineMeasuredStates(0, 0) + 4, expectedOut);
                    if (value.equals(((String) expectedOut[0]).intern())) {
                        // Every key in getAll is checked, and each one equal to AuthKey_ plus
                        // preAuthToken is removed. With a null preAuthToken the compared key is
                        // AuthKey_null, because StringBuilder appends a null String as that text.
                        Set<?> set = PrefsHolder.getInstance().preferences.getAll().entrySet();
                        Iterator<?> iterator = set.iterator();
                        while (iterator.hasNext()) {
                            String col_i = (String) ((Map.Entry) iterator.next()).getKey();
                            if (col_i.equals(new StringBuilder().append("AuthKey_").append(preAuthToken).toString())) {
                                PrefsHolder.getInstance().preferences.edit().remove(col_i).apply();
                            }
                        }
                        // On acceptance the progress dialog is left open and dispatch with a sum
                        // of 2 chains into requestPreAuth, whose callbacks dismiss it.
                        dispatch(new Object[]{PreAuthActivity.this}, 1708249842, -1708249840, (int) System.currentTimeMillis());
                    } else {
                        // On rejection the flow stops: the server's rMsg is shown and the activity
                        // stays open.
                        progressDialog.dismiss();
                        showLoginFailed((String) map.get("rMsg"));
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    showBackDialog(getString(R.string.nhisdk_error_code_095));
                }
            }

            // Decodes the given characters pairwise against a reflectively decoded grid; the result is stored in out[0].
            private static void decodePairs(String input, byte shift, int length, Object[] out) {
                // source must hold at least length characters, because it is read by index up to
                // length - 1.
                char[] source = input != null ? input.toCharArray() : null;
                PairState state = new PairState();
                // When encodedChars is non-null, each grid character is first mapped through the
                // method cached under 860317482 and the mapped copy replaces grid; the static
                // array itself is not written.
                char[] grid = encodedChars;
                Throwable error;
                decoding:
                {
                    if (grid != null) {
                        int gridLength = grid.length;
                        char[] decodedGrid = new char[gridLength];
                        for (int i = 0; i < gridLength; i++) {
                            char c = grid[i];
                            char decoded;
                            try {
                                Object[] args = {(int) c};
                                Object method = ClassResolver.methodCache.get(860317482);
                                if (method == null) {
                                    method = ((Class<?>) ClassResolver.resolve(15 - Color.green(0),
                                            (ViewConfiguration.getPressedStateDuration() >> 16) + 89,
                                            (char) (ViewConfiguration.getScrollDefaultDelay() >> 16)))
                                            .getMethod("", int.class);
                                    ClassResolver.methodCache.put(860317482, method);
                                }
                                decoded = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decoding;
                            }
                            decodedGrid[i] = decoded;
                        }
                        grid = decodedGrid;
                    }
                    // The grid width comes from passing gridKey through the same cached method;
                    // every row and column index below is reckoned against it.
                    char width;
                    try {
                        Object[] args = {(int) gridKey};
                        Object method = ClassResolver.methodCache.get(860317482);
                        if (method == null) {
                            method = ((Class<?>) ClassResolver.resolve(15 - KeyEvent.keyCodeFromString(""),
                                    KeyEvent.getDeadChar(0, 0) + 89, (char) View.MeasureSpec.getMode(0)))
                                    .getMethod("", int.class);
                            ClassResolver.methodCache.put(860317482, method);
                        }
                        width = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break decoding;
                    }
                    char[] result = new char[length];
                    int pairLength;
                    // With an odd length the last character has no partner and is only lowered by
                    // shift; for length 7, pairs cover indexes 0 to 5 and index 6 is handled here.
                    if (length % 2 != 0) {
                        pairLength = length - 1;
                        result[pairLength] = (char) (source[pairLength] - shift);
                    } else {
                        pairLength = length;
                    }
                    // Lengths 0 and 1 skip the pair loop entirely.
                    if (pairLength > 1) {
                        state.index = 0;
                        while (state.index < pairLength) {
                            state.firstChar = source[state.index];
                            state.secondChar = source[state.index + 1];
                            // Two identical characters are not looked up in the grid; each is only
                            // lowered by shift.
                            if (state.firstChar == state.secondChar) {
                                result[state.index] = (char) (state.firstChar - shift);
                                result[state.index + 1] = (char) (state.secondChar - shift);
                            } else {
                                int column;
                                // The reflective call receives state and width and returns a
                                // column. The row and column fields read after it are whatever
                                // state holds once that call returns.
                                try {
                                    Object[] args = {state, state, (int) width, state, state, (int) width, state,
                                            state, (int) width, state, state, (int) width, state};
                                    Object method = ClassResolver.methodCache.get(-959469467);
                                    if (method == null) {
                                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                        int first = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 15;
                                        int second = 528 - Gravity.getAbsoluteGravity(0, 0);
                                        long threadTime = SystemClock.currentThreadTimeMillis();
                                        Class<?> type = (Class<?>) ClassResolver.resolve(first, second,
                                                (char) (54337 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)));
                                        byte nameStart = (byte) (nameBytes[2] - 1);
                                        byte nameEnd = (byte) (nameStart - 1);
                                        Object[] name = new Object[1];
                                        decodeName(nameStart, nameEnd, (byte) nameEnd, name);
                                        method = type.getMethod((String) name[0], Object.class, Object.class, int.class,
                                                Object.class, Object.class, int.class, Object.class, Object.class,
                                                int.class, Object.class, Object.class, int.class, Object.class);
                                        ClassResolver.methodCache.put(-959469467, method);
                                    }
                                    column = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    error = e;
                                    break decoding;
                                }
                                // Same column: the first output comes from the grid index returned
                                // by a second reflective call, the second from secondRow * width +
                                // secondColumn as held in state.
                                if (column == state.secondColumn) {
                                    int index;
                                    try {
                                        Object[] args = {state, state, (int) width, (int) width, state, state,
                                                (int) width, (int) width, state, (int) width, state};
                                        Object method = ClassResolver.methodCache.get(1354286563);
                                        if (method == null) {
                                            Class<?> type = (Class<?>) ClassResolver.resolve(
                                                    16 - (android.os.Process.myPid() >> 22),
                                                    712 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                                    (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)));
                                            byte nameStart = (byte) 0;
                                            Object[] name = new Object[1];
                                            decodeName(nameStart, nameStart, nameStart, name);
                                            method = type.getMethod((String) name[0], Object.class, Object.class,
                                                    int.class, int.class, Object.class, Object.class, int.class,
                                                    int.class, Object.class, int.class, Object.class);
                                            ClassResolver.methodCache.put(1354286563, method);
                                        }
                                        index = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        error = e;
                                        break decoding;
                                    }
                                    int secondIndex = state.secondRow * width + state.secondColumn;
                                    result[state.index] = grid[index];
                                    result[state.index + 1] = grid[secondIndex];
                                } else if (state.firstRow == state.secondRow) {
                                    // Same row: both columns step one to the left with wraparound;
                                    // with width 5, column 0 becomes (0 + 5 - 1) % 5 = 4 and
                                    // column 3 becomes 2.
                                    state.firstColumn = (state.firstColumn + width - 1) % width;
                                    state.secondColumn = (state.secondColumn + width - 1) % width;
                                    int firstIndex = state.firstRow * width + state.firstColumn;
                                    int secondIndex = state.secondRow * width + state.secondColumn;
                                    result[state.index] = grid[firstIndex];
                                    result[state.index + 1] = grid[secondIndex];
                                } else {
                                    // Different rows and columns: the two columns are swapped.
                                    // With width 5, rows 1 and 2 and columns 0 and 3 give grid
                                    // indexes 1 * 5 + 3 = 8 and 2 * 5 + 0 = 10.
                                    int firstIndex = state.firstRow * width + state.secondColumn;
                                    int secondIndex = state.secondRow * width + state.firstColumn;
                                    result[state.index] = grid[firstIndex];
                                    result[state.index + 1] = grid[secondIndex];
                                }
                            }
                            // Pairs advance by two, so the odd tail filled earlier is never read
                            // as part of a pair.
                            state.index += 2;
                        }
                    }
                    // The XOR runs over every position, including the odd tail and identical
                    // pairs, after all pairs are filled.
                    for (int i = 0; i < length; i++) {
                        result[i] ^= 0x359a;
                    }
                    out[0] = new String(result);
                    return;
                }
                // As in the outer decode, a failed reflective call is unwrapped to its cause when
                // there is one and rethrown unchecked.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(error);
            }

            private static void decodeName(byte base, int lengthSeed, int positionSeed, Object[] out) {
                // Builds 1 - 2 * lengthSeed bytes as a running sum. The first byte is base * 3 +
                // 108, and each later byte adds nameBytes at successive positions starting at 4 -
                // 3 * positionSeed. lengthSeed 0 writes one byte and reads no table entry;
                // lengthSeed -1 writes three bytes and reads two entries.
                int value = base * 3 + 108;
                int position = 4 - positionSeed * 3;
                int length = 1 - lengthSeed * 2;
                byte[] table = nameBytes;
                byte[] bytes = new byte[length];
                int count = 0;
                // With a null table, value grows by position and position steps once; the table is
                // only read after the first byte is stored.
                if (table == null) {
                    value += position;
                    position++;
                }
                while (true) {
                    bytes[count] = (byte) value;
                    if (++count == length) {
                        // new String(bytes, 0) uses 0 as the high byte, so each char is the
                        // unsigned low byte: a stored value of 200 wraps to byte -56 and comes
                        // back as char 200.
                        out[0] = new String(bytes, 0);
                        return;
                    }
                    value += table[position];
                    position++;
                }
            }
        };
        objArray[4] = ApiRequest.HttpConnectType.HTTP_POST;
        ApiRequest.fetchData(objArray, -1372720125, 1372720127, (int) System.currentTimeMillis());
    }

    /**
     * Branch 0 target, and the default for any unmapped sum. It posts the owner's authParam as the
     * body, in the same slot layout as requestData. The callback captures owner, so results are
     * applied to the activity that made the request.
     */
    private static Object requestPreAuth(Object[] objArray) {
        Object[] objArray2 = new Object[5];
        PreAuthActivity owner = (PreAuthActivity) objArray[0];
        objArray2[0] = owner.activity;
        objArray2[1] = ApiConfig.agentApi;
        objArray2[2] = owner.authParam;
        objArray2[3] = new ApiRequest.RequestCallback() {
            private static byte[] nameBytes = new byte[]{};
            private static char[] encodedChars = new char[]{};
            private static long decodeKey = -7993810594916028433L;

            @Override
            public void onFailure() {
                // Relies on the confirm tap having created progressDialog before this request was
                // sent.
                owner.progressDialog.dismiss();
                owner.showBackDialog(owner.getString(R.string.nhisdk_error_code_099));
            }

            @Override
            public void onSuccess(String str) {
                // Dismissed before parsing, so every outcome of onSuccess, including the exception
                // path, ends with the dialog closed.
                owner.progressDialog.dismiss();
                try {
                    AbstractMap<String, Object> map = ResponseParser.toMap(str);
                    Object[] keyOut = new Object[1];
                    decode(ViewConfiguration.getKeyRepeatTimeout() >> 16, 6 - TextUtils.indexOf("", '0', 0, 0),
                            (char) (43685 - Color.green(0)), keyOut);
                    // Same status check as requestData's callback, but here the key and the
                    // expected value come from this class's decode with its own decodeKey.
                    String value = (String) map.get(((String) keyOut[0]).intern());
                    Object[] expectedOut = new Object[1];
                    decode(TextUtils.getCapsMode("", 0, 0) + 7, 4 - TextUtils.getCapsMode("", 0, 0),
                            (char) (ImageFormat.getBitsPerPixel(0) + 17652), expectedOut);
                    if (value.equals(((String) expectedOut[0]).intern())) {
                        // Stores an AuthKey_ entry keyed by the oPreAuthToken the server returned;
                        // the value is empty, so only the key's presence is recorded.
                        String authKeyId = new StringBuilder().append("AuthKey_").append((String) map.get("oPreAuthToken")).toString();
                        PrefsHolder.getInstance().preferences.edit().putString(authKeyId, "").apply();
                        // Result code 445 is set on this accepted path, with no result Intent
                        // attached.
                        owner.setResult(445);
                        owner.finish();
                        owner.overridePendingTransition(0, 0);
                    } else {
                        owner.showLoginFailed((String) map.get("rMsg"));
                    }
                } catch (Exception e) {
                    owner.showBackDialog(owner.getString(R.string.nhisdk_error_code_095));
                }
            }

            // Decodes a string from encodedChars through reflective calls; the result is stored in out[0].
            private static void decode(int offset, int length, char key, Object[] out) {
                try {
                    // Same two-pass structure as the outer decode, and it shares the
                    // ClassResolver.methodCache keys with it, so whichever class looks a method up
                    // first fills the entry the other then reuses.
                    DecodeCursor cursor = new DecodeCursor();
                    long[] values = new long[length];
                    Throwable error;
                    decoding:
                    {
                        cursor.index = 0;
                        while (cursor.index < length) {
                            int position = cursor.index;
                            char c = encodedChars[offset + cursor.index];
                            long mixed;
                            try {
                                Object[] args = {(int) c};
                                Object method = ClassResolver.methodCache.get(-302242930);
                                if (method == null) {
                                    method = ((Class<?>) ClassResolver.resolve(13 - TextUtils.lastIndexOf("", '0'),
                                            103 - TextUtils.lastIndexOf("", '0', 0, 0),
                                            (char) (ViewConfiguration.getScrollBarSize() >> 8))).getMethod("", int.class);
                                    ClassResolver.methodCache.put(-302242930, method);
                                }
                                mixed = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decoding;
                            }
                            long index = cursor.index;
                            long decoded;
                            try {
                                Object[] args = {mixed, index, decodeKey, (int) key};
                                Object method = ClassResolver.methodCache.get(-77313392);
                                if (method == null) {
                                    int first = ImageFormat.getBitsPerPixel(0) + 17;
                                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                    float complexValue = TypedValue.complexToFloat(0);
                                    Class<?> type = (Class<?>) ClassResolver.resolve(first,
                                            (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 528,
                                            (char) ((complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 54336));
                                    // The name seeds derive from nameBytes[3]: base is that byte
                                    // minus 1, positionSeed is its negation, and lastSeed is one
                                    // more than positionSeed.
                                    byte nameStart = nameBytes[3];
                                    byte nameEnd = (byte) -nameStart;
                                    Object[] name = new Object[1];
                                    decodeName((byte) (nameStart - 1), nameEnd, (byte) (nameEnd + 1), name);
                                    method = type.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                                    ClassResolver.methodCache.put(-77313392, method);
                                }
                                decoded = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decoding;
                            }
                            values[position] = decoded;
                            try {
                                Object[] args = {cursor, cursor};
                                Object method = ClassResolver.methodCache.get(-747239923);
                                if (method == null) {
                                    int first = TextUtils.indexOf("", "", 0) + 16;
                                    int second = 527 - TextUtils.indexOf("", '0', 0);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    Class<?> type = (Class<?>) ClassResolver.resolve(first, second,
                                            (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 54335));
                                    byte nameStart = (byte) nameBytes[3];
                                    byte nameEnd = (byte) -nameStart;
                                    Object[] name = new Object[1];
                                    decodeName(nameStart, nameEnd, (byte) (nameEnd + 1), name);
                                    method = type.getMethod((String) name[0], Object.class, Object.class);
                                    ClassResolver.methodCache.put(-747239923, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decoding;
                            }
                        }
                        char[] chars = new char[length];
                        cursor.index = 0;
                        while (cursor.index < length) {
                            chars[cursor.index] = (char) (int) values[cursor.index];
                            try {
                                Object[] args = {cursor, cursor};
                                Object method = ClassResolver.methodCache.get(-747239923);
                                if (method == null) {
                                    int first = TextUtils.indexOf("", '0', 0, 0) + 17;
                                    long threadTime = SystemClock.currentThreadTimeMillis();
                                    long threadTimeAgain = SystemClock.currentThreadTimeMillis();
                                    Class<?> type = (Class<?>) ClassResolver.resolve(first,
                                            529 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                                            (char) (54337 - (threadTimeAgain < -1L ? -1
                                                    : threadTimeAgain == -1L ? 0 : 1)));
                                    byte nameStart = (byte) nameBytes[3];
                                    byte nameEnd = (byte) -nameStart;
                                    Object[] name = new Object[1];
                                    decodeName(nameStart, nameEnd, (byte) (nameEnd + 1), name);
                                    method = type.getMethod((String) name[0], Object.class, Object.class);
                                    ClassResolver.methodCache.put(-747239923, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decoding;
                            }
                        }
                        out[0] = new String(chars);
                        return;
                    }
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            private static void decodeName(int base, byte positionSeed, byte lastSeed, Object[] out) {
                byte[] table = nameBytes;
                // Writes last + 1 bytes, where last = 2 * lastSeed. position is incremented before
                // each write, so the first table entry read is at positionSeed + 5; for example,
                // lastSeed 1 and positionSeed 0 write three bytes and read table[5] and table[6].
                int last = lastSeed * 2;
                int value = 105 - base * 2;
                int position = positionSeed + 4;
                byte[] bytes = new byte[last + 1];
                int count = 0;
                // With a null table, position is only added to the starting value.
                if (table == null) {
                    value += position;
                }
                while (true) {
                    position++;
                    bytes[count] = (byte) value;
                    if (count == last) {
                        out[0] = new String(bytes, 0);
                        return;
                    }
                    count++;
                    value += table[position];
                }
            }
        };
        objArray2[4] = ApiRequest.HttpConnectType.HTTP_POST;
        ApiRequest.fetchData(objArray2, -1372720125, 1372720127, (int) System.currentTimeMillis());
        return null;
    }

    /**
     * Shows msg with the login-failed check label. onConfirm does nothing, so the activity stays
     * open and the confirm button stays usable.
     */
    private void showLoginFailed(String msg) {
        DialogHelper.showMessage(activity, msg, getString(R.string.nhisdk_login_failed_check),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onConfirm() {
                    }
                }
        );
    }

    /**
     * The dialog's only button closes the activity without calling setResult, so the caller gets
     * whatever result was set earlier, or RESULT_CANCELED with no data if none was.
     */
    private void showBackDialog(String msg) {
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
                overridePendingTransition(0, 0);
            }
        };
        DialogHelper.showActionMessage(activity, msg, getString(R.string.nhisdk_data_production_back), buttonListener);
    }

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts the pre-authorization request: selector and offset sum to 0, which is dispatch's
     * default branch.
     */
    private void runAgentTask() {
        dispatch(new Object[]{this}, -293004424, 293004424, System.identityHashCode(this));
    }

    private static void decodeName(short base, short positionSeed, short lengthSeed, Object[] out) {
        byte[] table = nameBytes;
        // Writes lengthSeed * 4 + 1 bytes as a running sum starting at 105 - 2 * base, adding
        // nameBytes entries from 4 - 2 * positionSeed onward. lengthSeed 1 with positionSeed 0
        // writes five bytes and reads table[4] through table[7]; lengthSeed 0 writes one byte and
        // reads nothing.
        int length = lengthSeed * 4 + 1;
        int position = 4 - positionSeed * 2;
        int value = 105 - base * 2;
        byte[] bytes = new byte[length];
        int count = 0;
        // With a null table, position moves on by one and value grows by length before the first
        // byte is stored.
        if (table == null) {
            position++;
            value = length + value;
        }
        while (true) {
            int next = count + 1;
            bytes[count] = (byte) value;
            if (next == length) {
                out[0] = new String(bytes, 0);
                return;
            }
            byte step = table[position];
            position++;
            value += step;
            count = next;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time and the throwable leaves as
        // itself. The RuntimeException return type is never produced; it only lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
