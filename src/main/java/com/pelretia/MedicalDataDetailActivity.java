/*
 * Shows a card for each medical-data category passed in the launching intent that has something to
 * display, and turns the user's selection into JSON for a download-statement screen. initViews
 * reads the category list and an all-selected flag from the extras, sets the layout, finds the
 * views, binds the logout and download listeners through dispatch, and then builds the cards. The
 * download listener fills CategoryData and CategoryItem objects, serializes them with the shared
 * Gson, and starts DataDownloadStatementActivity for a result under requestCode. onActivityResult
 * handles that same code: on success it offers logout or continuation, and on cancellation it
 * shows a message and returns to login. Bundle keys and reflected method names are built at run
 * time by decodeString, decodePairs and their name builders, which cache each resolved Method in
 * MethodCache.methods.
 */
package com.pelretia;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calvazo.mhbsdk.MHB;
import com.calvazo.mhbsdk.R;
import com.calvazo.mhbsdk.domain.DataYearMonth;
import com.calvazo.mhbsdk.domain.MedicalDataHistory;
import com.calvazo.mhbsdk.domain.MedicalInfoData;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the medical data categories chosen for production and starts the download statement screen.
 */
public class MedicalDataDetailActivity extends BaseActivity2 {

    // Byte table used to build reflected method names.
    private static byte[] nameBytes;
    private static int nameSeed;
    /**
     * Passed unchanged as the third argument of the second reflected call for every character that
     * decodeString processes.
     */
    private static long decodeKey;
    /**
     * Source table for decodeString, which reads entries offset through offset+length-1.
     */
    private static char[] encodedChars;
    private static int decodeState;
    private static int decodeStep;
    // Counters driving the opaque branch predicates.
    static int flowState;
    static int flowStep;
    /**
     * Request code for starting the statement screen. onActivityResult compares against this same
     * field, so the two always agree.
     */
    static int requestCode;
    /**
     * Copied from the intent extras. When true, the download listener sends no per-category
     * entries.
     */
    boolean allSelected;
    /**
     * Points to this activity and serves as the Context for every listener and dialog, including
     * those in the static nested classes.
     */
    Activity activity;
    private LinearLayout categoryLayout;
    private TextView logoutView;
    private RelativeLayout downloadButton;
    /**
     * Category list from the intent extras. It stays null when the intent has no extras, and then
     * no cards are built and the download button does nothing.
     */
    List<MedicalInfoData> dataList;
    /**
     * Created in initViews before the listeners are bound, so the download listener can always
     * serialize with it.
     */
    Gson gson;
    private boolean hasCategories = false;

    static {
        // The table setup runs here, on first use of the class, so every later decodeString and
        // decodeName call sees the initialized arrays and key.
        initNameBytes();
        decodeState = 0;
        decodeStep = 1;
        flowState = 0;
        flowStep = 1;
        initDecodeKey();
        // Fixed here once, before any instance exists, so the value sent with
        // startActivityForResult and the value checked in onActivityResult match.
        requestCode = 5005;
        int i = flowStep + 119;
        flowState = i % 128;
        int i1 = i % 2;
    }

    // Obfuscated dispatch on the key values: binds the click listeners or shows the login failure dialog.
    public static Object dispatch(Object[] args, int i, int i1, int i2) {
        int i3 = ~i1;
        int i4 = ~(~i2 | i1);
        int i5 = ~i;
        Object result;
        // The expression reduces to i + i1. The two terms with i2 & ~i1 have equal and opposite
        // factors and are OR-ed with disjoint bit sets, so they cancel. The rest collapses through
        // x & ~y = x - (x & y). The identity hash in i2 therefore never affects the branch.
        // bindClickListeners passes -752649176 and 752649177, which sum to 1, so it takes the else
        // branch. showLoginFailureDialog passes -1591398269 and 1591398269, which sum to 0, so it
        // takes this branch.
        if (i * -1939 + i1 * 971 + (~(i3 | i) | i4) * -970 + ~(i1 | i5) * 1940 + (~(i5 | i3) | i4) * 970 != 1) {
            result = showLoginFailure(args);
        } else {
            // args[0] must be the activity, and findViews must already have run; otherwise
            // logoutView and downloadButton are still null here.
            MedicalDataDetailActivity target = (MedicalDataDetailActivity) args[0];
            int i6 = 2 % 2;
            target.logoutView.setOnClickListener(new LogoutClickListener(target));
            target.downloadButton.setOnClickListener(new DownloadClickListener(target));
            int i7 = flowState + 95;
            flowStep = i7 % 128;
            int i8 = i7 % 2;
            result = null;
        }
        return result;
    }

