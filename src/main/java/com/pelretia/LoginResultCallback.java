package com.pelretia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.calvazo.mhbsdk.MHB;
import com.calvazo.mhbsdk.PlanSelectActivity;
import com.calvazo.mhbsdk.R;
import com.calvazo.mhbsdk.api.ApiRequest;

import java.lang.reflect.Method;
import java.util.AbstractList;
import java.util.AbstractMap;
import java.util.HashMap;

final class LoginResultCallback implements ApiRequest.RequestCallback {

    // Byte table read by decodeName
    private static byte[] fetchDataPackage;
    private static int fetchDataInput;
    // Counters stepped by the decoder and the callbacks
    private static int decodeCounter;
    private static int decodeSeed;
    private static int callbackCounter;
    private static int callbackSeed;
    // Character table read by decodeText
    private static char[] charTable;

    final LoginActivity loginActivity;
    private String fetchValue;

    private String bNum;
    private String startValue;
    private boolean showMessage;

    static {
        initTables();
        decodeCounter = 0;
        decodeSeed = 1;
        callbackCounter = 0;
        callbackSeed = 1;
        charTable = new char[]{};
    }

    LoginResultCallback(LoginActivity activity, String val, String bn, String stv, boolean show) {
        loginActivity = activity;
        fetchValue = val;
        bNum = bn;
        startValue = stv;
        showMessage = show;
    }

    @Override
    public final void onSuccess(String response) {
        boolean plainNotice = false;
        try {
            AbstractMap map = ResponseParser.makeFile(response);
            int[] keyParams = {};
            Object[] key = new Object[1];
            decodeText(keyParams, false, "", key);
            String result = (String) map.get(((String) key[0]).intern());
            int[] successParams = {};
            Object[] success = new Object[1];
            decodeText(successParams, true, "", success);
            if (result.equals(((String) success[0]).intern())) {
                AbstractList firstSub = ResponseParser.fetchPreData((String) map.get("sub"));
                String oType = (String) ((HashMap) firstSub.get(0)).get("oType");
                if (TextUtils.isEmpty(oType) || !oType.equals("1")) {
                    if (!TextUtils.isEmpty(oType)) {
                        if (oType.equals("2")) {
                            String oMsg = (String) ((HashMap) firstSub.get(0)).get("oMsg");
                            LoginActivity.accessBiometricButton(loginActivity).setVisibility(View.VISIBLE);
                            if (oMsg.contains("")) {
                                DialogBuilder dialog = new DialogBuilder(loginActivity)
                                        .makeFile(loginActivity.getString(R.string.hint))
                                        .startProc(loginActivity.getString(R.string.nhisdk_login_bio_fail_content));
                                if (dialog.fetchPreData != null) {
                                    dialog.fetchPreData.findViewById(R.id.view_01).setVisibility(View.GONE);
                                } else {
                                    callbackSeed = (callbackCounter + 99) % 128;
                                }
                                DialogBuilder buttons = dialog
                                        .fetchData(loginActivity.getString(R.string.cancel))
                                        .configure(loginActivity.getString(R.string.nhisdk_login_normal));
                                buttons.startProc = new DialogBuilder.DialogActionListener() {
                                    private LoginResultCallback owner = LoginResultCallback.this;

                                    @Override
                                    public final void fetchData(DialogBuilder dialog) {
                                        if (dialog.fetchPreData != null)
                                            dialog.fetchPreData.cancel();
                                    }

                                    @Override
                                    public final void makeFile(DialogBuilder dialog) {
                                        if (dialog.fetchPreData != null)
                                            dialog.fetchPreData.cancel();
                                    }
                                };
                                if (buttons.fetchPreData == null)
                                    return;
                                buttons.fetchPreData.show();
                                callbackSeed = (callbackCounter + 3) % 128;
                            } else {
                                LoginActivity.accessShowError(loginActivity, "");
                                plainNotice = true;
                            }
                        } else {
                            LoginActivity.accessShowError(loginActivity, (String) ((HashMap) firstSub.get(0)).get("oMsg"));
                        }
                    } else {
                        LoginActivity.accessShowError(loginActivity, (String) ((HashMap) firstSub.get(0)).get("oMsg"));
                    }
                } else {
                    callbackCounter = (callbackSeed + 75) % 128;
                    MHB.fetchPreData = (String) ((HashMap) firstSub.get(0)).get("oToken");
                    MHB.startProc = fetchValue;
                    callbackSeed = (callbackCounter + 89) % 128;
                    String idNum = "";
                    if (loginActivity.rememberIdentityBox.isChecked()) {
                        idNum = loginActivity.identityInput.getText().toString();
                    }
                    if (loginActivity.rememberCardBox.isChecked()) {
                        idNum += "_" + loginActivity.cardNoInput.getText().toString();
                    }
                    if (!TextUtils.isEmpty(idNum)) {
                        try {
                            PrefsReader.startProc("HEALTH_CARD_NUMBER", idNum);
                        } catch (Exception e) {
                            PrefsManager.fetchData().startProc.edit().putString("HEALTH_CARD_NUMBER", "").apply();
                        }
                    } else {
                        PrefsManager.fetchData().startProc.edit().putString("HEALTH_CARD_NUMBER", "").apply();
                    }
                    boolean flow = PrefsManager.fetchData().startProc.getBoolean("", false);

                    Bundle bundle = new Bundle();

                    bundle.putString("", fetchValue);
                    bundle.putString("bNUM", bNum);
                    bundle.putString("", startValue);

                    if (flow) {
                        Activity activity = loginActivity.activity;
                        Bundle data = bundle;
                        Intent intent = new Intent();
                        intent.putExtras(data);
                        intent.setClass(activity, PlanSelectActivity.class);
                        activity.startActivityForResult(intent, 5006);
                    } else {
                        DialogBuilder titled = new DialogBuilder(loginActivity)
                                .makeFile(loginActivity.getString(R.string.hint));
                        DialogBuilder dialog = titled.startProc(
                                titled.makeFile.getString(R.string.nhisdk_login_bio_first_notify));
                        if (dialog.fetchPreData != null) {
                            dialog.fetchPreData.findViewById(R.id.view_01).setVisibility(View.GONE);
                        } else {
                            int next = callbackCounter + 119;
                            callbackSeed = next % 128;
                            if (next % 2 == 0)
                                throw null;
                        }
                        DialogBuilder buttons = dialog
                                .fetchData(loginActivity.getString(R.string.later))
                                .configure(loginActivity.getString(R.string.nhisdk_login_bio_setting));
                        buttons.startProc = new PlanSelectCallback(this, bundle);
                        if (buttons.fetchPreData == null)
                            return;
                        buttons.fetchPreData.show();
                        callbackSeed = (callbackCounter + 89) % 128;
                    }
                }
            } else {
                if (showMessage)
                    LoginActivity.accessShowError(loginActivity, (String) map.get("rMsg"));
            }
        } catch (Exception e) {
            LoginActivity.accessShowError(loginActivity, loginActivity.getString(R.string.nhisdk_error_code_095));
        }
        // Stepped outside the try so that a failure here is not reported as error 095
        if (plainNotice) {
            int next = callbackCounter + 45;
            callbackSeed = next % 128;
            if (next % 2 == 0)
                throw null;
        }
    }

