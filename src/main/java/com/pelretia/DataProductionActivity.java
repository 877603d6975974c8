/*
 * Shows a list of selectable categories and a date range, then sends the chosen ones on to
 * PreAuthActivity and reacts to its result. initViews reads the intent extras into paramMap,
 * stopParam and fromView. onResume turns paramMap's total and user-chosen entries into the
 * MedicalInfoData list, and after a one-second pause on a worker thread the UI thread wraps that
 * list in an AppointmentAdapter. The confirm handler packs the two date labels and the adapter's
 * selected items into a JSON body, and onActivityResult either finishes, makes a follow-up POST or
 * routes to LoginActivity. The static dispatch method picks a helper from the sum of its second
 * and third arguments, and several request map keys come from the reflective decode helpers at the
 * bottom.
 */
package com.pelretia;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.calvazo.mhbsdk.MHB;
import com.calvazo.mhbsdk.R;
import com.calvazo.mhbsdk.api.ApiRequest;
import com.calvazo.mhbsdk.domain.MedicalInfoData;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Per-screen state (paramMap, list, adapter, views) lives on the instance, while the decode
 * tables, flags and keys are static and shared by every instance.
 */
public class DataProductionActivity extends BaseActivity2 {
    /**
     * One row per category. bindViews gives it a vertical LinearLayoutManager, and
     * onStarProcSuccess later sets its adapter.
     */
    private RecyclerView exlist01;
    /**
     * Created only in onStarProcSuccess and null until then. The select-all and confirm handlers
     * read adapter.items, so they assume that step has already run.
     */
    private AppointmentAdapter adapter;
    LinearLayout allCheck01;
    /**
     * Label of the select-all button. The select-all click reads its text to choose the new flag,
     * and updateAllCheckButton rewrites it.
     */
    private TextView refuseText;
    private ImageView allCheckImg01;
    private RelativeLayout makeSure;
    /**
     * Request code 5005, used when the confirm handler starts PreAuthActivity. The second branch
     * of onActivityResult handles it.
     */
    private static final int REQUEST_API_IHKE9014 = Integer.valueOf("5005");
    /**
     * Request code 5006, which onActivityResult checks first.
     */
    private static final int REQUEST_API_IHKE9015 = Integer.valueOf("5006");
    private TextView makeSureText;
    /**
     * The text of this label, not a stored Date, is what the confirm handler converts into
     * sPreAuthDateS.
     */
    private TextView startDate;
    /**
     * Set by the period buttons in the bottom sheet. The confirm handler refuses to send while its
     * text is empty.
     */
    TextView endDate;
    private TextView logoutText;
    private TextView dateSelect01, dateSelect02, dateSelect03, dateSelect04, dateSelect_close;
    private TextView textListCount;
    /**
     * Bottom sheet holding the period buttons. With peek height 0, state 4 (collapsed) takes it
     * off screen and state 3 (expanded) shows it.
     */
    BottomSheetBehavior bottomSheet;
    private RelativeLayout bottomSheetArea;
    private int yearMonth = Integer.valueOf("0");
    /**
     * Null until the first onResume builds it. onResume uses that null check to build the rows
     * only once.
     */
    List<MedicalInfoData> list;
    Activity activity;
    /**
     * Shared between onResume, the worker callback and showLoginFailed, each of which may dismiss
     * it.
     */
    ProgressDialog progressDialog;
    private Bundle bundle;
    private Gson gson;

    /**
     * Parsed from an intent extra. It stays null if the extras are absent or parsing fails, and
     * onResume then shows the error dialog instead of a list. onBackPressed, the confirm handler
     * and the 445 result path all read it.
     */
    private HashMap<String, String> paramMap = null;
    /**
     * Passed back unchanged through dispatch's default case into the bundle that the confirm
     * handler sends.
     */
    private String stopParam = null;
    /**
     * When non-empty, going back opens AppointmentViewActivity instead of only returning
     * RESULT_CANCELED.
     */
    private String fromView = null;

    static {
        // Runs at class load, before any instance exists, so keyBytes, keyChars and the static
        // flags are set before a decode helper can read them.
        initKeys();
        initStaticValues();
    }

    @Override
    protected final void initViews() {
        // The layout must be set before bindViews, because every findViewById call there looks
        // inside it.
        setContentView(R.layout.activity_data_appointment);
        // The activity itself, kept in a field so the anonymous listeners and callbacks can reach
        // it.
        this.activity = DataProductionActivity.this;
        gson = new Gson();
        // bindViews must come before setClickListeners: the listeners are attached to the fields
        // it fills, which would otherwise be null.
        bindViews();
        setClickListeners();

        findViewById(R.id.back_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });

        // Without extras, paramMap, stopParam and fromView all stay null.
        this.bundle = getIntent().getExtras();
        if(bundle != null) {
            try{
                // A parse failure leaves paramMap null and opens the back dialog. The dispatch
                // arguments -798892835 and 798892839 sum to 4, which selects showBackDialog with
                // the error text.
                paramMap = ResponseParser.makeFile(bundle.getString(""));
            }catch(Exception e){
                dispatch(new Object[]{DataProductionActivity.this, getString(R.string.nhisdk_error_code_095)}, -798892835, 798892839, System.identityHashCode(this));
            }
            try{
                stopParam = bundle.getString("API_IHKE9011_PARAM_FOR_STOP");
            }catch(Exception e){
                dispatch(new Object[]{DataProductionActivity.this, getString(R.string.nhisdk_error_code_095)}, -798892835, 798892839, System.identityHashCode(this));
            }
            try{
                // A missing FROM_VIEW leaves fromView null, and onBackPressed treats null the same
                // as empty.
                fromView = bundle.getString("FROM_VIEW");
            }catch(Exception e){
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call comes first. The result or the AppointmentViewActivity launch
        // follows, and finish() with zero transition resources then closes the screen without
        // animation.
        super.onBackPressed();
        if(TextUtils.isEmpty(fromView)) {
            setResult(RESULT_CANCELED);
        }else{
            // Hands the parsed paramMap back to the appointment screen as Gson JSON, in the same
            // extra slot that initViews reads.
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putString("",gson.toJson(paramMap));
            mIntent.putExtras(mBundle);
            mIntent.setClass(activity, AppointmentViewActivity.class);
            startActivity(mIntent);
        }

        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is built once; a later resume keeps the user's category selections.
        if(list != null) {
            return;
        }

        // The indeterminate spinner goes up before the paramMap check, so it is showing in both
        // branches below.
        progressDialog = ProgressDialog.show(activity, null, getString(R.string.nhisdk_data_production_producing_wait), true);
        if(paramMap != null) {
            // Every entry of oTotalSub becomes one row, and sub lists the categories the user has
            // already chosen.
            ArrayList<HashMap<String, String>> mapDataList = ResponseParser.fetchPreData(paramMap.get("oTotalSub"));

            ArrayList<HashMap<String, String>> userSelectList = ResponseParser.fetchPreData(paramMap.get("sub"));
            // Maps each chosen oCtgy to its name. If an oCtgy appears twice, the later name wins.
            HashMap<String, String> userSelectTemp = new HashMap<>();
            for(HashMap<String, String> tempMap : userSelectList) {
                userSelectTemp.put(tempMap.get("oCtgy"), tempMap.get("oCtgyName"));
            }

            int dataCount = 0;
            list = new ArrayList<>();

            for (HashMap<String, String> tempMap : mapDataList) {
                MedicalInfoData tempMedicalInfoData = new MedicalInfoData();
                tempMedicalInfoData.setoCtgy(tempMap.get("oTotalCtgy"));
                tempMedicalInfoData.setoCtgyName(tempMap.get("oTotalCtgyName"));
                // A row starts selected only if its oTotalCtgy is among the chosen categories with
                // a non-empty name. Example: totals A, B and C with sub holding only B give rows A
                // and C unselected and B selected.
                if (!TextUtils.isEmpty(userSelectTemp.get(tempMap.get("oTotalCtgy")))) {
                    tempMedicalInfoData.setAllSelect(true);
                } else {
                    tempMedicalInfoData.setAllSelect(false);
                }
                list.add(tempMedicalInfoData);
            }

            try{
                // The count shown is the number of rows, selected or not.
                dataCount = list.size();
            }catch(Exception e){}

            textListCount = findViewById(R.id.text_list_count);
            textListCount.setText("" + dataCount + "");
            progressDialog.show();

            // The adapter is built on the UI thread after about a second's pause on a worker
            // thread. An interrupt only ends the pause early.
            new Thread(new Runnable() {
                public final void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {}

                    activity.runOnUiThread(new Runnable() {
                        public final void run() {
                            // The adapter is attached before the spinner is removed. An empty list
                            // then gets the no-data dialog, which closes the screen.
                            onStarProcSuccess();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if (list.size() == 0) {
                                showNoDataDialog();
                            }
                        }
                    });
                }
            }).start();
        }else{
            // No paramMap: dispatch case 4 shows the back dialog. list stays null, so the next
            // onResume runs this whole path again.
            dispatch(new Object[]{DataProductionActivity.this, getString(R.string.nhisdk_error_code_095)}, -798892835, 798892839, System.identityHashCode(this));
        }
    }