    @Override
    protected final void initViews() {
        int i = 2 % 2;
        // Assigned before anything else because the listeners and dialogs created later read this
        // field as their Context.
        this.activity = this;
        this.gson = new Gson();
        // Both extras are read only when a bundle exists. Otherwise dataList stays null and
        // allSelected keeps its default of false.
        if (getIntent().getExtras() != null) {
            int i1 = flowStep + 51;
            flowState = i1 % 128;
            int i2 = i1 % 2;
            Bundle extras = getIntent().getExtras();
            int i3 = TextUtils.lastIndexOf("", '0', 0) + 1;
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int i4 = 22 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
            char c = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
            Object[] decoded = new Object[1];
            // decodeString writes the bundle key into decoded[0]. The offset, length and key
            // arguments above are derived from platform calls.
            decodeString(i3, i4, c, decoded);
            // Unchecked cast: the sender must have stored a Serializable list of MedicalInfoData
            // under this key, or later code fails on the element type.
            this.dataList = (List) extras.getSerializable(((String) decoded[0]).intern());
            Bundle extras2 = getIntent().getExtras();
            int i5 = android.os.Process.getGidForName("") + 23;
            int i6 = 26 - (ViewConfiguration.getScrollBarSize() >> 8);
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            char c1 = (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 55936);
            Object[] decoded2 = new Object[1];
            decodeString(i5, i6, c1, decoded2);
            // getBoolean returns false when the key is absent, so a missing flag means a
            // per-category selection.
            this.allSelected = extras2.getBoolean(((String) decoded2[0]).intern());
            int i7 = flowStep + 85;
            flowState = i7 % 128;
            int i8 = i7 % 2;
        }
        // The layout must be set before findViews, because findViewById searches the content view
        // installed here.
        setContentView(R.layout.activity_data_production_detail);
        findViews();
        // Same arguments as bindClickListeners, so this call takes dispatch's listener-binding
        // branch.
        dispatch(new Object[]{this}, -752649176, 752649177, System.identityHashCode(this));
        List<MedicalInfoData> list = this.dataList;
        if (list != null) {
            int i1 = flowStep + 57;
            flowState = i1 % 128;
            int i2 = i1 % 2;
            // An empty list is skipped just like a null one, so the category layout stays empty.
            if (list.size() > 0) {
                int i3 = flowState + 33;
                flowStep = i3 % 128;
                int i4 = i3 % 2;
                addCategories();
            }
        }
        findViewById(R.id.back_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Result code 1 is Activity.RESULT_FIRST_USER, which is distinct from RESULT_OK
                // (-1) and RESULT_CANCELED (0). The caller can therefore tell a plain back
                // navigation apart.
                MedicalDataDetailActivity.this.setResult(1);
                MedicalDataDetailActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        int i = 2 % 2;
        int i1 = flowState + 119;
        flowStep = i1 % 128;
        int i2 = i1 % 2;
        // Sends the same result code as the back button, so the hardware back key and the
        // on-screen button look the same to the caller.
        setResult(1);
        finish();
        int i3 = flowState + 121;
        flowStep = i3 % 128;
        if (i3 % 2 == 0) {
            int i4 = 2 / 0;
        }
    }

    private void addCategories() {
        int i = 2 % 2;
        int i1 = flowState + 115;
        flowStep = i1 % 128;
        Iterator<MedicalInfoData> iterator;
        if (i1 % 2 == 0) {
            iterator = this.dataList.iterator();
            int i2 = 18 / 0;
        } else {
            iterator = this.dataList.iterator();
        }
        // Called only after initViews has checked that dataList is non-null and non-empty and
        // findViews has set categoryLayout. Each element becomes at most one card, in list order.
        while (iterator.hasNext()) {
            int i2 = flowState + 109;
            flowStep = i2 % 128;
            int i3 = i2 % 2;
            MedicalInfoData medicalInfoData = iterator.next();
            // addCategoryView may still drop the card when it has no text to show.
            addCategoryView(categoryLayout, medicalInfoData.getoCtgyName(), medicalInfoData.getoDataHistory(), medicalInfoData.isAllSelect());
            int i4 = flowState + 103;
            flowStep = i4 % 128;
            int i5 = i4 % 2;
        }
    }

    // Decodes a string from the encoded table through reflected helper methods.
    private static void decodeString(int offset, int length, char key, Object[] out) {
        try {
            int i2 = 2 % 2;
            DecodeCursor cursor = new DecodeCursor();
            // Holds one intermediate long per output character. It is filled in the first pass and
            // narrowed to chars in the second.
            long[] values = new long[length];
            cursor.index = 0;
            Throwable e;
            while (true) {
                if (cursor.index < length) {
                    int index = cursor.index;
                    // Reads from the table at offset + index, so offset + length must not run past
                    // encodedChars.
                    char encoded = encodedChars[offset + cursor.index];
                    long longValue;
                    try {
                        Object[] args = {(int) encoded};
                        // The Method is resolved once and then cached under this int key. Later
                        // calls skip resolveClass and getMethod and only invoke.
                        Object method = MethodCache.methods.get(-302242930);
                        if (method == null) {
                            int i3 = 14 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            method = ((Class) MethodCache.resolveClass(i3,
                                    105 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                    (char) (TextUtils.lastIndexOf("", '0', 0) + 1))).getMethod("", int.class);
                            MethodCache.methods.put(-302242930, method);
                        }
                        // The reflected static method takes the character as an int and returns a
                        // boxed Long, which is unboxed here.
                        longValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break;
                    }
                    // The second call combines the first result with the current index, decodeKey
                    // and the key char passed in.
                    long l = cursor.index;
                    long l1 = decodeKey;
                    long longValue1;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = l1;
                        args[1] = l;
                        args[0] = longValue;
                        Object method = MethodCache.methods.get(-77313392);
                        if (method == null) {
                            int i3 = 16 - ExpandableListView.getPackedPositionType(0L);
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class type = (Class) MethodCache.resolveClass(i3,
                                    529 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                    (char) (ExpandableListView.getPackedPositionGroup(0L) + 54336));
                            byte b1 = (byte) 0;
                            byte b2 = (byte) b1;
                            Object[] name = new Object[1];
                            decodeName(b1, b2, (byte) b2, name);
                            method = type.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                            MethodCache.methods.put(-77313392, method);
                        }
                        longValue1 = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break;
                    }
                    // Uses the index captured before the cursor call below, so the value lands in
                    // the slot of the character that produced it.
                    values[index] = longValue1;
                    try {
                        Object[] args = new Object[2];
                        // The cursor is passed as both arguments. No code in this method changes
                        // cursor.index, so the loop relies on this call to move it forward.
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = MethodCache.methods.get(-747239923);
                        if (method == null) {
                            int i3 = (android.os.Process.myPid() >> 22) + 16;
                            int i4 = ExpandableListView.getPackedPositionType(0L) + 528;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class type = (Class) MethodCache.resolveClass(i3, i4,
                                    (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                    + 54335));
                            byte b1 = (byte) 0;
                            byte b2 = (byte) (b1 + 1);
                            Object[] name = new Object[1];
                            decodeName(b1, b2, (byte) (b2 - 1), name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            MethodCache.methods.put(-747239923, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break;
                    }
                    int i3 = decodeState + 79;
                    decodeStep = i3 % 128;
                    if (i3 % 2 == 0) {
                        int i4 = 3 / 3;
                    }
                    continue;
                }
                // Second pass: each long is narrowed to a char, which keeps its low 16 bits, and
                // the cursor is advanced the same reflective way.
                char[] cs = new char[length];
                cursor.index = 0;
                while (true) {
                    if (cursor.index >= length) {
                        // The finished string is returned through out[0] rather than a return
                        // value, like the other builders here.
                        out[0] = new String(cs);
                        return;
                    }
                    int i3 = decodeStep + 95;
                    decodeState = i3 % 128;
                    int i4 = i3 % 2;
                    cs[cursor.index] = (char) (int) values[cursor.index];
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = MethodCache.methods.get(-747239923);
                        if (method == null) {
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            Class type = (Class) MethodCache.resolveClass((zoomControlsTimeout < 0L ? -1
                                    : zoomControlsTimeout == 0L ? 0 : 1) + 15, KeyEvent.keyCodeFromString("") + 528,
                                    (char) (TextUtils.getOffsetBefore("", 0) + 54336));
                            byte b1 = (byte) 0;
                            byte b2 = (byte) (b1 + 1);
                            Object[] name = new Object[1];
                            decodeName(b1, b2, (byte) (b2 - 1), name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            MethodCache.methods.put(-747239923, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break;
                    }
                }
                break;
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException.
            // Rethrowing the cause surfaces the original failure, and a throwable without a cause
            // is rethrown as it is.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable undeclared) {
            // rethrow lets any checked throwable leave this method without a throws clause.
            throw rethrow(undeclared);
        }
    }

    private void findViews() {
        int i = 2 % 2;
        int i1 = flowState + 17;
        flowStep = i1 % 128;
        if (i1 % 2 == 0) {
            this.logoutView = findViewById(R.id.nhisdk_data_logout);
            this.categoryLayout = findViewById(R.id.nhisdk_data_production_detail_layout);
            this.downloadButton = findViewById(R.id.nhisdk_data_production_detail_download_btn);
            throw null;
        }
        // These views exist only after setContentView, so this method must follow it, as it does
        // in initViews.
        this.logoutView = findViewById(R.id.nhisdk_data_logout);
        this.categoryLayout = findViewById(R.id.nhisdk_data_production_detail_layout);
        this.downloadButton = findViewById(R.id.nhisdk_data_production_detail_download_btn);
    }

    private void addCategoryView(LinearLayout linearLayout, String categoryName, List<MedicalDataHistory> histories, Boolean allSelect) {
        int i = 2 % 2;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The item is inflated without a parent. The width and height for itemLayout are set
        // explicitly further down instead.
        View itemView = MedicalDataDetailActivity.this.activity.getLayoutInflater().inflate(R.layout.medical_data_detail_item, null);
        LinearLayout itemLayout = itemView.findViewById(R.id.nhisdk_data_detail_item_layout);
        TextView titleView = itemView.findViewById(R.id.nhisdk_data_detail_item_title);
        TextView contentView = itemView.findViewById(R.id.nhisdk_data_detail_item_content);
        titleView.setText(categoryName);

        // Collects the year-months of every checked DataYearMonth across all histories, joined in
        // history order and then list order.
        String text = "";
        boolean isAllSelectData = false;
        if (histories != null) {
            int i2 = flowStep + 3;
            flowState = i2 % 128;
            int i3 = i2 % 2;
            if (histories.size() > 0) {
                int i4 = flowStep + 9;
                flowState = i4 % 128;
                int i5 = i4 % 2;
                Iterator<MedicalDataHistory> iterator = histories.iterator();
                // Counts histories whose year is null or empty. The all-data label below compares
                // this count with the list size.
                int emptyCount = 0;
                while (iterator.hasNext()) {
                    int i7 = flowState + 5;
                    flowStep = i7 % 128;
                    if (i7 % 2 == 0) {
                        iterator.next().getoYear();
                        throw null;
                    }
                    MedicalDataHistory history = iterator.next();
                    String year = history.getoYear();
                    if (year != null && !year.equals("")) {
                        int i8 = flowState + 95;
                        flowStep = i8 % 128;
                        int i9 = i8 % 2;
                    } else {
                        emptyCount++;
                        int i8 = flowStep + 59;
                        flowState = i8 % 128;
                        if (i8 % 2 != 0) {
                            int i9 = 5 % 2;
                        }
                    }
                    // A history with a null or empty month list adds nothing to the text, but it
                    // was already counted above when its year is empty.
                    if (history.getDataYearMonthList() != null) {
                        int i8 = flowState + 101;
                        flowStep = i8 % 128;
                        int i9 = i8 % 2;
                        if (history.getDataYearMonthList().size() > 0) {
                            for (DataYearMonth month : history.getDataYearMonthList()) {
                                if (month.getCheck()) {
                                    text = text + month.getYearMonth() + "";
                                    int i10 = flowStep + 69;
                                    flowState = i10 % 128;
                                    int i11 = i10 % 2;
                                }
                            }
                        }
                    }
                }
                // Example: two histories, both with empty years, and allSelect true give
                // emptyCount 2, which equals the size 2, so the card shows the all-data label. If
                // one history has a non-empty year, emptyCount is 1 and the text stays the joined
                // checked months. allSelect is unboxed here, so it must not be null.
                if (allSelect && emptyCount == histories.size()) {
                    text = getString(R.string.nhisdk_data_production_detail_all_data);
                    isAllSelectData = true;
                }
            }
        }

        // After these two steps, text equals its previous content with every "@@" sequence
        // removed, including the marker appended just above.
        text += "@@";
        text = text.replace("", "").replace("@@", "");
        contentView.setText(text);

        itemLayout.setLayoutParams(params);
        // A card showing the all-data label is always added. Any other card is added only if its
        // month text is non-empty.
        if (!isAllSelectData) {
            int i2 = flowStep + 21;
            flowState = i2 % 128;
            if (i2 % 2 != 0) {
                TextUtils.isEmpty(text);
                throw null;
            }
            // With no checked months, the card is discarded and nothing is added to the layout.
            // This includes an empty history list even when allSelect is true.
            if (TextUtils.isEmpty(text)) {
                return;
            }
        }
        if (!(MedicalDataDetailActivity.this.hasCategories)) {
            MedicalDataDetailActivity.this.hasCategories = true;
        }
        // The card is added to the layout passed in, which is categoryLayout for every call from
        // addCategories.
        linearLayout.addView(itemView);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent intent) {
        int i1 = 2 % 2;
        // The superclass sees every result. Only the statement screen's request code is handled
        // below.
        super.onActivityResult(reqCode, resultCode, intent);
        if (reqCode == requestCode) {
            int i3 = flowStep + 11;
            flowState = i3 % 128;
            if (i3 % 2 != 0) {
                throw null;
            }
            // Success from the statement screen asks the user whether to leave through login or to
            // go back and choose more data.
            if (resultCode == Activity.RESULT_OK) {
                DialogInterface.OnClickListener closeAppListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        Context context = MedicalDataDetailActivity.this.activity;
                        Intent loginIntent = new Intent();
                        Bundle bundle = new Bundle();
                        // LoginActivity receives isCloseApp set to true on this path only. The
                        // logout button and the cancellation path send no extras.
                        bundle.putBoolean("isCloseApp", true);
                        loginIntent.putExtras(bundle);
                        loginIntent.setClass(context, LoginActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                        // LoginActivity in the task, so this screen is removed as well.
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(loginIntent);
                    }
                };
                DialogInterface.OnClickListener continueListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        Intent resultIntent = new Intent();
                        Bundle bundle = new Bundle();
                        // Passes RESULT_OK with isContinueChoiceData to whichever screen started
                        // this one, then closes this one.
                        bundle.putBoolean("isContinueChoiceData", true);
                        resultIntent.putExtras(bundle);
                        MedicalDataDetailActivity.this.setResult(Activity.RESULT_OK, resultIntent);
                        MedicalDataDetailActivity.this.finish();
                    }
                };
                DialogHelper.showChoiceDialog(activity, null, getString(R.string.nhisdk_data_download_dialog_msg),
                        getString(R.string.nhisdk_data_download_dialog_logout_app),
                        getString(R.string.nhisdk_data_download_dialog_continue), closeAppListener, continueListener);
                return;
            }
            // Cancellation may carry isContinueChoiceData. When that flag is true, no dialog is
            // shown and this screen stays open.
            if (resultCode == Activity.RESULT_CANCELED) {
                boolean continueChoice = false;
                if (intent != null && intent.getExtras() != null) {
                    int i4 = flowStep + 119;
                    flowState = i4 % 128;
                    int i5 = i4 % 2;
                    continueChoice = intent.getExtras().getBoolean("isContinueChoiceData", false);
                    int i6 = flowStep + 71;
                    flowState = i6 % 128;
                    int i7 = i6 % 2;
                }
                if (!continueChoice) {
                    String timeoutMessage = (intent != null && intent.getExtras() != null)
                            ? intent.getExtras().getString("timeoutRtnMsg") : "";
                    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            Context context = MedicalDataDetailActivity.this.activity;
                            Intent loginIntent = new Intent();
                            loginIntent.setClass(context, LoginActivity.class);
                            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Confirming the alert sends the user to login and clears the
                            // activities above it.
                            context.startActivity(loginIntent);
                        }
                    };
                    DialogHelper.showAlertDialog(activity, timeoutMessage, getString(R.string.nhisdk_data_production_dialog_ok), okListener);
                }
                return;
            }
            // Any other result code for this request simply closes the screen without a result of
            // its own.
            finish();
        }
    }

    private static Object showLoginFailure(Object[] args) {
        // Expects args[0] to be the activity and args[1] the message text, in the order built by
        // showLoginFailureDialog.
        MedicalDataDetailActivity medicalDataDetailActivity = (MedicalDataDetailActivity) args[0];
        String message = (String) args[1];
        int i = 2 % 2;
        // The dialog shows the given message with the login-failed check string. Its callback's
        // onConfirm does nothing, so confirming leaves this screen as it is.
        DialogHelper.showMessageDialog(medicalDataDetailActivity.activity, message,
                medicalDataDetailActivity.getString(R.string.nhisdk_login_failed_check),
                new LoginFailedCallback(medicalDataDetailActivity));
        int i1 = flowState + 123;
        flowStep = i1 % 128;
        if (i1 % 2 == 0) {
            throw null;
        }
        return null;
    }

    static void initDecodeKey() {
        // Sets the table and key that decodeString reads. Because it runs from the static
        // initializer, both are in place before the first decode.
        encodedChars = new char[]{};
        decodeKey = -8779302781092105559L;
    }

    @Override
    public void attachBaseContext(Context context) {
        int i = 2 % 2;
        int i1 = flowState + 9;
        flowStep = i1 % 128;
        int i2 = i1 % 2;
        super.attachBaseContext(context);
        if (i2 == 0) {
            int i3 = 84 / 0;
        }
    }

    @Override
    protected void onPause() {
        int i = 2 % 2;
        int i1 = flowState + 51;
        flowStep = i1 % 128;
        int i2 = i1 % 2;
        super.onPause();
        if (i2 == 0) {
            throw null;
        }
        int i3 = flowStep + 17;
        flowState = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
    }

    @Override
    protected void onResume() {
        int i = 2 % 2;
        int i1 = flowState + 99;
        flowStep = i1 % 128;
        int i2 = i1 % 2;
        super.onResume();
        int i3 = flowStep + 51;
        flowState = i3 % 128;
        int i4 = i3 % 2;
    }

    @Override
    public void onStart() {
        int i = 2 % 2;
        int i1 = flowStep + 3;
        flowState = i1 % 128;
        int i2 = i1 % 2;
        super.onStart();
        int i3 = flowState + 91;
        flowStep = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        int i = 2 % 2;
        int i1 = flowState + 33;
        flowStep = i1 % 128;
        int i2 = i1 % 2;
        super.onCreate(bundle);
        int i3 = flowStep + 53;
        flowState = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
    }

    private void showLoginFailureDialog(String message) {
        // The two ints sum to 0, which sends dispatch to showLoginFailure with this activity and
        // the message.
        dispatch(new Object[]{this, message}, -1591398269, 1591398269, System.identityHashCode(this));
    }

    private void bindClickListeners() {
        // The two ints sum to 1, which sends dispatch to the branch that attaches both click
        // listeners.
        dispatch(new Object[]{this}, -752649176, 752649177, System.identityHashCode(this));
    }

    // Builds a reflected method name from the name byte table.
    private static void decodeName(int i, byte b1, byte b2, Object[] out) {
        // Starting byte value. Each later byte is the previous one minus the next table entry,
        // read from index i2 + 1 onward.
        int i1 = 105 - b1 * 2;
        byte[] bytes = nameBytes;
        int i2 = 3 - i * 2;
        // The output holds b2 * 4 + 1 bytes. The loop writes one byte per pass and stops right
        // after writing index i3.
        int i3 = b2 * 4;
        byte[] result = new byte[i3 + 1];
        int i4;
        if (bytes == null) {
            i1 = -i1 + i3;
            i4 = 0;
        } else {
            i4 = 0;
        }
        while (true) {
            result[i4] = (byte) i1;
            i2++;
            if (i4 == i3) {
                // The String(byte[], int hibyte) constructor uses 0 as the high byte, so each byte
                // becomes the low 8 bits of one char.
                out[0] = new String(result, 0);
                return;
            }
            i4++;
            i1 = -bytes[i2] + i1;
        }
    }

    static void initNameBytes() {
        // Sets the table that decodeName reads. It runs from the static initializer, before any
        // name is built.
        nameBytes = new byte[]{};
        nameSeed = 107;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets callers throw any Throwable, checked or not. The
        // RuntimeException return type lets callers write throw rethrow(e) so the compiler sees
        // the method end.
        throw (T) thrown;
    }

    private static final class LogoutClickListener implements View.OnClickListener {
        private MedicalDataDetailActivity owner;

        LogoutClickListener(MedicalDataDetailActivity owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            // Opens LoginActivity with CLEAR_TOP and no extras, unlike the close-app choice after
            // a successful download, which adds isCloseApp.
            Context context = owner.activity;
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    private static final class LoginFailedCallback implements DialogHelper.DialogCallback {
        private MedicalDataDetailActivity owner;

        LoginFailedCallback(MedicalDataDetailActivity owner) {
            this.owner = owner;
        }

        @Override
        public final void onConfirm() {}
    }

    private static final class DownloadClickListener implements View.OnClickListener {
        private static byte[] methodNameBytes;
        private static int methodNameSeed;
        private static int pairState;
        private static int pairStep;
        private static int clickState;
        private static int clickStep;
        /**
         * The four key chars are combined with the long constant and fed into the reflected
         * per-round calls of decodePairs.
         */
        private static char key0;
        private static char key1;
        private static char key2;
        private static char key3;
        private MedicalDataDetailActivity owner;

        static {
            initMethodNameBytes();
            pairState = 0;
            pairStep = 1;
            clickState = 0;
            clickStep = 1;
            key0 = '\u54b6';
            key1 = '\ue261';
            key2 = '\ua817';
            key3 = '\ub5b7';
        }

        // Decodes a string two characters at a time through reflected helper methods.
        private static void decodePairs(String s, int i, Object[] out) {
            try {
                int i1 = 2 % 2;
                Object source;
                if (s != null) {
                    // A null source stays null and fails at cs.length below, so callers must pass
                    // a string.
                    source = s.toCharArray();
                    int i2 = pairStep + 97;
                    pairState = i2 % 128;
                    int i3 = i2 % 2;
                } else {
                    source = s;
                }
                char[] cs = (char[]) source;
                PairDecodeCursor cursor = new PairDecodeCursor();
                // Output has the same length as the input. Pairs are written to index and index +
                // 1, so the input length must be even.
                char[] decoded = new char[cs.length];
                cursor.index = 0;
                char[] pair = new char[2];
                int i2 = pairState + 31;
                pairStep = i2 % 128;
                int i3 = i2 % 2;
                while (cursor.index < cs.length) {
                    int i4 = pairStep + 57;
                    pairState = i4 % 128;
                    int i5 = i4 % 2;
                    // Each pair starts from the same sum, which drops by 40503 after each of the
                    // 16 rounds.
                    int sum = 58224;
                    int round;
                    if (i5 != 0) {
                        pair[0] = cs[cursor.index];
                        pair[1] = cs[cursor.index >>> 1];
                        round = 1;
                    } else {
                        pair[0] = cs[cursor.index];
                        pair[1] = cs[cursor.index + 1];
                        round = 0;
                    }
                    while (true) {
                        Throwable e;
                        decode:
                        {
                            if (round < 16) {
                                int i8 = pairState + 93;
                                pairStep = i8 % 128;
                                int i9 = i8 % 2;
                                char c = pair[1];
                                char c1 = pair[0];
                                // XOR with the long constant followed by the char cast keeps only
                                // the low 16 bits of the key mix.
                                int i10 = c1 + sum ^ (c1 << 4) + (char) (int) (key2 ^ 0xc850b81440db56c3L);
                                int i11 = c1 >>> 5;
                                char keyValue = key3;
                                char charValue;
                                try {
                                    Object[] args = new Object[4];
                                    args[3] = (int) keyValue;
                                    args[2] = i11;
                                    args[1] = i10;
                                    args[0] = (int) c;
                                    Object method = MethodCache.methods.get(-423576705);
                                    if (method == null) {
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        int i12 = 16 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                                        int i13 = 528 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                                        float length = PointF.length(0.0F, 0.0F);
                                        Class type = (Class) MethodCache.resolveClass(i12, i13,
                                                (char) (54336 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)));
                                        byte b = (byte) 0;
                                        byte b1 = (byte) b;
                                        Object[] name = new Object[1];
                                        decodeMethodName(b, b1, (byte) b1, name);
                                        method = type.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                                        MethodCache.methods.put(-423576705, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable e1) {
                                    e = e1;
                                    break decode;
                                }
                                // Each round first replaces pair[1] using values derived from
                                // pair[0], then replaces pair[0] using the new pair[1]. This order
                                // must be kept.
                                pair[1] = charValue;
                                char c2 = pair[0];
                                int i12 = charValue + sum ^ (charValue << 4) + (char) (int) (key0 ^ 0xc850b81440db56c3L);
                                int i13 = charValue >>> 5;
                                char keyValue1 = key1;
                                char charValue1;
                                try {
                                    Object[] args = new Object[4];
                                    args[3] = (int) keyValue1;
                                    args[2] = i13;
                                    args[1] = i12;
                                    args[0] = (int) c2;
                                    Object method = MethodCache.methods.get(-423576705);
                                    if (method == null) {
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        int i14 = 17
                                                - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                                        int i15 = 528 - View.MeasureSpec.getMode(0);
                                        long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
                                        Class type = (Class) MethodCache.resolveClass(i14, i15,
                                                (char) ((globalActionKeyTimeout1 < 0L ? -1
                                                : globalActionKeyTimeout1 == 0L ? 0 : 1) + 54335));
                                        byte b = (byte) 0;
                                        byte b1 = (byte) b;
                                        Object[] name = new Object[1];
                                        decodeMethodName(b, b1, (byte) b1, name);
                                        method = type.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                                        MethodCache.methods.put(-423576705, method);
                                    }
                                    charValue1 = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable e1) {
                                    e = e1;
                                    break decode;
                                }
                                pair[0] = charValue1;
                                sum -= 40503;
                                round++;
                                continue;
                            }
                            // After the last round the pair is stored at the cursor position. The
                            // reflected call that follows receives the cursor and is the only code
                            // that moves it.
                            decoded[cursor.index] = pair[0];
                            decoded[cursor.index + 1] = pair[1];
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                Object method = MethodCache.methods.get(758433632);
                                if (method == null) {
                                    Class type = (Class) MethodCache.resolveClass(TextUtils.indexOf("", "", 0) + 15, 636 - Color.green(0),
                                            (char) ((android.os.Process.myPid() >> 22) + 64024));
                                    byte b = (byte) 1;
                                    byte b1 = (byte) (b - 1);
                                    Object[] name = new Object[1];
                                    decodeMethodName(b, b1, (byte) b1, name);
                                    method = type.getMethod((String) name[0], Object.class, Object.class);
                                    MethodCache.methods.put(758433632, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                e = e1;
                                break decode;
                            }
                            int i8 = pairState + 33;
                            pairStep = i8 % 128;
                            int i9 = i8 % 2;
                            break;
                        }
                        // Same unwrapping as decodeString: an invocation failure is rethrown as
                        // its underlying cause when there is one.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // Only the first i decoded characters form the result. The rest of the buffer is
                // ignored.
                out[0] = new String(decoded, 0, i);
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        DownloadClickListener(MedicalDataDetailActivity owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            int i = 2 % 2;
            // startProc is checked before the list, so it runs even when there is nothing to send.
            // A false result shows the over-produce message through dispatch and starts nothing.
            if (!(MHB.startProc())) {
                MedicalDataDetailActivity target = this.owner;
                target.showLoginFailureDialog(target.getString(R.string.nhisdk_over_produce_number));
                return;
            }
            // With a null or empty list, the click does nothing after startProc succeeds.
            if (owner.dataList != null && owner.dataList.size() > 0) {
                CategoryData categoryData = new CategoryData();
                // Per-category mode: one CategoryItem per list element, in list order, each
                // carrying its category code.
                if (!(owner.allSelected)) {
                    categoryData.sAllCtgy = "";
                    for (MedicalInfoData data : owner.dataList) {
                        CategoryItem categoryItem = new CategoryItem();
                        categoryItem.sCtgy = data.getoCtgy();
                        // A fully selected category sends sDataYM as null, so the receiver gets
                        // the category with no month list.
                        if (data.isAllSelect()) {
                            categoryItem.sAllData = "";
                            categoryItem.sDataYM = null;
                        } else {
                            categoryItem.sAllData = "";
                            // With a null or empty history list, sDataYM keeps its default value
                            // rather than an empty list.
                            if (data.getoDataHistory() != null && data.getoDataHistory().size() > 0) {
                                List<String> list = new ArrayList<>();
                                Iterator<MedicalDataHistory> iterator = data.getoDataHistory().iterator();
                                int i1 = clickState + 85;
                                clickStep = i1 % 128;
                                if (i1 % 2 == 0) {
                                    int i2 = 5 / 2;
                                }
                                while (iterator.hasNext()) {
                                    int i2 = clickState + 105;
                                    clickStep = i2 % 128;
                                    int i3 = i2 % 2;
                                    MedicalDataHistory history = iterator.next();
                                    if (history.getDataYearMonthList() != null) {
                                        for (DataYearMonth month : history.getDataYearMonthList()) {
                                            if (month.getCheck()) {
                                                // Months are gathered from every history into one
                                                // flat list, and only checked entries are included.
                                                list.add(month.getYearMonth());
                                            }
                                        }
                                    }
                                    int i4 = clickState + 95;
                                    clickStep = i4 % 128;
                                    int i5 = i4 % 2;
                                }
                                categoryItem.sDataYM = list;
                            }
                        }
                        // The first item creates the sub list. Later items append to it, so the
                        // order matches dataList.
                        if (categoryData.sub == null || categoryData.sub.size() == 0) {
                            List<CategoryItem> list = new ArrayList<>();
                            list.add(categoryItem);
                            categoryData.sub = list;
                        } else {
                            categoryData.sub.add(categoryItem);
                        }
                    }
                } else {
                    int i1 = clickState + 71;
                    clickStep = i1 % 128;
                    int i2 = i1 % 2;
                    categoryData.sAllCtgy = "";
                    // In all-selected mode sub is null, so the JSON carries no per-category
                    // entries at all.
                    categoryData.sub = null;
                    int i3 = clickState + 67;
                    clickStep = i3 % 128;
                    int i4 = i3 % 2;
                }
                Bundle bundle = new Bundle();
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int length = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 26;
                Object[] decoded = new Object[1];
                decodePairs("", length, decoded);
                // The Gson from the activity serializes the whole CategoryData tree into a single
                // string extra under the key built by decodePairs.
                bundle.putString(((String) decoded[0]).intern(), owner.gson.toJson(categoryData));
                Activity activity = owner.activity;
                int code = requestCode;
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(activity, DataDownloadStatementActivity.class);
                // The statement screen's result comes back to the activity's onActivityResult
                // under this same requestCode.
                activity.startActivityForResult(intent, code);
            }
        }

        // Builds a reflected method name from the method name byte table.
        private static void decodeMethodName(short s, int i, short s1, Object[] out) {
            // Starting byte value. Each later byte adds the next table entry, starting from index
            // i2.
            int i1 = 121 - s * 53;
            int i2 = s1 * 2 + 4;
            int i3 = 1 - i * 2;
            byte[] bytes = methodNameBytes;
            // The output holds 1 - i * 2 bytes, so i must be 0 or negative for at least one byte.
            byte[] result = new byte[i3];
            int i4;
            if (bytes == null) {
                i1 = i3 + i2;
                i2++;
                i4 = 0;
            } else {
                i4 = 0;
            }
            while (true) {
                result[i4] = (byte) i1;
                if (++i4 == i3) {
                    // As in decodeName, each byte becomes the low 8 bits of a char with a zero
                    // high byte.
                    out[0] = new String(result, 0);
                    return;
                }
                i1 += bytes[i2];
                i2++;
            }
        }

        static void initMethodNameBytes() {
            // Sets the table that decodeMethodName reads. The nested class's static initializer
            // runs this before any decodePairs call.
            methodNameBytes = new byte[]{};
            methodNameSeed = 240;
        }
    }
}