    @Override
    public final void onFailure() {
        callbackCounter = (callbackSeed + 119) % 128;
        LoginActivity.accessShowError(loginActivity, loginActivity.getString(R.string.nhisdk_error_code_099));
        callbackSeed = (callbackCounter + 29) % 128;
    }

    // Decodes an obfuscated string into out[0]
    private static void decodeText(int[] params, boolean reverse, String mask, Object[] out) {
        try {
            byte[] maskBytes = (byte[]) (mask != null ? mask.getBytes("ISO-8859-1") : mask);
            DecodeState state = new DecodeState();
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = charTable;
            Throwable error;
            decode: {
                if (table != null) {
                    int tableLength = table.length;
                    char[] mapped = new char[tableLength];
                    for (int k = 0; k < tableLength; k++) {
                        int next = decodeSeed + 29;
                        decodeCounter = next % 128;
                        char original = table[k];
                        char charValue;
                        try {
                            Object[] args = {(int) original};
                            Object method = DecoderRuntime.setYearMonth.get(2041451895);
                            if (method == null) {
                                Class owner = (Class) DecoderRuntime.configure(15 - KeyEvent.keyCodeFromString(""),
                                        728 - Color.alpha(0), (char) (AndroidCharacter.getMirror('0') + 13380));
                                byte base = (byte) 0;
                                byte start = (byte) base;
                                Object[] name = new Object[1];
                                decodeName(base, start, (byte) start, name);
                                method = owner.getMethod((String) name[0], int.class);
                                DecoderRuntime.setYearMonth.put(2041451895, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break decode;
                        }
                        mapped[k] = charValue;
                    }
                    table = mapped;
                }
                char[] chars = new char[length];
                System.arraycopy(table, offset, chars, 0, length);
                if (maskBytes != null) {
                    int next = decodeSeed + 39;
                    decodeCounter = next % 128;
                    char[] mixed;
                    char previous;
                    if (next % 2 != 0) {
                        mixed = new char[length];
                        state.makeFile = 0;
                        previous = '\u0001';
                    } else {
                        mixed = new char[length];
                        state.makeFile = 0;
                        previous = '\0';
                    }
                    while (state.makeFile < length) {
                        int step = decodeCounter + 89;
                        decodeSeed = step % 128;
                        if (maskBytes[state.makeFile] == 1) {
                            int branch = decodeSeed + 15;
                            decodeCounter = branch % 128;
                            if (branch % 2 != 0) {
                                int index = state.makeFile;
                                char current = chars[state.makeFile];
                                char charValue;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = (int) previous;
                                    args[0] = (int) current;
                                    Object method = DecoderRuntime.setYearMonth.get(-1441448538);
                                    if (method == null) {
                                        method = ((Class) DecoderRuntime.configure(Color.argb(0, 0, 0, 0) + 14,
                                                (ViewConfiguration.getScrollBarSize() >> 8) + 104,
                                                (char) Color.alpha(0))).getMethod("", int.class, int.class);
                                        DecoderRuntime.setYearMonth.put(-1441448538, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    error = e;
                                    break decode;
                                }
                                mixed[index] = charValue;
                                int fault = 23 / 0;
                            } else {
                                int index = state.makeFile;
                                char current = chars[state.makeFile];
                                char charValue;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = (int) previous;
                                    args[0] = (int) current;
                                    Object method = DecoderRuntime.setYearMonth.get(-1441448538);
                                    if (method == null) {
                                        int classId = (ViewConfiguration.getTouchSlop() >> 8) + 14;
                                        int classOffset = TextUtils.getCapsMode("", 0, 0) + 104;
                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                        method = ((Class) DecoderRuntime.configure(classId, classOffset,
                                                (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)
                                                - 1))).getMethod("", int.class, int.class);
                                        DecoderRuntime.setYearMonth.put(-1441448538, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    error = e;
                                    break decode;
                                }
                                mixed[index] = charValue;
                            }
                        } else {
                            int index = state.makeFile;
                            char current = chars[state.makeFile];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Object method = DecoderRuntime.setYearMonth.get(1280411461);
                                if (method == null) {
                                    Class owner = (Class) DecoderRuntime.configure(MotionEvent.axisFromString("") + 17,
                                            (ViewConfiguration.getEdgeSlop() >> 16) + 465,
                                            (char) (43583 - (android.os.Process.myPid() >> 22)));
                                    byte base = (byte) 0;
                                    byte start = (byte) (base + 1);
                                    Object[] name = new Object[1];
                                    decodeName(base, start, (byte) (start - 1), name);
                                    method = owner.getMethod((String) name[0], int.class, int.class);
                                    DecoderRuntime.setYearMonth.put(1280411461, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break decode;
                            }
                            mixed[index] = charValue;
                        }
                        previous = mixed[state.makeFile];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = DecoderRuntime.setYearMonth.get(1616481260);
                            if (method == null) {
                                Class owner = (Class) DecoderRuntime.configure(Color.green(0) + 16, Color.green(0) + 712,
                                        (char) (-1 - TextUtils.lastIndexOf("", '0', 0)));
                                byte base = (byte) 0;
                                byte start = (byte) (base + 2);
                                Object[] name = new Object[1];
                                decodeName(base, start, (byte) (start - 2), name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                DecoderRuntime.setYearMonth.put(1616481260, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break decode;
                        }
                    }
                    chars = mixed;
                }
                int position;
                if (rotation > 0) {
                    char[] copy = new char[length];
                    position = 0;
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                } else {
                    position = 0;
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    while (true) {
                        state.makeFile = position;
                        if (state.makeFile >= length) {
                            break;
                        }
                        reversed[state.makeFile] = chars[length - state.makeFile - 1];
                        position = state.makeFile + 1;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    int next = decodeCounter + 121;
                    decodeSeed = next % 128;
                    int cursor = 0;
                    while (true) {
                        state.makeFile = cursor;
                        if (state.makeFile >= length) {
                            break;
                        }
                        chars[state.makeFile] = (char) (chars[state.makeFile] - params[2]);
                        cursor = state.makeFile + 1;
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
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Builds a method name from fetchDataPackage into out[0]
    private static void decodeName(byte base, int offset, short count, Object[] out) {
        int last = count * 2;
        byte[] data = fetchDataPackage;
        int value = 120 - offset;
        int position = base * 3 + 4;
        byte[] result = new byte[last + 1];
        int index = -1;
        if (data == null) {
            int previous = position;
            position++;
            value = previous + last;
        }
        while (true) {
            index++;
            result[index] = (byte) value;
            if (index == last) {
                out[0] = new String(result, 0);
                return;
            }
            byte delta = data[position];
            position++;
            value += delta;
        }
    }

    static void initTables() {
        fetchDataPackage = new byte[]{};
        fetchDataInput = 50;
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