    final void onStarProcSuccess() {
        // Dispatch case 2 (-695401066 + 695401068) runs updateAllCheckButton before the adapter
        // below exists. Its loop therefore throws on the null adapter, the catch swallows it, and
        // the button takes its no-selection look.
        dispatch(new Object[]{DataProductionActivity.this}, -695401066, 695401068, System.identityHashCode(this));

        // Wraps the list built in onResume. The select-all and confirm handlers then read the
        // adapter's items, not list.
        adapter = new AppointmentAdapter(activity, list);

        exlist01.setAdapter(adapter);
    }

    public final void loadData() {
        // The same dispatch as at the start of onStarProcSuccess. It only refreshes the select-all
        // button and loads no data.
        dispatch(new Object[]{DataProductionActivity.this}, -695401066, 695401068, System.identityHashCode(this));
    }

    private void updateAllCheckButton() {
        // Any item whose getOneCheckStatus is true counts as a selection, and the scan stops at
        // the first one.
        boolean hasSelected = false;
        try {
            for (MedicalInfoData group : adapter.items) {
                if (group.getOneCheckStatus()) {
                    hasSelected = true;
                    break;
                }
            }
        }
        catch (Exception e1) {
        }
        // A null adapter or item list lands in the empty catch above with hasSelected still false.
        // Both branches set the same background, colour and text, and only the icon differs.
        if (hasSelected) {
            allCheck01.setBackgroundResource(R.drawable.bg_bottom_btn_left);
            refuseText.setTextColor(activity.getResources().getColor(R.color.color_bottom_green));
            refuseText.setText("");
            allCheckImg01.setImageResource(R.drawable.icon_all_unckeck);
        }
        else {
            allCheck01.setBackgroundResource(R.drawable.bg_bottom_btn_left);
            refuseText.setTextColor(activity.getResources().getColor(R.color.color_bottom_green));
            refuseText.setText("");
            allCheckImg01.setImageResource(R.drawable.icon_all_check);
        }
    }

    public final void refreshAllCheck() {
        updateAllCheckButton();
    }


    private void bindViews() {
        this.logoutText = this.findViewById(R.id.nhisdk_data_logout);
        this.allCheck01 = this.findViewById(R.id.nhisdk_data_production_all_check_btn);
        this.refuseText = this.findViewById(R.id.nhisdk_data_production_all_check_txt);
        this.allCheckImg01 = this.findViewById(R.id.nhisdk_data_production_all_check_img);
        this.makeSure = this.findViewById(R.id.nhisdk_data_production_make_sure_btn);
        this.makeSureText = this.findViewById(R.id.nhisdk_data_production_make_sure_btn_txt);
        this.startDate = this.findViewById(R.id.start_date_txt);
        this.endDate = this.findViewById(R.id.end_date_txt);

        // The start label opens with today's date. The end label keeps the layout's text until a
        // period button sets it.
        this.startDate.setText(DateFormatter.fetchData(new Date(), "", ""));

        this.exlist01 = this.findViewById(R.id.expandable_list_view);


        // The list scrolls vertically, one category row under another.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.exlist01.setLayoutManager(mLayoutManager);


        this.dateSelect01 = this.findViewById(R.id.date_select_01);
        this.dateSelect02 = this.findViewById(R.id.date_select_02);
        this.dateSelect03 = this.findViewById(R.id.date_select_03);
        this.dateSelect04 = this.findViewById(R.id.date_select_04);
        this.dateSelect_close = this.findViewById(R.id.date_select_close);
        this.bottomSheetArea = this.findViewById(R.id.bottom_sheet_area);
        // BottomSheetBehavior.from throws IllegalArgumentException unless bottomSheetArea's layout
        // params come from a CoordinatorLayout with that behavior set.
        this.bottomSheet = BottomSheetBehavior.from(this.bottomSheetArea);
        // With a peek height of 0, the collapsed state shows none of the sheet, so collapsing acts
        // as hiding it.
        this.bottomSheet.setPeekHeight(0);
    }

    private void setClickListeners() {
        // Each period button sets the end date to today plus that many months (3, 6, 12 or 16)
        // through monthLabel, then collapses the sheet.
        this.dateSelect01.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                DataProductionActivity.this.endDate.setText(monthLabel(3));
                DataProductionActivity.this.bottomSheet.setState(4);
            }
        });
        this.dateSelect02.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                DataProductionActivity.this.endDate.setText(monthLabel(6));
                DataProductionActivity.this.bottomSheet.setState(4);
            }
        });
        this.dateSelect03.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                DataProductionActivity.this.endDate.setText(monthLabel(12));
                DataProductionActivity.this.bottomSheet.setState(4);
            }
        });
        this.dateSelect04.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                DataProductionActivity.this.endDate.setText(monthLabel(16));
                DataProductionActivity.this.bottomSheet.setState(4);
            }
        });
        // Closing only collapses the sheet. The end date keeps its previous text.
        this.dateSelect_close.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                DataProductionActivity.this.bottomSheet.setState(4);
            }
        });
        this.allCheck01.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // The new flag depends on the button label's current text. Every item then
                // receives that same flag through setAllSelect.
                boolean isAllCheck = false;
                String checkTxt = DataProductionActivity.this.refuseText.getText().toString();
                if (checkTxt.equals("")) {
                    isAllCheck = true;
                } else {
                    isAllCheck = false;
                }
                AppointmentAdapter adapter = DataProductionActivity.this.adapter;
                // This handler uses the adapter field, which exists only after onStarProcSuccess.
                // An empty item list changes nothing.
                if (adapter.items != null && adapter.items.size() != 0) {
                    for (MedicalInfoData group : adapter.items) {
                        group.setAllSelect(isAllCheck);
                    }
                    // notifyDataSetChanged redraws every row with the new flags before
                    // refreshSelection is called.
                    adapter.notifyDataSetChanged();
                    adapter.refreshSelection();
                }
            }
        });
        this.endDate.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // State 3 expands the sheet so that the period buttons become visible.
                DataProductionActivity.this.bottomSheet.setState(3);
            }
        });
        // The start date: picked from today up to a year ahead.
        this.startDate.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // Calendar field numbers: 1 is YEAR, 2 is MONTH (zero-based) and 5 is
                // DAY_OF_MONTH. Together they seed the picker with today.
                Calendar c = Calendar.getInstance();
                int year = c.get(1);
                int month = c.get(2);
                int day = c.get(5);
                DatePickerDialog picker = new DatePickerDialog(DataProductionActivity.this.activity, new DatePickerDialog.OnDateSetListener() {
                    @Override // android.app.DatePickerDialog.OnDateSetListener
                    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // A fresh Calendar keeps the current time of day while taking the picked
                        // year, month and day.
                        Calendar c = Calendar.getInstance();
                        c.set(1, year);
                        c.set(2, month);
                        c.set(5, day);
                        DataProductionActivity.this.startDate.setText(DateFormatter.format(c.getTime(), "", ""));
                        DataProductionActivity.this.bottomSheet.setState(4);
                    }
                }, year, month, day);
                // The minimum is read before c.add moves c one year ahead. Swapping the two steps
                // would put both limits a year out.
                picker.getDatePicker().setMinDate(c.getTimeInMillis());
                c.add(1, 1);
                picker.getDatePicker().setMaxDate(c.getTimeInMillis());
                picker.show();
            }
        });


        this.makeSureText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {

                // Both dates come from the labels' text, so whatever the labels show is what gets
                // converted and sent.
                String searchS = DataProductionActivity.this.startDate.getText().toString();
                String searchE = DataProductionActivity.this.endDate.getText().toString();


                // An empty end date stops the send with a fixed message shown through
                // showLoginFailed.
                if(TextUtils.isEmpty(searchE) || searchE.equals("")){
                    DataProductionActivity.this.showLoginFailed("\u8acb\u8f38\u5165\u8cc7\u6599\u8fc4\u65e5");
                    return;
                }else{
                    try {
                        // The leading number of each label is increased by 1911 and rejoined with
                        // the following piece. DateFormatter then parses that and reformats it as
                        // yyyy-MM-dd.
                        searchS = (Integer.valueOf(searchS.split("")[0]) + 1911) + "" + searchS.split("")[1];
                        searchS = DateFormatter.configure(DateFormatter.configure(searchS, ""), "yyyy-MM-dd");

                        searchE = (Integer.valueOf(searchE.split("")[0]) + 1911) + "" + searchE.split("")[1];
                        searchE = DateFormatter.configure(DateFormatter.configure(searchE, ""), "yyyy-MM-dd");
                    } catch (ParseException e) {
                        // A ParseException is only printed. The request continues with searchS and
                        // searchE as they stood when parsing stopped.
                        e.printStackTrace();
                    }
                }

                // HashMap's copy constructor makes a shallow copy, so the keys added here do not
                // change the shared MHB.localUseData.
                HashMap<String, Object> bodyMap = new HashMap<>(MHB.localUseData);
                Object[] firstKey = new Object[1];
                // decodeRequestKey writes each key into slot 0 of its one-element array. intern()
                // then yields the canonical String instance for that value.
                decodeRequestKey(Color.argb(0, 0, 0, 0), "", "", (char) (24913 - TextUtils.lastIndexOf("", '0', 0)), "", firstKey);
                bodyMap.put(((String) firstKey[0]).intern(), MHB.startProc);
                Object[] secondKey = new Object[1];
                decodeRequestKey(ViewConfiguration.getLongPressTimeout() >> 16, "", "", (char) (5854 - Drawable.resolveOpacity(0, 0)), "", secondKey);
                bodyMap.put(((String) secondKey[0]).intern(), MHB.fetchPreData);

                bodyMap.put("", "");
                // The start and end dates go under these two fixed keys, in yyyy-MM-dd form unless
                // parsing failed.
                bodyMap.put("sPreAuthDateS", searchS);
                bodyMap.put("sPreAuthDateE", searchE);

                // Only rows whose isAllSelect flag is set become sPreAuthSub entries, and each
                // entry carries just the category code.
                List<PreAuthCategory> categoryList = new ArrayList<>();
                List<MedicalInfoData> dataList = DataProductionActivity.this.adapter.items;
                for (MedicalInfoData temp : dataList) {
                    if (temp.isAllSelect()) {
                        PreAuthCategory category = new PreAuthCategory();
                        category.sPreAuthCtgy = temp.getoCtgy();
                        categoryList.add(category);
                    }
                }
                // With no category chosen, a message is shown and nothing is sent.
                if(categoryList.size() == 0){
                    DataProductionActivity.this.showLoginFailed("");
                    return;
                }
                bodyMap.put("sPreAuthSub", categoryList);

                Bundle bundle = new Bundle();
                // The whole body travels as one JSON string. Gson serialises the PreAuthCategory
                // list as an array of objects with their sPreAuthCtgy fields.
                bundle.putString("API_IHKE9011_PARAM", DataProductionActivity.this.gson.toJson(bodyMap));
                // The dispatch arguments -592636739 and 592636739 sum to 0. The default case
                // therefore returns stopParam, which is forwarded unchanged.
                bundle.putString("API_IHKE9011_PARAM_FOR_STOP", (String) dispatch(new Object[]{DataProductionActivity.this}, -592636739, 592636739, (int) System.currentTimeMillis()));
                // Reads paramMap directly. Reaching this line needs a non-null adapter, which
                // onResume only builds when paramMap is non-null.
                bundle.putString("oPreAuthToken", DataProductionActivity.this.paramMap.get("oPreAuthToken"));
                Activity activity = DataProductionActivity.this.activity;
                int requestCode = REQUEST_API_IHKE9014;
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(activity, PreAuthActivity.class);
                // The outcome returns to onActivityResult under request code 5005.
                activity.startActivityForResult(intent, requestCode);
            }
        });
        // Logs out by posting the session values to ApiConfig.endpoint. Success and failure both
        // open LoginActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above an
        // existing LoginActivity in the task.
        findViewById(R.id.nhisdk_data_logout).setOnClickListener(new View.OnClickListener() {
            // Static state of this listener class for decryptString and decodeString. decodeTable
            // is set by initDecodeTable when the class loads.
            private static byte[] decodeTable = null;
            private static int decodeKeyLength = 0;
            private static int decodeCounter = 0;
            private static int decodeCounterResult = 1;
            private static int clickCounter = 0;
            private static int clickCounterResult = 1;
            // Combined with a second constant for each character in decryptString's first pass.
            private static long _decryptkey = 3803780942743378251L;

            static {
                initDecodeTable();
            }

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                int unused = 2 % 2;
                // fetchData receives a six-slot array in a fixed order: activity, endpoint, body,
                // callback, HTTP method and an empty HashMap.
                Object[] requestArgs = new Object[6];
                AbstractMap params = new HashMap<>(MHB.localUseData);
                Object[] firstKey = new Object[1];
                // Each decoded key lands in slot 0 of its array and is interned before it is used
                // as a body key.
                decryptString("", (ViewConfiguration.getScrollDefaultDelay() >> 16) + 2953, firstKey);
                params.put(((String) firstKey[0]).intern(), MHB.startProc);
                Object[] secondKey = new Object[1];
                decryptString("", 63901 - View.resolveSize(0, 0), secondKey);
                params.put(((String) secondKey[0]).intern(), MHB.fetchPreData);
                requestArgs[0] = DataProductionActivity.this.activity;
                requestArgs[1] = ApiConfig.endpoint;
                requestArgs[2] = params;
                // Both outcomes end the same way, so logout reaches the login screen even when the
                // request fails.
                requestArgs[3] = new ApiRequest.RequestCallback() {
                    @Override // com.calvazo.mhbsdk.api.ApiRequest.RequestCallback
                    public final void onFailure() {
                        Context context = DataProductionActivity.this.activity;
                        Intent i = new Intent();
                        i.setClass(context, LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }

                    @Override // com.calvazo.mhbsdk.api.ApiRequest.RequestCallback
                    public final void onSuccess(String response) {
                        Context context = DataProductionActivity.this.activity;
                        Intent i = new Intent();
                        i.setClass(context, LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }
                };
                requestArgs[4] = ApiRequest.HttpConnectType.HTTP_POST;
                requestArgs[5] = new HashMap<>();
                // The same two numeric arguments are used for the follow-up POST in
                // onActivityResult.
                ApiRequest.fetchData(requestArgs, 1543355126, -1543355116, (int) System.currentTimeMillis());
                int counter = clickCounter + 109;
                clickCounterResult = counter % 128;
                int parity = counter % 2;
            }

            // Decodes the text with the given key through reflectively loaded methods and stores it in result[0].
            private static void decryptString(String encrypted, int key, Object[] result) {
                // A null input is passed through as null. chars.length then throws, and the outer
                // catch rethrows that exception unchecked.
                try {
                    int unused = 2 % 2;
                    Object source;
                    if (encrypted != null) {
                        int counter = decodeCounter + 91;
                        decodeCounterResult = counter % 128;
                        int parity = counter % 2;
                        source = encrypted.toCharArray();
                    } else {
                        source = encrypted;
                    }
                    char[] chars = (char[]) source;
                    // state carries key and index into every reflective call, and each call
                    // receives it in both of its object slots.
                    File state = new File();
                    state.key = key;
                    int length = chars.length;
                    // Holds one long per input character. The first pass fills it, and the second
                    // narrows each entry to a char.
                    long[] values = new long[length];
                    state.index = 0;
                    Throwable error;
                    // First pass: for each character, one cached method turns (char, state, state)
                    // into a long, which is mixed with _decryptkey, and a second cached method is
                    // called with state. Nothing else in this loop changes state.index, so
                    // progress depends on that second call.
                    while (true) {
                        if (state.index < chars.length) {
                            int counter = decodeCounter + 119;
                            decodeCounterResult = counter % 128;
                            if (counter % 2 == 0) {
                                int index = state.index;
                                char c = chars[state.index];
                                long longValue;
                                try {
                                    Object[] invokeArgs = new Object[3];
                                    invokeArgs[2] = state;
                                    invokeArgs[1] = state;
                                    invokeArgs[0] = (int) c;
                                    // Method objects are cached in ReflectionCache.methodCache
                                    // under fixed int keys, so loadClass and getMethod run only on
                                    // a cache miss.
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
                                    // invoke with a null receiver calls a static method. An
                                    // exception thrown inside it arrives wrapped in
                                    // InvocationTargetException and is caught just below.
                                    longValue = (Long) ((Method) method).invoke(null, invokeArgs);
                                } catch (Throwable thrown) {
                                    // The first failure ends both passes and is kept in error to
                                    // be rethrown after the loops.
                                    error = thrown;
                                    break;
                                }
                                // This branch adds (_decryptkey | constant), while the other
                                // branch XORs with (_decryptkey ^ constant). Which one runs
                                // depends on the parity of decodeCounter + 119.
                                values[index] = longValue + (_decryptkey | 0xed936294d47a535bL);
                                try {
                                    Object[] invokeArgs = new Object[2];
                                    invokeArgs[1] = state;
                                    invokeArgs[0] = state;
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
                        // Second pass: each long is narrowed to its low 16 bits as a char, with
                        // state.index again advanced only through the cached method.
                        char[] decoded = new char[length];
                        state.index = 0;
                        while (true) {
                            if (state.index >= chars.length) {
                                // Normal exit: both passes finished and the built string is stored
                                // in result[0].
                                result[0] = new String(decoded);
                                return;
                            }
                            decoded[state.index] = (char) (int) values[state.index];
                            try {
                                Object[] invokeArgs = new Object[2];
                                invokeArgs[1] = state;
                                invokeArgs[0] = state;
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
                        // Reached only after the inner loop broke on an error.
                        break;
                    }
                    // Reflection wraps the real exception, so its cause is thrown when present.
                    // rethrowUnchecked lets a checked one leave this method without a throws
                    // clause.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                } catch (Throwable undeclared) {
                    throw rethrowUnchecked(undeclared);
                }
            }

            // Builds a string from the decode table and stores it in result[0].
            private static void decodeString(int lengthSeed, byte offsetSeed, int valueSeed, Object[] result) {
                // The output holds 1 - 4*lengthSeed bytes, so a lengthSeed of 0 gives one byte and
                // -1 gives five. The first byte is 116 - 4*valueSeed, and each later byte adds the
                // next table entry, starting at index 4 - 2*offsetSeed.
                int scaledLength = lengthSeed * 4;
                int value = 116 - valueSeed * 4;
                int tableIndex = 3 - offsetSeed * 2;
                byte[] table = decodeTable;
                byte[] bytes = new byte[1 - scaledLength];
                int lastIndex = 0 - scaledLength;
                int position;
                // With a null table, the first value also absorbs tableIndex. When only one byte
                // is produced, the table is never read.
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
                        // The String(byte[], int hibyte) constructor builds each char from hibyte
                        // 0 and the byte's low 8 bits, so no charset is involved.
                        result[0] = new String(bytes, 0);
                        return;
                    }
                    position++;
                    value = table[tableIndex] + value;
                }
            }

            // Runs from this listener class's static block, so the table is set before
            // decryptString can reach decodeString.
            static void initDecodeTable() {
                decodeTable = new byte[]{};
                decodeKeyLength = 143;
            }

            // T is inferred as an unchecked type at the call site, so any Throwable passes
            // through. The method never returns, and the RuntimeException return type only lets
            // callers write throw rethrowUnchecked(...).
            private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    final void showNoDataDialog() {
        DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Nothing to pick: the screen closes with the dialog.
                DataProductionActivity.this.activity.finish();
                // Zero animation resources turn off the closing transition, as on the class's
                // other exit paths.
                DataProductionActivity.this.activity.overridePendingTransition(0, 0);
            }
        };
        DialogHelper.showMessageDialog(activity, getString(R.string.nhisdk_data_production_dialog_no_data),
                getString(R.string.nhisdk_data_production_dialog_ok), dismissListener);
    }

    private static String monthLabel(int offset) {
        // Dispatch case 3 (-1776315494 + 1776315497) runs formatMonthOffset with the offset boxed
        // in slot 0.
        return (String)dispatch(new Object[]{offset}, -1776315494, 1776315497, offset);
    }

    private static Object formatMonthOffset(Object[] args) {
        // Calendar.add carries month overflow into the year and clamps the day. From January 31,
        // an offset of 3 gives April 30; from November 15, 3 gives February 15 of the next year.
        int offset = ((Number)args[0]).intValue();
        var cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.MONTH, offset);
        return DateFormatter.fetchData(cal.getTime(), "", "");
    }

    private static Object updateAllCheckButton(Object[] ctx) {
        // Static bridge for dispatch case 2. ctx[0] must be the activity instance.
        DataProductionActivity self = (DataProductionActivity)ctx[0];
        self.updateAllCheckButton();
        return null;
    }

    private static Object getMonthParam(Object[] ctx) {
        // Dispatch's default case: any sum other than 1 to 4, including the 0 used by the confirm
        // handler, returns stopParam.
        return ((DataProductionActivity)ctx[0]).stopParam;
    }

    private static Object showBackDialog(Object[] ctx) {
        // Case 4. ctx[1] is the message, and the dialog's button dismisses it and runs
        // onBackPressed, so acknowledging an error leaves the screen the same way the back key
        // does.
        final DataProductionActivity self = (DataProductionActivity)ctx[0];
        String message = (String)ctx[1];
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                self.onBackPressed();
            }
        };
        DialogHelper.showMessageDialog(self.activity, message, self.getString(R.string.nhisdk_data_production_back), clickListener);
        return null;
    }

    private static Object showErrorDialog(Object[] ctx) {
        // Case 1 only repacks its arguments and forwards them to case 4 (-798892835 + 798892839),
        // ending in showBackDialog.
        DataProductionActivity self = (DataProductionActivity)ctx[0];
        String message = (String)ctx[1];
        dispatch(new Object[]{self, message}, -798892835, 798892839, System.identityHashCode(self));
        return null;
    }

    // Lookup table for decodeMethodName.
    private static byte[] keyBytes;

    /**
     * Called from the class's static initializer, so keyBytes is non-null before decodeMethodName
     * reads it.
     */
    static void initKeys() {
        keyBytes = new byte[]{
        };
    }

    private static void decodeString(int[] ints, String str, String charStr, int k, Object[] result) {
        try {
            // Each source is converted only when non-null. The static flags below decide which one
            // is read.
            char[] inputChars = charStr != null ? charStr.toCharArray() : null;
            // ISO-8859-1 maps each char up to U+00FF to one byte, so data keeps one entry per
            // character. Java bytes are signed, so values from 0x80 up become negative before k is
            // added.
            byte[] data = str != null ? str.getBytes("ISO-8859-1") : null;
            IntPairHolder s = new IntPairHolder();
            char[] table = keyChars;

            // The table is passed through a cached reflective call first.
            if (table != null) {
                // Each table char is replaced by what a cached static method returns for its int
                // value.
                int length = table.length;
                char[] decoded = new char[length];
                for (int i = 0; i < length; i++) {
                    Object charMethod = MethodCache.setYearMonth.get(384163983);
                    if (charMethod == null) {
                        Class<?> cls = (Class<?>) MethodCache.configure(TextUtils.indexOf("", '0', 0, 0) + 16,
                                589 - TextUtils.indexOf("", '0', 0), (char) (Color.alpha(0) + 36313));
                        byte zero = (byte) 0;
                        Object[] name = new Object[1];
                        decodeMethodName(zero, zero, (byte) (zero | 8), name);
                        charMethod = cls.getMethod((String) name[0], int.class);
                        MethodCache.setYearMonth.put(384163983, charMethod);
                    }
                    decoded[i] = (Character) ((Method) charMethod).invoke(null, new Object[]{(int) table[i]});
                }
                table = decoded;
            }

            // offset is computed once per call from ctgyKey through another cached method and
            // subtracted from every output char.
            Object offsetMethod = MethodCache.setYearMonth.get(1326614034);
            if (offsetMethod == null) {
                int classArg = View.resolveSize(0, 0) + 15;
                int classArg2 = Color.red(0) + 181;
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                Class<?> cls = (Class<?>) MethodCache.configure(classArg, classArg2,
                        (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)));
                byte zero = (byte) 0;
                Object[] name = new Object[1];
                decodeMethodName(zero, zero, (byte) (zero + 5), name);
                offsetMethod = cls.getMethod((String) name[0], int.class);
                MethodCache.setYearMonth.put(1326614034, offsetMethod);
            }
            int offset = (Integer) ((Method) offsetMethod).invoke(null, new Object[]{ctgyKey});

            // ctgyFlag is tested before oneCheckStatus, and initStaticValues sets both, so the
            // byte path runs. The output is reversed: with three input bytes, tmp[0] comes from
            // data[2] and tmp[2] from data[0].
            if (ctgyFlag) {
                s.size = data.length;
                char[] tmp = new char[s.size];
                s.index = 0;
                // Only the cached step method advances s.index, because the loop has no increment
                // of its own.
                while (s.index < s.size) {
                    tmp[s.index] = (char) (table[data[s.size - 1 - s.index] + k] - offset);
                    Object stepMethod = MethodCache.setYearMonth.get(237181969);
                    if (stepMethod == null) {
                        Class<?> cls = (Class<?>) MethodCache.configure(15 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                418 - Color.argb(0, 0, 0, 0),
                                (char) (62793 - ExpandableListView.getPackedPositionType(0L)));
                        byte zero = (byte) 0;
                        Object[] name = new Object[1];
                        decodeMethodName(zero, zero, zero, name);
                        stepMethod = cls.getMethod((String) name[0], Object.class, Object.class);
                        MethodCache.setYearMonth.put(237181969, stepMethod);
                    }
                    ((Method) stepMethod).invoke(null, new Object[]{s, s});
                }
                result[0] = new String(tmp);
                return;
            }
            if (oneCheckStatus) {
                s.size = inputChars.length;
                char[] tmp = new char[s.size];
                s.index = 0;
                while (s.index < s.size) {
                    // Same reversal, but it indexes the table by chars minus k instead of bytes
                    // plus k.
                    tmp[s.index] = (char) (table[inputChars[s.size - 1 - s.index] - k] - offset);
                    Object stepMethod = MethodCache.setYearMonth.get(237181969);
                    if (stepMethod == null) {
                        Class<?> cls = (Class<?>) MethodCache.configure(TextUtils.indexOf("", "", 0) + 15,
                                418 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 62793));
                        byte zero = (byte) 0;
                        Object[] name = new Object[1];
                        decodeMethodName(zero, zero, zero, name);
                        stepMethod = cls.getMethod((String) name[0], Object.class, Object.class);
                        MethodCache.setYearMonth.put(237181969, stepMethod);
                    }
                    ((Method) stepMethod).invoke(null, new Object[]{s, s});
                }
                result[0] = new String(tmp);
                return;
            }

            // Fallback on the int array: here the for loop advances s.index itself, without the
            // step method.
            s.size = ints.length;
            char[] tmp = new char[s.size];
            for (s.index = 0; s.index < s.size; s.index++){
                tmp[s.index] = (char) (table[ints[s.size - 1 - s.index] - k] - offset);
            }
            result[0] = new String(tmp);
        } catch (Throwable e) {
            // Reflection wraps errors in InvocationTargetException, so the cause is rethrown when
            // there is one.
            Throwable cause = e.getCause();
            throw rethrowUnchecked(cause != null ? cause : e);
        }
    }

    // Builds a reflective method name from the lookup table.
    private static void decodeMethodName(byte b1, byte b2, short s, Object[] result) {
        // The output holds 1 - 4*b1 bytes. The first is 115 - s, and each later byte adds keyBytes
        // entries from index 4 - 2*b2 onward. A b1 of 0 produces one byte without reading the
        // table.
        int count = b1 * 4;
        byte[] table = keyBytes;
        int position = 3 - b2 * 2;
        int value = 115 - s;
        byte[] out = new byte[1 - count];
        int last = 0 - count;
        int i = 0;
        // With a null table, the first value is also offset by last, which is 0 when b1 is 0.
        if (table == null) {
            value = last + value;
        }
        while (true) {
            out[i] = (byte) value;
            position++;
            int next = i + 1;
            if (i == last) {
                result[0] = new String(out, 0);
                return;
            }
            value += table[position];
            i = next;
        }
    }

    /**
     * Same as the other error paths: dispatch case 4 opens the back dialog with showText.
     */
    private void showErrorMessage(String showText){
        dispatch(new Object[]{DataProductionActivity.this, showText}, -798892835, 798892839, System.identityHashCode(this));
    }

    /**
     * Called from the static block. The two flags choose decodeString's input, and ctgyKey feeds
     * its offset method.
     */
    static void initStaticValues() {
        keyChars = new char[]{
        };
        ctgyKey = 1529548406;
        oneCheckStatus = true;
        ctgyFlag = true;
    }
    private static boolean oneCheckStatus;
    private static int ctgyKey;
    private static boolean ctgyFlag;
    private static char[] keyChars;

    /**
     * Routes a call by module and functionId: 1 goes to showErrorDialog, 2 to
     * updateAllCheckButton, 3 to formatMonthOffset, 4 to showBackDialog and any other value to
     * getMonthParam. token never changes which case is taken. Example: -798892835 and 798892839
     * give 4, so that call opens the back dialog.
     */
    public static Object dispatch(Object[] ctx, int module, int functionId, int token) {
        // Evaluates to module + functionId and selects the handler.
        int delta = module * 306 + 610 + functionId * 306 + (~(module | functionId) | ~(module | token)) * 305
                + (~(module | ~token) | ~functionId) * 305;

        // Bit by bit, the two bitwise terms add up to module + functionId whatever token holds.
        // That leaves 306 times the sum minus 305 times it, with int overflow wrapping the same
        // way as plain addition.
        switch (delta) {
            case 1:
                return showErrorDialog(ctx);
            case 2:
                return updateAllCheckButton(ctx);
            case 3:
                return formatMonthOffset(ctx);
            case 4:
                return showBackDialog(ctx);
            default:
                return getMonthParam(ctx);
        }
    }

    /**
     * Request 5006: RESULT_OK finishes with RESULT_OK unless the extras ask to keep choosing.
     * RESULT_CANCELED sets RESULT_CANCELED and falls through to the finish at the end, and any
     * other code returns with the screen still open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if(requestCode == REQUEST_API_IHKE9015) {
            if(resultCode == RESULT_OK){
                boolean isContinueChoiceData = false;
                if(intent != null && intent.getExtras() != null) {
                    // A missing extra defaults to false, which means the screen should close.
                    isContinueChoiceData = intent.getExtras().getBoolean("isContinueChoiceData", Boolean.FALSE);
                }
                if(!isContinueChoiceData){
                    setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(0, 0);
                }
                return;
            }
            if(resultCode != RESULT_CANCELED){
                return;
            }
            setResult(RESULT_CANCELED);
        } else {
            // Request codes other than 5005 and 5006 are ignored.
            if (requestCode != REQUEST_API_IHKE9014) {
                return;
            }
            // Result 445 starts a follow-up POST to ApiConfig.onFetchDataSuccess with the session
            // values, and the screen stays open until the callback decides what comes next.
            if (resultCode == 445) {
                HashMap<String, Object> bodyMap = new HashMap<>(MHB.localUseData);
                Object[] firstKey = new Object[1];
                decodeString(null, "", null, 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), firstKey);
                bodyMap.put(((String) firstKey[0]).intern(), MHB.startProc);
                Object[] secondKey = new Object[1];
                decodeString(null, "", null, (android.os.Process.getThreadPriority(0) + 20 >> 6) + 127, secondKey);
                bodyMap.put(((String) secondKey[0]).intern(), MHB.fetchPreData);

                ApiRequest.fetchData(new Object[]{
                        DataProductionActivity.this.activity,
                        ApiConfig.onFetchDataSuccess,
                        bodyMap,
                        new ApiRequest.RequestCallback(){
                            @Override
                            public final void onSuccess(String json) {
                                try {
                                    // The response JSON is parsed into a flat string map, and its
                                    // status field is compared with a decoded expected value.
                                    HashMap<String, String> map9010Date = ResponseParser.makeFile(json);
                                    Object[] statusKey = new Object[1];
                                    decodeResultKey((byte) Gravity.getAbsoluteGravity(0, 0), -105 - Color.alpha(0),
                                            -1531155942 + (byte) KeyEvent.getModifierMetaStateMask(),
                                            (short) (TextUtils.getCapsMode("", 0, 0) + 115),
                                            1316800488 - (ViewConfiguration.getPressedStateDuration() >> 16), statusKey);
                                    // A missing status field leaves status null, so equals throws
                                    // and the catch below shows the error dialog.
                                    String status = map9010Date.get(((String) statusKey[0]).intern());
                                    Object[] successValue = new Object[1];
                                    decodeResultKey((byte) (TextUtils.lastIndexOf("", '0', 0) + 1),
                                            -108 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                            -1531155937 - ExpandableListView.getPackedPositionGroup(0L),
                                            (short) (20 - (ViewConfiguration.getTapTimeout() >> 16)),
                                            TextUtils.getOffsetBefore("", 0) + 1316800445, successValue);
                                    // On a match, the parsed map goes to AppointmentViewActivity
                                    // as JSON and this screen closes. Otherwise the server's rMsg
                                    // is shown through showLoginFailed.
                                    if (status.equals(((String) successValue[0]).intern())) {

                                        Bundle bn = new Bundle();
                                        bn.putString("", DataProductionActivity.this.gson.toJson(map9010Date));
                                        bn.putString("api9010DataShowOk", "");

                                        Activity a = DataProductionActivity.this.activity;
                                        Intent intt = new Intent();
                                        intt.putExtras(bn);
                                        intt.setClass(a, AppointmentViewActivity.class);
                                        a.startActivity(intt);
                                        finish();
                                        overridePendingTransition(0, 0);
                                    } else {
                                        DataProductionActivity.this.showLoginFailed((String) map9010Date.get("rMsg"));
                                    }
                                } catch (Exception e1) {
                                    // The dispatch arguments 58407080 and -58407079 sum to 1, so
                                    // showErrorDialog runs and forwards to the back dialog.
                                    dispatch(new Object[]{DataProductionActivity.this, getString(R.string.nhisdk_error_code_095)}, 58407080, -58407079, (int) System.currentTimeMillis());
                                }
                            }

                            @Override
                            public final void onFailure() {
                                // A failed request shows the same dialog with a different error
                                // string.
                                dispatch(new Object[]{DataProductionActivity.this, getString(R.string.nhisdk_error_code_099)}, 58407080, -58407079, (int) System.currentTimeMillis());
                            }
                        },
                        ApiRequest.HttpConnectType.HTTP_POST,
                        new HashMap<>()
                }, 1543355126, -1543355116, (int) System.currentTimeMillis());
                return;
            }
            // CANCELED from PreAuthActivity: unless the extras ask to keep choosing, a dialog with
            // timeoutRtnMsg leads to LoginActivity. This screen itself is not finished on this
            // path.
            if (resultCode == RESULT_CANCELED) {
                boolean isContinueChoiceData = false;
                if (intent != null && intent.getExtras() != null) {
                    isContinueChoiceData = intent.getExtras().getBoolean("isContinueChoiceData", false);
                }
                if(!isContinueChoiceData) {
                    // Without an intent or extras the message is the empty literal. With extras
                    // but no timeoutRtnMsg, getString returns null.
                    String timeoutRtnMsg = intent != null && intent.getExtras() != null ? intent.getExtras().getString("timeoutRtnMsg") : "";
                    DialogInterface.OnClickListener dlgListener = (d, w) -> {
                        d.dismiss();
                        Activity a = DataProductionActivity.this.activity;
                        Intent mIntent = new Intent();
                        mIntent.setClass(a, LoginActivity.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        a.startActivity(mIntent);
                    };

                    DialogHelper.showMessageDialog(DataProductionActivity.this.activity, timeoutRtnMsg, DataProductionActivity.this.getString(R.string.nhisdk_data_production_dialog_ok), dlgListener);
                }
                return;
            }
        }
        // Reached for 5005 results other than 445 and CANCELED, including RESULT_OK, and for 5006
        // after CANCELED.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Shows the message with a second resource string through DialogHelper, then dismisses the
     * spinner if one exists, so that it does not stay above the message.
     */
    private void showLoginFailed(String s) {
        DialogHelper.startProc(this.activity, s, this.getString(R.string.nhisdk_login_failed_check)).show();
        Dialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Only calls the superclass. Views are set up in initViews, and the rows are built in
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    // Keys for decodeRequestKey.
    static long keyLong = 6243330295394140783L;
    /**
     * keyLong, keyInt and keyChar are each XORed with the same 64-bit constant where
     * decodeRequestKey combines them.
     */
    static int keyInt = 946274927;
    static char keyChar = '\uac57';
    /**
     * Byte deltas read by decodeRequestMethodName.
     */
    private static byte[] requestNameTable = new byte[]{};

    /**
     * Decodes dataStr one char at a time against working copies of seedStr and keyStr that change
     * as it goes, and stores the string in result[0].
     */
    private static void decodeRequestKey(int shift, String seedStr, String dataStr, char mask, String keyStr, Object[] result) {
        try {
            char[] keyArray = keyStr != null ? keyStr.toCharArray() : null;
            char[] data = dataStr != null ? dataStr.toCharArray() : null;
            char[] seed = seedStr != null ? seedStr.toCharArray() : null;
            KeyStreamState state = new KeyStreamState();
            // seedStr needs at least one char and keyStr at least three, because seedCopy[0] and
            // keyCopy[2] are written below. A null argument fails at .length and is rethrown.
            int seedLength = seed.length;
            char[] seedCopy = new char[seedLength];
            int keyLength = keyArray.length;
            char[] keyCopy = new char[keyLength];
            System.arraycopy(seed, 0, seedCopy, 0, seedLength);
            System.arraycopy(keyArray, 0, keyCopy, 0, keyLength);
            seedCopy[0] ^= mask;
            keyCopy[2] += (char) shift;
            int dataLength = data.length;
            char[] out = new char[dataLength];
            state.fetchPreData = 0;
            // state.fetchPreData is the output position, and the loop increments it itself at the
            // end of each round.
            while (state.fetchPreData < dataLength) {
                Object firstMethod = MethodCache.setYearMonth.get(-1066156993);
                if (firstMethod == null) {
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    Class<?> cls = (Class<?>) MethodCache.configure((elapsedRealtimeNanos < 0L ? -1
                            : elapsedRealtimeNanos == 0L ? 0 : 1) + 14,
                            (ViewConfiguration.getLongPressTimeout() >> 16) + 697,
                            (char) (25086 - Color.argb(0, 0, 0, 0)));
                    byte zero = (byte) 0;
                    Object[] name = new Object[1];
                    decodeRequestMethodName(zero, zero, (byte) (zero + 1), name);
                    firstMethod = cls.getMethod((String) name[0], Object.class);
                    MethodCache.setYearMonth.put(-1066156993, firstMethod);
                }
                // Two cached static methods read state and return the key position and the seed
                // position for this round.
                int keyIndex = (Integer) ((Method) firstMethod).invoke(null, new Object[]{state});

                Object secondMethod = MethodCache.setYearMonth.get(-1241683350);
                if (secondMethod == null) {
                    float length = PointF.length(0.0F, 0.0F);
                    Class<?> cls = (Class<?>) MethodCache.configure((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 16,
                            712 - (ViewConfiguration.getPressedStateDuration() >> 16),
                            (char) (ViewConfiguration.getDoubleTapTimeout() >> 16));
                    byte zero = (byte) 0;
                    Object[] name = new Object[1];
                    decodeRequestMethodName(zero, zero, (byte) (zero + 2), name);
                    secondMethod = cls.getMethod((String) name[0], Object.class);
                    MethodCache.setYearMonth.put(-1241683350, secondMethod);
                }
                int seedIndex = (Integer) ((Method) secondMethod).invoke(null, new Object[]{state});

                // Seed chars are scaled by 32718 before mixing. Here the seed position cycles with
                // period 4 over the output index: 0, 1, 2, 3, 0 and so on.
                int mixed = seedCopy[state.fetchPreData % 4] * 32718;
                char keyValue = keyCopy[keyIndex];
                // The mix call updates state from the scaled seed char and the current key char.
                // state.configure is read afterwards as the new seed char.
                Object mixMethod = MethodCache.setYearMonth.get(1205974539);
                if (mixMethod == null) {
                    int classArg = 15 - ExpandableListView.getPackedPositionChild(0L);
                    int classArg2 = 212 - Gravity.getAbsoluteGravity(0, 0);
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    Class<?> cls = (Class<?>) MethodCache.configure(classArg, classArg2,
                            (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 48421));
                    byte zero = (byte) 0;
                    Object[] name = new Object[1];
                    decodeRequestMethodName(zero, zero, zero, name);
                    mixMethod = cls.getMethod((String) name[0], Object.class, int.class, int.class);
                    MethodCache.setYearMonth.put(1205974539, mixMethod);
                }
                ((Method) mixMethod).invoke(null, new Object[]{state, mixed, (int) keyValue});

                int mixedSeed = seedCopy[seedIndex] * 32718;
                char keyValue2 = keyCopy[keyIndex];
                Object charMethod = MethodCache.setYearMonth.get(-1071734101);
                if (charMethod == null) {
                    charMethod = ((Class<?>) MethodCache.configure(TextUtils.getTrimmedLength("") + 15,
                            (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 59,
                            (char) (-1 - TextUtils.lastIndexOf("", '0', 0))))
                            .getMethod("", int.class, int.class);
                    MethodCache.setYearMonth.put(-1071734101, charMethod);
                }
                char newKey = (Character) ((Method) charMethod).invoke(null, new Object[]{mixedSeed, (int) keyValue2});

                // Both working arrays are rewritten at seedIndex, so later rounds see the updated
                // key and seed.
                keyCopy[seedIndex] = newKey;
                seedCopy[seedIndex] = state.configure;
                int position = state.fetchPreData;
                char dataChar = data[state.fetchPreData];
                // Output char: new seed char XOR input char XOR the three keys. The long XOR makes
                // the expression 64-bit, and the casts keep its low 16 bits.
                out[position] = (char) (int) (seedCopy[seedIndex] ^ dataChar ^ (keyLong ^ 0x56a4c3d33867026fL)
                        ^ (int) (keyInt ^ 0x56a4c3d33867026fL)
                        ^ (char) (int) (keyChar ^ 0x56a4c3d33867026fL));
                state.fetchPreData++;
            }
            result[0] = new String(out);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw rethrowUnchecked(cause != null ? cause : e);
        }
    }

    /**
     * The output holds 1 - 3*s bytes. The first is s1 + 98, and each later one subtracts the next
     * requestNameTable entry, starting at index 4 - 3*b1. With an s of 0, one byte is produced and
     * the table is not read.
     */
    private static void decodeRequestMethodName(byte b1, short s, short s1, Object[] result) {
        int value = s1 + 98;
        int count = s * 3;
        int position = 3 - b1 * 3;
        byte[] table = requestNameTable;
        byte[] out = new byte[1 - count];
        int last = 0 - count;
        int i = -1;
        if (table == null) {
            value += -last;
        }
        while (true) {
            i++;
            out[i] = (byte) value;
            position++;
            if (i == last) {
                result[0] = new String(out, 0);
                return;
            }
            value += -table[position];
        }
    }

    // Keys for decodeResultKey.
    private static byte[] resultNameTable = new byte[]{};
    private static short[] resultShorts;
    /**
     * Each of these keys is XORed with 0x6137829029c28969L where it is used, and only the low int
     * bits are kept.
     */
    private static int resultIndexKey = 1921064078;
    private static int resultLengthKey = 700614937;
    private static int resultSeedKey = -1740525085;
    private static byte[] resultBytes = new byte[]{};

    /**
     * Builds result[0] one char at a time from masked tables, stepping backwards through them,
     * while cached reflective calls supply the length and the first char.
     */
    private static void decodeResultKey(byte xorMask, int lengthArg, int indexArg, short add, int seedArg, Object[] result) {
        try {
            ByteStreamState state = new ByteStreamState();
            StringBuilder builder = new StringBuilder();
            int lengthKey = resultLengthKey;
            Object lengthMethod = MethodCache.setYearMonth.get(-1158237773);
            if (lengthMethod == null) {
                lengthMethod = ((Class<?>) MethodCache.configure(15 - (ViewConfiguration.getTapTimeout() >> 16),
                        89 - ExpandableListView.getPackedPositionType(0L),
                        (char) (TextUtils.indexOf("", '0') + 1)))
                        .getMethod("", int.class, int.class);
                MethodCache.setYearMonth.put(-1158237773, lengthMethod);
            }
            // length comes from a cached method applied to lengthArg and resultLengthKey. Zero or
            // a negative value other than -1 leaves the builder empty.
            int length = (Integer) ((Method) lengthMethod).invoke(null, new Object[]{lengthArg, lengthKey});

            // A length of -1 means the real length is stored in the tables.
            boolean fromTable = length == -1;
            if (fromTable) {
                byte[] table = resultBytes;
                if (table != null) {
                    int tableLength = table.length;
                    byte[] decoded = new byte[tableLength];
                    // Each table byte is replaced by what a cached method returns for its int
                    // value.
                    for (int i = 0; i < tableLength; i++) {
                        Object byteMethod = MethodCache.setYearMonth.get(-910600621);
                        if (byteMethod == null) {
                            int classArg = 16 - Drawable.resolveOpacity(0, 0);
                            int classArg2 = 838 - ExpandableListView.getPackedPositionChild(0L);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Class<?> cls = (Class<?>) MethodCache.configure(classArg, classArg2,
                                    (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 31999));
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            decodeResultMethodName(zero, zero, zero, name);
                            byteMethod = cls.getMethod((String) name[0], int.class);
                            MethodCache.setYearMonth.put(-910600621, byteMethod);
                        }
                        decoded[i] = (Byte) ((Method) byteMethod).invoke(null, new Object[]{(int) table[i]});
                    }
                    table = decoded;
                }
                if (table != null) {
                    byte[] rawTable = resultBytes;
                    int indexKey = resultIndexKey;
                    Object indexMethod = MethodCache.setYearMonth.get(-1158237773);
                    if (indexMethod == null) {
                        int classArg = Color.blue(0) + 15;
                        int classArg2 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 89;
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        indexMethod = ((Class<?>) MethodCache.configure(classArg, classArg2,
                                (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1))))
                                .getMethod("", int.class, int.class);
                        MethodCache.setYearMonth.put(-1158237773, indexMethod);
                    }
                    int index = (Integer) ((Method) indexMethod).invoke(null, new Object[]{indexArg, indexKey});
                    // The table entry at the computed index is unmasked, added to the unmasked
                    // length key and narrowed to a byte.
                    length = (byte) ((byte) (int) (rawTable[index] ^ 0x6137829029c28969L)
                            + (int) (resultLengthKey ^ 0x6137829029c28969L));
                } else {
                    length = (short) ((short) (int) (resultShorts[indexArg
                            + (int) (resultIndexKey ^ 0x6137829029c28969L)] ^ 0x6137829029c28969L)
                            + (int) (resultLengthKey ^ 0x6137829029c28969L));
                }
            }
            // A non-positive length skips decoding, and result[0] is then taken from the empty
            // builder.
            if (length > 0) {
                // state.configure starts at the last table position for this string and counts
                // down, so entries are read in reverse.
                state.configure = indexArg + length - 2 + (int) (resultIndexKey ^ 0x6137829029c28969L) + (fromTable ? 1 : 0);
                int seedKey = resultSeedKey;
                Object appendMethod = MethodCache.setYearMonth.get(-288674827);
                if (appendMethod == null) {
                    appendMethod = ((Class<?>) MethodCache.configure(15 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                            74 - (ViewConfiguration.getPressedStateDuration() >> 16),
                            (char) (ViewConfiguration.getJumpTapTimeout() >> 16)))
                            .getMethod("", Object.class, int.class, int.class, Object.class);
                    MethodCache.setYearMonth.put(-288674827, appendMethod);
                }
                // The cached append method sets up state.fetchData, and that char is then appended
                // to the StringBuilder the method returns.
                Object appended = ((Method) appendMethod).invoke(null, new Object[]{state, seedArg, seedKey, builder});
                ((StringBuilder) appended).append(state.fetchData);
                state.makeFile = state.fetchData;
                byte[] table = resultBytes;
                if (table != null) {
                    int tableLength = table.length;
                    byte[] decoded = new byte[tableLength];
                    for (int i = 0; i < tableLength; i++) {
                        decoded[i] = (byte) (int) (table[i] ^ 0x6137829029c28969L);
                    }
                    table = decoded;
                }
                boolean useBytes = table != null;
                // Each later char is the previous char plus the next table value shifted by add
                // and XORed with xorMask, so the string is stored as differences. With a length of
                // 3, two chars follow the first.
                state.startProc = 1;
                while (state.startProc < length) {
                    if (!useBytes) {
                        short value = (short) (int) (resultShorts[state.configure--] ^ 0x6137829029c28969L);
                        state.fetchData = (char) (state.makeFile + ((short) (value + add) ^ xorMask));
                    } else {
                        byte value = (byte) (int) (resultBytes[state.configure--] ^ 0x6137829029c28969L);
                        state.fetchData = (char) (state.makeFile + ((byte) (value + add) ^ xorMask));
                    }
                    builder.append(state.fetchData);
                    state.makeFile = state.fetchData;
                    state.startProc++;
                }
            }
            result[0] = builder.toString();
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw rethrowUnchecked(cause != null ? cause : e);
        }
    }

    /**
     * The first byte is 106 - 2*s1. The output holds 1 - 2*b1 bytes, each later one subtracting
     * resultNameTable entries from index 4 - 3*s onward, so a b1 of 0 gives a single byte.
     */
    private static void decodeResultMethodName(byte b1, short s, short s1, Object[] result) {
        int value = 106 - s1 * 2;
        byte[] table = resultNameTable;
        int position = 4 - s * 3;
        int count = b1 * 2;
        byte[] out = new byte[1 - count];
        int last = 0 - count;
        int i = -1;
        // A null table negates the starting value and moves the start index forward by one.
        if (table == null) {
            position++;
            value = -value + last;
        }
        while (true) {
            i++;
            out[i] = (byte) value;
            if (i == last) {
                result[0] = new String(out, 0);
                return;
            }
            byte next = table[position];
            position++;
            value = -next + value;
        }
    }

    // Throws a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is rethrown unchanged whatever
        // its type. Callers write throw rethrowUnchecked(...) only to satisfy the compiler.
        throw (T) thrown;
    }
}
