/*
 * Collects a national ID number, a 12-character health card number, a card password and a captcha
 * answer, checks them, and posts them through ApiRequest.fetchData with a LoginResultCallback.
 * initViews binds the layout, restores remembered card and ID values, builds a BiometricHelper and
 * wires the click listeners. Error dialogs, the help page, field masking and logins all go through
 * the static dispatch method, which picks a handler from the sum of its first two integer keys.
 * The static access methods let the anonymous listeners reach private state. Nearly every method
 * also advances the shared static counters branchCounter and branchState, each kept in 0..127 by a
 * mod 128.
 */
package com.pelretia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.calvazo.mhbsdk.MHB;
import com.calvazo.mhbsdk.R;
import com.calvazo.mhbsdk.api.ApiRequest;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Login screen activity. View fields are filled by bindViews, so no listener or helper may run
 * before initViews has called setContentView and bindViews.
 */
public class LoginActivity extends BaseActivity2 {
    // Encoded bytes for reflected method names.
    private static byte[] nameBytes;
    /**
     * Set to 149 in initNameBytes.
     */
    private static int nameBase;
    /**
     * Counter advanced by decryptString; every write is a non-negative sum taken mod 128, so it
     * stays in 0..127.
     */
    private static int decodeCounter;
    private static int decodeState;
    // Counters for the opaque branch checks.
    static int branchCounter;
    /**
     * Every update adds a positive constant to branchCounter or branchState and takes the result
     * mod 128, so it stays in 0..127 from its start value of 1.
     */
    static int branchState;
    /**
     * XORed with the same 64-bit constant inside decryptString before it is mixed into each output
     * character.
     */
    private static long decodeKeyLong;
    private static int decodeKeyInt;
    private static char decodeKeyChar;
    private ImageView captchaRefresh;
    private TextView msgText;
    private EditText passwordInput;
    EditText cardNoInput;
    EditText identityInput;
    private EditText captchaInput;
    /**
     * Starts false, so bindViews masks the card number field when the screen first opens; the card
     * toggle listener flips it.
     */
    private boolean cardNoVisible = false;
    /**
     * Starts false, so the ID field is masked at startup through setIdentityVisible.
     */
    private boolean identityVisible = false;
    private RelativeLayout helpButton;
    private RelativeLayout cardNoToggleButton;
    private RelativeLayout identityToggleButton;
    private RelativeLayout clearButton;
    private RelativeLayout loginButton;
    private RelativeLayout closeButton;
    private ImageView cardNoToggleImg;
    private ImageView identityToggleImg;
    Activity activity;
    /**
     * Draws the captcha; its code string is compared case-insensitively with the captcha input
     * when the user logs in.
     */
    private CaptchaView captchaView;
    CheckBox rememberCardBox;
    CheckBox rememberIdentityBox;
    LinearLayout biometricButton;
    /**
     * Created in setupBiometric; the biometric button's listener sets its title and subtitle and
     * then calls authenticate.
     */
    private BiometricHelper biometricHelper;
    private NestedScrollView inputLayout;
    private LinearLayout maintenanceLayout;
    private LinearLayout bottomBar;
    /**
     * Created in initViews.
     */
    private Gson gson;

    static {
        // Runs once when the class loads, before any decode call can read nameBytes or the key
        // fields.
        initNameBytes();
        decodeCounter = 0;
        decodeState = 1;
        branchCounter = 0;
        branchState = 1;
        decodeKeyLong = 5679108333168233541L;
        decodeKeyInt = 946274927;
        decodeKeyChar = '\u026f';
    }

    // Decodes an obfuscated string into out[0].
    private static void decryptString(int adjust, String keyText, String dataText, char seed, String tableText, Object[] out) {
        // Builds a string one character at a time from dataText. The key and table arrays are
        // copied first, so the callers' strings are never changed, and then key[0] is XORed with
        // seed and adjust is added to table[2]. For each index, two reflected methods read indexes
        // from the CryptoState and a third updates it. A fourth produces a new table character.
        // The output character is the data character XORed with the updated key entry and the
        // three decoded key constants. The result goes into out[0], and any failure is rethrown
        // unchanged through sneakyThrow.
        try {
            int zero = 2 % 2;
            int step = decodeState + 3;
            int mod = step % 128;
            decodeCounter = mod;
            Object tableObj;
            // Leaves tableObj null when tableText is null; the .length read a few lines below then
            // throws, and the outer catch passes that exception on.
            pick: {
                if (step % 2 != 0) {
                    int crash = 63 / 0;
                    if (tableText == null) {
                        tableObj = tableText;
                        break pick;
                    }
                } else if (tableText == null) {
                    tableObj = tableText;
                    break pick;
                }
                // The parity values computed here and below are never used to pick a path; only
                // the counter writes persist.
                mod += 25;
                decodeState = mod % 128;
                int parity = mod % 2;
                tableObj = tableText.toCharArray();
                int step2 = decodeState + 89;
                decodeCounter = step2 % 128;
                int parity2 = step2 % 2;
            }
            char[] tableChars = (char[]) tableObj;
            // A null dataText or keyText stays null here, and the later .length read throws
            // instead of producing an empty result.
            char[] dataChars = (char[]) (dataText != null ? dataText.toCharArray() : dataText);
            char[] keyChars = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
            CryptoState cryptoState = new CryptoState();
            int keyLength = keyChars.length;
            char[] key = new char[keyLength];
            int tableLength = tableChars.length;
            char[] table = new char[tableLength];
            System.arraycopy(keyChars, 0, key, 0, keyLength);
            System.arraycopy(tableChars, 0, table, 0, tableLength);
            // Only key[0] and table[2] are changed by the arguments, so two calls with the same
            // strings but a different seed or adjust give different output.
            key[0] ^= seed;
            table[2] += (char) adjust;
            int dataLength = dataChars.length;
            char[] result = new char[dataLength];
            cryptoState.index = 0;
            // cryptoState.index is both the loop position and state read by the reflected helpers,
            // so it must advance exactly once per character, at the bottom of the loop.
            while (cryptoState.index < dataLength) {
                int step3 = decodeCounter + 5;
                decodeState = step3 % 128;
                int parity3 = step3 % 2;
                Throwable error;
                fail: {
                    int first;
                    int second;
                    try {
                        Object[] firstArgs = {cryptoState};
                        // Each reflected Method is looked up once by its integer id and then
                        // reused from ReflectionCache.methods, so later characters and later calls
                        // skip the class load and name lookup.
                        Object firstMethod = ReflectionCache.methods.get(-1066156993);
                        if (firstMethod == null) {
                            Class cacheClass = (Class) ReflectionCache.loadClass(15 - View.getDefaultSize(0, 0),
                                    (ViewConfiguration.getTouchSlop() >> 8) + 697,
                                    (char) (ExpandableListView.getPackedPositionChild(0L) + 25087));
                            byte nameByte = nameBytes[2];
                            byte nameByte2 = (byte) nameByte;
                            Object[] nameOut = new Object[1];
                            decodeName((byte) (nameByte - 1), nameByte2, (byte) (nameByte2 + 1), nameOut);
                            firstMethod = cacheClass.getMethod((String) nameOut[0], Object.class);
                            ReflectionCache.methods.put(-1066156993, firstMethod);
                        }
                        // first indexes table and second indexes key, both for this character;
                        // both come from the CryptoState as it stands before the mixing call
                        // below.
                        first = (Integer) ((Method) firstMethod).invoke(null, firstArgs);
                        Object[] secondArgs = {cryptoState};
                        Object secondMethod = ReflectionCache.methods.get(-1241683350);
                        if (secondMethod == null) {
                            int classArg = 16 - KeyEvent.keyCodeFromString("");
                            int classArg2 = 712 - TextUtils.indexOf("", "", 0);
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class cacheClass = (Class) ReflectionCache.loadClass(classArg, classArg2,
                                    (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1));
                            byte nameByte = nameBytes[2];
                            byte nameByte2 = (byte) nameByte;
                            Object[] nameOut = new Object[1];
                            decodeName((byte) (nameByte - 1), nameByte2, (byte) nameByte2, nameOut);
                            secondMethod = cacheClass.getMethod((String) nameOut[0], Object.class);
                            ReflectionCache.methods.put(-1241683350, secondMethod);
                        }
                        second = (Integer) ((Method) secondMethod).invoke(null, secondArgs);
                    } catch (Throwable t) {
                        error = t;
                        break fail;
                    }
                    // key[index % 4] cycles through the first four key entries, so a key shorter
                    // than four characters throws ArrayIndexOutOfBounds once index reaches its
                    // length.
                    int mixed = key[cryptoState.index % 4] * 32718;
                    char tableChar = table[first];
                    try {
                        Object[] mixArgs = new Object[3];
                        mixArgs[2] = (int) tableChar;
                        mixArgs[1] = mixed;
                        mixArgs[0] = cryptoState;
                        Object mixMethod = ReflectionCache.methods.get(1205974539);
                        if (mixMethod == null) {
                            Class cacheClass = (Class) ReflectionCache.loadClass(android.os.Process.getGidForName("") + 17,
                                    212 - (android.os.Process.myTid() >> 22), (char) (Color.green(0) + 48421));
                            byte nameByte = nameBytes[2];
                            byte nameByte2 = (byte) nameByte;
                            Object[] nameOut = new Object[1];
                            decodeName((byte) (nameByte - 1), nameByte2, (byte) (nameByte2 + 2), nameOut);
                            // The mixing method takes the state, the scaled key value and the
                            // table character, and updates CryptoState in place; its return value
                            // is ignored.
                            mixMethod = cacheClass.getMethod((String) nameOut[0], Object.class, int.class, int.class);
                            ReflectionCache.methods.put(1205974539, mixMethod);
                        }
                        ((Method) mixMethod).invoke(null, mixArgs);
                    } catch (Throwable t) {
                        error = t;
                        break fail;
                    }
                    int mixed2 = key[second] * 32718;
                    char tableChar2 = table[first];
                    char mixedChar;
                    try {
                        Object[] charArgs = new Object[2];
                        charArgs[1] = (int) tableChar2;
                        charArgs[0] = mixed2;
                        Object charMethod = ReflectionCache.methods.get(-1071734101);
                        if (charMethod == null) {
                            charMethod = ((Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionChild(0L) + 16,
                                    TextUtils.getTrimmedLength("") + 59,
                                    (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methods.put(-1071734101, charMethod);
                        }
                        mixedChar = (Character) ((Method) charMethod).invoke(null, charArgs);
                    } catch (Throwable t) {
                        error = t;
                        break fail;
                    }
                    // Table and key are rewritten at position second before the XOR, so every
                    // later character depends on all earlier ones and characters cannot be decoded
                    // out of order.
                    table[second] = mixedChar;
                    key[second] = cryptoState.current;
                    int index = cryptoState.index;
                    char dataChar = dataChars[cryptoState.index];
                    // All three constants are XORed with the same 64-bit value; the low 16 bits of
                    // the combined result are what reach the output character after the cast to
                    // char.
                    result[index] = (char) (int) (key[second] ^ dataChar ^ (decodeKeyLong ^ 0x56a4c3d33867026fL)
                            ^ (int) (decodeKeyInt ^ 0x56a4c3d33867026fL) ^ (char) (int) (decodeKeyChar ^ 0x56a4c3d33867026fL));
                    cryptoState.index++;
                    continue;
                }
                // Method.invoke wraps the helper's own exception in an InvocationTargetException,
                // so the cause is rethrown when present to surface the original error.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Only reached after every data character has been produced, so out[0] is never left
            // holding a partial string.
            out[0] = new String(result);
        } catch (Throwable thrown) {
            // Rethrows checked and unchecked throwables alike without declaring them; callers see
            // the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    // Routes to a handler chosen by the three keys.
    public static Object dispatch(Object[] args, int key1, int key2, int key3) {
        // Works out to key1 + key2; key3 cancels out. The negated terms reduce to 490·(b & (a &
        // c)) + 490·(b & ~(a & c)) = 490·b, leaving a − 489·b + 490·b. Because the identity holds
        // modulo 2^32, it is exact for int overflow. Example: −587559442 + 587559447 = 5. That is
        // why callers can pass an identity hash or the clock as key3. The sums used in this class
        // are: 0 error dialog, 1 login, 2 ID mask, 3 help page, 4 card mask forwarding, 5 card
        // mask.
        int notKey1 = ~key1;
        int notKey2 = ~key2;
        int branch = key1 * 491 + key2 * -489 + (notKey1 | notKey2 | ~key3) * -490
                + (~(key1 | notKey2) | ~(notKey2 | key3)) * 490 + notKey1 * 490;
        Object result = null;
        // Route 1 logs in with manual set to false; it is reached from accessLogin after a
        // biometric success.
        if (branch == 1) {
            LoginActivity loginActivity = (LoginActivity) args[0];
            String idNo = (String) args[1];
            String cardNo = (String) args[2];
            String password = (String) args[3];
            int zero = 2 % 2;
            int step = branchCounter + 109;
            branchState = step % 128;
            int parity = step % 2;
            loginActivity.login(idNo, cardNo, password, false);
        } else if (branch == 2) {
            result = applyIdentityMask(args);
        } else if (branch == 3) {
            LoginActivity loginActivity = (LoginActivity) args[0];
            int zero = 2 % 2;
            Context context = loginActivity.activity;
            Intent intent = new Intent();
            intent.setClass(context, LoginDescriptionActivity.class);
            context.startActivity(intent);
            int step = branchState + 29;
            branchCounter = step % 128;
            int parity = step % 2;
        } else if (branch == 4) {
            result = forwardCardMask(args);
        } else if (branch == 5) {
            result = togglePassword(args);
        } else {
            LoginActivity loginActivity = (LoginActivity) args[0];
            String message = (String) args[1];
            int zero = 2 % 2;
            DialogHelper.show(loginActivity.activity, message,
                    loginActivity.getString(R.string.nhisdk_login_failed_check), new NoOpCallback(loginActivity));
            int step = branchState + 45;
            branchCounter = step % 128;
            int parity = step % 2;
        }
        return result;
    }

    /**
     * Repacks the activity and the visibility flag into a fresh array and dispatches with keys
     * summing to 5, so togglePassword does the actual masking.
     */
    private static Object forwardCardMask(Object[] args) {
        Object[] forwarded = new Object[2];
        LoginActivity loginActivity = (LoginActivity) (forwarded[0] = (LoginActivity) args[0]);
        boolean visible = (Boolean) args[1];
        int zero = 2 % 2;
        int step = branchCounter + 25;
        branchState = step % 128;
        int parity = step % 2;
        forwarded[1] = visible;
        dispatch(forwarded, -587559442, 587559447, System.identityHashCode(loginActivity));
        int step2 = branchCounter + 43;
        branchState = step2 % 128;
        if (step2 % 2 == 0) {
            int crash = 76 / 0;
        }
        return null;
    }

    /**
     * Reads args[0] as the activity and args[1] as a Boolean flag, and applies the flag through
     * setIdentityVisible.
     */
    private static Object applyIdentityMask(Object[] args) {
        LoginActivity loginActivity = (LoginActivity) args[0];
        boolean visible = (Boolean) args[1];
        int zero = 2 % 2;
        int step = branchCounter + 53;
        branchState = step % 128;
        int parity = step % 2;
        loginActivity.setIdentityVisible(visible);
        if (parity == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        int step2 = branchState + 11;
        branchCounter = step2 % 128;
        int parity2 = step2 % 2;
        return null;
    }

    /**
     * Applies the flag to the card number field. true removes the transformation so the digits
     * show, and false installs the shared PasswordTransformationMethod instance so they are
     * masked.
     */
    private static Object togglePassword(Object[] args) {
        LoginActivity loginActivity = (LoginActivity) args[0];
        boolean visible = (Boolean) args[1];
        int zero = 2 % 2;
        int step = branchState + 115;
        int mod = step % 128;
        branchCounter = mod;
        if (step % 2 != 0) {
            EditText cardNoInput = loginActivity.cardNoInput;
            throw null;
        }
        TextView cardNoInput = loginActivity.cardNoInput;
        PasswordTransformationMethod method;
        if (visible) {
            mod += 93;
            branchState = mod % 128;
            if (mod % 2 == 0) {
                int crash = 6 / 0;
            }
            method = null;
        } else {
            method = PasswordTransformationMethod.getInstance();
        }
        cardNoInput.setTransformationMethod(method);
        return null;
    }

    /**
     * Bridge for code outside this class; keys sum to 0, so the message is shown in the error
     * dialog.
     */
    static void accessShowError(LoginActivity loginActivity, String message) {
        int zero = 2 % 2;
        int step = branchCounter + 5;
        branchState = step % 128;
        int parity = step % 2;
        dispatch(new Object[]{loginActivity, message}, 1587878922, -1587878922, System.identityHashCode(loginActivity));
        int step2 = branchCounter + 1;
        branchState = step2 % 128;
        if (step2 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Read by the card toggle listener both before and after it flips the flag, so the mask is
     * applied with the new value.
     */
    static boolean accessCardNoVisible(LoginActivity loginActivity) {
        int zero = 2 % 2;
        int state = LoginActivity.branchState;
        int step = state + 89;
        branchCounter = step % 128;
        int parity = step % 2;
        boolean visible = loginActivity.cardNoVisible;
        int step2 = state + 85;
        branchCounter = step2 % 128;
        if (step2 % 2 != 0) {
            throw null;
        }
        return visible;
    }

    static boolean accessIdentityVisible(LoginActivity loginActivity) {
        int zero = 2 % 2;
        int step = branchState + 37;
        int mod = step % 128;
        branchCounter = mod;
        int parity = step % 2;
        boolean visible = loginActivity.identityVisible;
        if (parity != 0) {
            throw null;
        }
        mod += 17;
        branchState = mod % 128;
        int parity2 = mod % 2;
        return visible;
    }

    /**
     * Opens the help page through route 3; used by the help button's listener.
     */
    static void accessOpenHelp(LoginActivity loginActivity) {
        int zero = 2 % 2;
        int step = branchCounter + 121;
        branchState = step % 128;
        if (step % 2 == 0) {
            dispatch(new Object[]{loginActivity}, -1573468714, 1573468717, System.identityHashCode(loginActivity));
            ((Object) null).hashCode();
            throw null;
        }
        dispatch(new Object[]{loginActivity}, -1573468714, 1573468717, System.identityHashCode(loginActivity));
        int step2 = branchState + 89;
        branchCounter = step2 % 128;
        if (step2 % 2 != 0) {
            throw null;
        }
    }

    /**
     * Returns the value it stored.
     */
    static boolean accessSetIdentityVisible(LoginActivity loginActivity, boolean visible) {
        int zero = 2 % 2;
        int step = branchState + 71;
        int mod = branchCounter = step % 128;
        int parity = step % 2;
        loginActivity.identityVisible = visible;
        int step2 = mod + 23;
        branchState = step2 % 128;
        if (step2 % 2 == 0) {
            throw null;
        }
        return visible;
    }

    /**
     * Returns the activity field that initViews set to this instance; it is null before initViews
     * runs.
     */
    static Activity accessActivity(LoginActivity loginActivity) {
        int zero = 2 % 2;
        int state = LoginActivity.branchState;
        int step = state + 97;
        branchCounter = step % 128;
        int parity = step % 2;
        Activity owner = loginActivity.activity;
        int step2 = state + 115;
        branchCounter = step2 % 128;
        int parity2 = step2 % 2;
        return owner;
    }

    static CaptchaView accessCaptchaView(LoginActivity loginActivity) {
        int zero = 2 % 2;
        int step = branchCounter + 41;
        int mod = branchState = step % 128;
        int parity = step % 2;
        CaptchaView captcha = loginActivity.captchaView;
        int step2 = mod + 15;
        branchCounter = step2 % 128;
        if (step2 % 2 != 0) {
            throw null;
        }
        return captcha;
    }

    static ImageView accessCardNoToggleImg(LoginActivity loginActivity) {
        int zero = 2 % 2;
        int step = branchState + 97;
        int mod = step % 128;
        branchCounter = mod;
        int parity = step % 2;
        ImageView image = loginActivity.cardNoToggleImg;
        if (parity != 0) {
            throw null;
        }
        mod++;
        branchState = mod % 128;
        int parity2 = mod % 2;
        return image;
    }

    /**
     * Stores the card visibility flag and returns it; the icon and mask are updated separately by
     * the caller.
     */
    static boolean accessSetCardNoVisible(LoginActivity loginActivity, boolean visible) {
        int zero = 2 % 2;
        int state = LoginActivity.branchState;
        int step = state + 31;
        branchCounter = step % 128;
        int parity = step % 2;
        loginActivity.cardNoVisible = visible;
        if (parity != 0) {
            int crash = 21 / 0;
        }
        state += 49;
        branchCounter = state % 128;
        if (state % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return visible;
    }

    static ImageView accessIdentityToggleImg(LoginActivity loginActivity) {
        int zero = 2 % 2;
        int step = branchCounter + 61;
        int mod = branchState = step % 128;
        int parity = step % 2;
        ImageView image = loginActivity.identityToggleImg;
        int step2 = mod + 17;
        branchCounter = step2 % 128;
        int parity2 = step2 % 2;
        return image;
    }

    static LinearLayout accessBiometricButton(LoginActivity loginActivity) {
        int zero = 2 % 2;
        int step = branchState + 65;
        branchCounter = step % 128;
        int parity = step % 2;
        LinearLayout layout = loginActivity.biometricButton;
        if (parity != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return layout;
    }

    static CheckBox accessRememberCardBox(LoginActivity loginActivity) {
        int zero = 2 % 2;
        int step = branchCounter + 99;
        int mod = step % 128;
        branchState = mod;
        int parity = step % 2;
        CheckBox box = loginActivity.rememberCardBox;
        if (parity == 0) {
            int crash = 2 / 0;
        }
        mod += 113;
        branchCounter = mod % 128;
        if (mod % 2 != 0) {
            int crash = 95 / 0;
        }
        return box;
    }

    static EditText accessCardNoInput(LoginActivity loginActivity) {
        int zero = 2 % 2;
        int step = branchState + 103;
        branchCounter = step % 128;
        int parity = step % 2;
        EditText input = loginActivity.cardNoInput;
        if (parity != 0) {
            int crash = 20 / 0;
        }
        return input;
    }

    static CheckBox accessRememberIdentityBox(LoginActivity loginActivity) {
        int zero = 2 % 2;
        int step = branchState + 81;
        int mod = step % 128;
        branchCounter = mod;
        int parity = step % 2;
        CheckBox box = loginActivity.rememberIdentityBox;
        if (parity != 0) {
            throw null;
        }
        mod += 109;
        branchState = mod % 128;
        int parity2 = mod % 2;
        return box;
    }

    static EditText accessIdentityInput(LoginActivity loginActivity) {
        int zero = 2 % 2;
        int counter = LoginActivity.branchCounter;
        int step = counter + 23;
        branchState = step % 128;
        int parity = step % 2;
        EditText input = loginActivity.identityInput;
        int step2 = counter + 51;
        branchState = step2 % 128;
        int parity2 = step2 % 2;
        return input;
    }

    @Override
    protected final void initViews() {
        // Runs the screen setup in a fixed order: layout, views, biometric helper, listeners, the
        // panel choice, the maintenance message, then the first-launch help page.
        int zero = 2 % 2;
        int step = branchState + 57;
        branchCounter = step % 128;
        if (step % 2 != 0) {
            getIntent().getExtras();
            ((Object) null).hashCode();
            throw null;
        }
        // finish only asks the system to close the activity. The rest of this method still runs
        // and binds the views.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isCloseApp", false)) {
            finish();
        }
        this.activity = this;
        this.gson = new Gson();
        // Must come before bindViews, because every findViewById there resolves against this
        // layout.
        setContentView(R.layout.activity_login_sdk);

        // UI controls.
        bindViews();
        setupBiometric();
        setupListeners();

        // The session id comparison picks one of two panels: on a match, the maintenance panel
        // replaces the input form; otherwise the form is shown.
        if (MHB.sessionId.equals("")) {
            maintenanceLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
        } else {
            maintenanceLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
        }

        // Scans every record; when several have a matching oType, the last one's oMsg is left on
        // screen.
        if (MHB.records != null) {
            Iterator it = MHB.records.iterator();
            while (it.hasNext()) {
                int step2 = branchCounter + 25;
                branchState = step2 % 128;
                int parity2 = step2 % 2;
                HashMap map = (HashMap) it.next();
                if (((String) map.get("oType")).equals("")) {
                    this.msgText.setText((String) map.get("oMsg"));
                }
                int step3 = branchState + 19;
                branchCounter = step3 % 128;
                int parity3 = step3 % 2;
            }
        }
        // Opens the help page while the stored notice value is empty.
        try {
            PrefsManager prefs = PrefsManager.getInstance();
            String key = PrefsManager.noticeKey;
            if (!TextUtils.isEmpty(prefs.preferences.getString(key, ""))) {
                PrefsManager prefs2 = PrefsManager.getInstance();
                String key2 = PrefsManager.noticeKey;
                if (!prefs2.preferences.getString(key2, "").equals("")) {
                    return;
                }
            }
            PrefsManager prefs3 = PrefsManager.getInstance();
            String key3 = PrefsManager.noticeKey;
            prefs3.preferences.edit().putString(key3, "").apply();
            dispatch(new Object[]{this}, -1573468714, 1573468717, System.identityHashCode(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the form after a result comes back. Visibility flags and masks are left untouched.
     */
    private void clearForm() {
        int zero = 2 % 2;
        int step = branchState + 1;
        branchCounter = step % 128;
        int parity = step % 2;
        String savedBId = "";
        try {
            if (parity == 0) {
                // This stored value is also what onAuthSucceeded sends as the ID number, so the
                // biometric button is shown only when that value is non-empty.
                savedBId = PrefsManager.getInstance().preferences.getString("GLHRAGHRAG", "");
            } else {
                PrefsManager.getInstance().preferences.getString("GLHRAGHRAG", "");
                ((Object) null).hashCode();
                throw null;
            }
        } catch (Exception e) {
        }
        // If reading the preferences threw, savedBId keeps its initial value and the button is
        // hidden.
        this.biometricButton.setVisibility(TextUtils.isEmpty(savedBId) ? View.GONE : View.VISIBLE);
        this.identityInput.setText("");
        this.passwordInput.setText("");
        this.cardNoInput.setText("");
        this.captchaInput.setText("");
        this.rememberCardBox.setChecked(false);
        this.rememberIdentityBox.setChecked(false);
        // Same three steps as the refresh button: new code of codeCount characters, re-render the
        // bitmap, then invalidate so the view redraws.
        CaptchaView captcha = this.captchaView;
        if (captcha != null) {
            int step2 = branchCounter + 27;
            branchState = step2 % 128;
            if (step2 % 2 == 0) {
                captcha.code = CaptchaView.generateCode(captcha.codeCount);
                captcha.bitmap = captcha.renderCode();
                captcha.invalidate();
                int crash = 76 / 0;
            } else {
                captcha.code = CaptchaView.generateCode(captcha.codeCount);
                captcha.bitmap = captcha.renderCode();
                captcha.invalidate();
            }
        }
    }

    /**
     * Binds every view, then restores remembered values and applies the initial masks; it must run
     * after setContentView.
     */
    private void bindViews() {
        int zero = 2 % 2;
        this.cardNoToggleImg = findViewById(R.id.nhisdk_card_no_show_hide_img);
        this.identityToggleImg = findViewById(R.id.nhisdk_identity_show_hide_img);
        this.msgText = findViewById(R.id.maintenance_msg);
        this.inputLayout = findViewById(R.id.nhisdk_login_input_layout);
        this.maintenanceLayout = findViewById(R.id.maintenance_period_layout);
        this.bottomBar = findViewById(R.id.nhisdk_bottom_btn_bar);
        this.closeButton = findViewById(R.id.nhisdk_close_btn);
        this.helpButton = findViewById(R.id.nhisdk_help_btn);
        this.cardNoToggleButton = findViewById(R.id.nhisdk_card_no_show_hide_btn);
        this.identityToggleButton = findViewById(R.id.nhisdk_identity_show_hide_btn);
        this.clearButton = findViewById(R.id.nhisdk_clear_btn);
        this.loginButton = findViewById(R.id.nhisdk_login_btn);
        this.identityInput = findViewById(R.id.nhisdk_identity_card_no);
        this.cardNoInput = findViewById(R.id.nhisdk_card_no_edit1);
        this.passwordInput = findViewById(R.id.nhisdk_card_password);
        EditText editText = findViewById(R.id.nhisdk_validation_code_input);
        this.captchaInput = editText;
        // Returning false from onCreateActionMode stops the text selection action mode from
        // starting, so the captcha field offers no copy, cut or paste menu.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public final void onDestroyActionMode(ActionMode actionMode) {
            }

            @Override
            public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }
        });
        this.captchaView = findViewById(R.id.nhisdk_validation_code);
        this.rememberCardBox = findViewById(R.id.nhisdk_remember_card_no);
        this.captchaRefresh = findViewById(R.id.nhisdk_validation_code_reflash);
        this.rememberIdentityBox = findViewById(R.id.nhisdk_remember_identity_card_no);
        this.biometricButton = findViewById(R.id.bioBtn);
        // Runs before the masks below, so the restored card and ID text is already in place when
        // the transformations are set.
        restoreSavedCards();
        // Keys sum to 5, so togglePassword masks or shows the card field according to
        // cardNoVisible.
        dispatch(new Object[]{this, Boolean.valueOf(this.cardNoVisible)}, -587559442, 587559447, System.identityHashCode(this));
        // Because this runs after restoreSavedCards, the transformation set here replaces the
        // DigitMaskTransformation that restoreSavedCards may have put on a restored ID.
        setIdentityVisible(this.identityVisible);
        int step = branchState + 81;
        branchCounter = step % 128;
        int parity = step % 2;
    }

    /**
     * Attaches a handler to each button and sets the biometric button's starting visibility from
     * the stored value. The listeners read state only when clicked, so they see the views as bound
     * at that time.
     */
    private void setupListeners() {
        String savedToken = "";
        int zero = 2 % 2;
        final LoginActivity self = this;
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view1) {
                // RESULT_OK is reported even though no login took place.
                self.setResult(Activity.RESULT_OK);
                self.finish();
            }
        });
        this.helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view1) {
                LoginActivity.accessOpenHelp(self);
            }
        });
        this.cardNoToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view1) {
                // Flips the flag and the eye icon together, then re-reads the flag so the mask
                // matches the new state; the route goes 4, then 5, then togglePassword.
                if (LoginActivity.accessCardNoVisible(self)) {
                    LoginActivity.accessSetCardNoVisible(self, false);
                    LoginActivity.accessCardNoToggleImg(self).setImageResource(R.drawable.nhisdk_icon_no_see);
                } else {
                    LoginActivity.accessSetCardNoVisible(self, true);
                    LoginActivity.accessCardNoToggleImg(self).setImageResource(R.drawable.nhisdk_icon_see);
                }
                LoginActivity target = self;
                LoginActivity.accessCardMask(target, LoginActivity.accessCardNoVisible(target));
            }
        });
        this.identityToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view1) {
                // Same flip pattern as the card toggle, routed through 2 into setIdentityVisible.
                if (LoginActivity.accessIdentityVisible(self)) {
                    LoginActivity.accessSetIdentityVisible(self, false);
                    LoginActivity.accessIdentityToggleImg(self).setImageResource(R.drawable.nhisdk_icon_no_see);
                } else {
                    LoginActivity.accessSetIdentityVisible(self, true);
                    LoginActivity.accessIdentityToggleImg(self).setImageResource(R.drawable.nhisdk_icon_see);
                }
                LoginActivity target = self;
                LoginActivity.accessIdentityMask(target, LoginActivity.accessIdentityVisible(target));
            }
        });
        this.captchaRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view1) {
                CaptchaView captcha = LoginActivity.accessCaptchaView(self);
                captcha.code = CaptchaView.generateCode(captcha.codeCount);
                captcha.bitmap = captcha.renderCode();
                captcha.invalidate();
            }
        });
        // Checks run in this order: network, ID present, ID format, card present and exactly 12
        // characters, password present, captcha. The first failure's message goes to the error
        // dialog and no request is sent.
        this.loginButton.setOnClickListener(view1 -> {
            int none = 2 % 2;
            String idNo;
            String cardNo;
            String password;
            try {
                if (!NetworkChecker.isConnected(activity)) {
                    throw new Exception(getString(R.string.msg_no_network));
                }
                String idText = identityInput.getText().toString();
                if (TextUtils.isEmpty(idText)) {
                    throw new Exception(getString(R.string.nhisdk_error_id_number));
                }
                idNo = idText.toUpperCase();
                if (!idNo.matches("")) {
                    // Any failure while validating the ID is reported with an empty message.
                    try {
                        idNo = idNo.toUpperCase();
                        IdValidator validator = new IdValidator();
                        // When basicPattern matches, the checksum below is skipped and the ID is
                        // accepted as typed.
                        if (!validator.basicPattern.matcher(idNo).find()) {
                            int step = branchState + 125;
                            branchCounter = step % 128;
                            if (step % 2 != 0) {
                                validator.checksumPattern.matcher(idNo).find();
                                ((Object) null).hashCode();
                                throw null;
                            }
                            if (!validator.checksumPattern.matcher(idNo).find()) {
                                throw new Exception("身分證號格式有誤:".concat(String.valueOf(idNo)));
                            }
                            int[] digits = new int[10];
                            String upper = idNo.toUpperCase();
                            // Looks up the code for the first letter; a letter missing from
                            // letterCodes is treated as a format error.
                            Number letterCode = (Integer) validator.letterCodes.get(upper.substring(0, 1));
                            if (letterCode == null) {
                                throw new Exception("身分證號格式有誤:".concat(String.valueOf(idNo)));
                            }
                            int code = letterCode.intValue();
                            digits[0] = code;
                            // Weighted checksum: the tens digit of the letter code has weight 1,
                            // its units digit weight 9, digits 1 to 8 weights 8 down to 1, and the
                            // last digit weight 1. Example: a code of 10 gives 1 + 0 = 1, digits 1
                            // to 8 with values 1..8 add 120, and a last digit of 9 makes 130,
                            // which is divisible by 10 and passes.
                            int sum = code / 10 + code % 10 * 9;
                            for (int position = 1; position <= 8; position++) {
                                // Subtracting 48 turns an ASCII digit into its value.
                                digits[position] = upper.charAt(position) - 48;
                                sum += digits[position] * (9 - position);
                                int step2 = branchCounter + 99;
                                branchState = step2 % 128;
                                int parity2 = step2 % 2;
                            }
                            digits[9] = upper.charAt(9) - 48;
                            if ((sum + digits[9]) % 10 != 0) {
                                throw new Exception("身分證號格式有誤:".concat(String.valueOf(idNo)));
                            }
                        }
                    } catch (Exception e) {
                        throw new Exception("");
                    }
                }
                cardNo = cardNoInput.getText().toString();
                if (TextUtils.isEmpty(cardNo)) {
                    throw new Exception(getString(R.string.nhisdk_error_card));
                }
                // The card length is checked on the text as typed, so a 12-character value that
                // contains dashes passes here and has its dashes removed later in login.
                if (cardNo.length() != 12) {
                    throw new Exception(getString(R.string.nhisdk_error_card));
                }
                password = passwordInput.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    throw new Exception(getString(R.string.nhisdk_error_card_password));
                }
                CaptchaView captcha = this.captchaView;
                String input = captchaInput.getText().toString();
                // A wrong captcha gets a fresh code and an emptied input, so the same answer
                // cannot be retried; the method returns before login.
                if (!captcha.code.equalsIgnoreCase(input)) {
                    CaptchaView captcha2 = this.captchaView;
                    captcha2.code = CaptchaView.generateCode(captcha2.codeCount);
                    captcha2.bitmap = captcha2.renderCode();
                    captcha2.invalidate();
                    captchaInput.setText("");
                    DialogHelper.show(activity, getString(R.string.nhisdk_login_validation_code_error),
                            getString(R.string.nhisdk_login_failed_check), new NoOpCallback(this));
                    return;
                }
            } catch (Exception e) {
                dispatch(new Object[]{this, e.getMessage()}, 1587878922, -1587878922, System.identityHashCode(this));
                return;
            }
            int step = branchCounter + 65;
            branchState = step % 128;
            int parity = step % 2;
            try {
                // manual is true here and false for biometric logins; LoginResultCallback receives
                // the flag.
                login(idNo, cardNo, password, true);
                return;
            } catch (Exception e) {
                // An exception thrown while the request is being started is shown the same way as
                // a validation error.
                dispatch(new Object[]{this, e.getMessage()}, 1587878922, -1587878922, System.identityHashCode(this));
            }
        });
        this.clearButton.setOnClickListener(view1 -> {
            int none = 2 % 2;
            int step = branchCounter + 31;
            branchState = step % 128;
            int parity = step % 2;
            // clearForm also regenerates the captcha and re-evaluates the biometric button.
            clearForm();
            if (parity == 0) {
                throw null;
            }
        });
        try {
            savedToken = PrefsManager.getInstance().preferences.getString("GLHRAGHRAG", "");
        } catch (Exception e) {
        }
        View view = this.biometricButton;
        int visibility;
        // Same visibility rule as clearForm: the button appears only when the stored value is
        // non-empty.
        if (!TextUtils.isEmpty(savedToken)) {
            int step = branchState + 69;
            branchCounter = step % 128;
            int parity = step % 2;
            visibility = View.VISIBLE;
        } else {
            int step = branchState + 21;
            branchCounter = step % 128;
            int parity = step % 2;
            visibility = View.GONE;
        }
        view.setVisibility(visibility);
        this.biometricButton.setOnClickListener(view1 -> {
            int none = 2 % 2;
            BiometricHelper helper = this.biometricHelper;
            String title = getString(R.string.nhisdk_login_biometrics_title);
            String subtitle = getString(R.string.nhisdk_login_by_biometrics);
            // An empty string resource leaves the helper's existing title or subtitle in place.
            if (!TextUtils.isEmpty(title)) {
                int step = branchCounter + 97;
                branchState = step % 128;
                int parity = step % 2;
                helper.title = title;
                int step2 = branchCounter + 29;
                branchState = step2 % 128;
                if (step2 % 2 == 0) {
                    int half = 5 / 2;
                }
            }
            if (!TextUtils.isEmpty(subtitle)) {
                int step = branchState + 17;
                branchCounter = step % 128;
                if (step % 2 != 0) {
                    helper.subtitle = subtitle;
                    throw null;
                }
                helper.subtitle = subtitle;
            }
            // The outcome arrives later through one of the BiometricHelper callbacks built in
            // setupBiometric.
            this.biometricHelper.authenticate();
        });
    }

    private void setupBiometric() {
        int zero = 2 % 2;
        final LoginActivity self = this;
        this.biometricHelper = new BiometricHelper(this) {
            @Override
            public final void onAuthSucceeded() {
                // Logs in with the remembered values read straight from PrefsManager; each missing
                // key reads as the empty default, and the login request is still sent.
                String idNo = PrefsManager.getInstance().preferences.getString("GLHRAGHRAG", "");
                String cardNo = PrefsManager.getInstance().preferences.getString("ALIGRHLIAERIAER", "");
                String password = PrefsManager.getInstance().preferences.getString("", "");
                // Goes through route 1, so login runs with manual set to false.
                LoginActivity.accessLogin(self, idNo, cardNo, password);
            }

            @Override
            public final void onAuthError(int code, CharSequence message) {
                Log.e("authError", "error");
                Context context = self;
                Toast.makeText(context, context.getString(R.string.nhisdk_login_cancel_biometrics), Toast.LENGTH_LONG).show();
            }

            @Override
            public final void onAuthFailed() {
                Log.e("authFail", "fail");
                Context context = self;
                Toast.makeText(context, context.getString(R.string.nhisdk_login_biometrics_fail), Toast.LENGTH_LONG).show();
            }

            @Override
            public final void onAuthAlready() {
                Log.e("authAlready", "already");
            }
        };
        int step = branchCounter + 91;
        branchState = step % 128;
        int parity = step % 2;
    }

    /**
     * A null transformation shows the ID as typed; the shared PasswordTransformationMethod
     * instance masks it.
     */
    private void setIdentityVisible(boolean visible) {
        int zero = 2 % 2;
        int step = branchCounter + 21;
        int mod = step % 128;
        branchState = mod;
        TextView textView;
        if (step % 2 == 0) {
            textView = this.identityInput;
            int crash = 15 / 0;
        } else {
            textView = this.identityInput;
        }
        if (visible) {
            mod += 25;
            branchCounter = mod % 128;
            int parity = mod % 2;
            PasswordTransformationMethod method = null;
            if (parity != 0) {
                throw null;
            }
            textView.setTransformationMethod(method);
            return;
        }
        PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
        int step2 = branchState + 105;
        branchCounter = step2 % 128;
        int parity2 = step2 % 2;
        textView.setTransformationMethod(method);
    }

    /**
     * Keys sum to 0, so the message is shown in the login-failed dialog.
     */
    private void showError(String message) {
        dispatch(new Object[]{this, message}, 1587878922, -1587878922, System.identityHashCode(this));
    }

    /**
     * Keys sum to 3, so LoginDescriptionActivity is started.
     */
    private void openHelp() {
        dispatch(new Object[]{this}, -1573468714, 1573468717, System.identityHashCode(this));
    }

    /**
     * Keys sum to 5, so the card field's mask follows the flag.
     */
    private void applyCardMask(boolean visible) {
        dispatch(new Object[]{this, Boolean.valueOf(visible)}, -587559442, 587559447, System.identityHashCode(this));
    }

    /**
     * The saved value holds the card part and the ID part separated by an underscore. Each part is
     * restored on its own, and a part that is missing or empty leaves its remember box unchecked.
     */
    private void restoreSavedCards() {
        int zero = 2 % 2;
        String saved = PrefsReader.read("HEALTH_CARD_NUMBER");
        int empty;
        // The empty flag only records which branch was taken; 1 means the two boxes are simply
        // unchecked.
        if (!saved.equals("")) {
            int step = branchState + 23;
            branchCounter = step % 128;
            int parity = step % 2;
            empty = 0;
        } else {
            int step = branchCounter + 39;
            branchState = step % 128;
            int parity = step % 2;
            empty = 1;
        }
        if (empty != 1) {
            // String.split drops trailing empty parts. For example, "123456789012_" splits to one
            // element, so split[1] throws and only the card part is restored.
            String[] split = saved.split("_");
            // Check number card.
            try {
                if (TextUtils.isEmpty(split[0])) {
                    throw new Exception("");
                }
                this.rememberCardBox.setChecked(true);
                String[] split2 = split[0].split("-");
                // With three or more dash groups, only the first three are joined. For example,
                // "1234-5678-9012" becomes "123456789012"; otherwise the card part is used as
                // stored.
                if (split2.length > 2) {
                    this.cardNoInput.setText(split2[0] + split2[1] + split2[2]);
                } else {
                    this.cardNoInput.setText(split[0]);
                }
            } catch (Exception e) {
                this.rememberCardBox.setChecked(false);
            }
            // Check id card.
            try {
                if (TextUtils.isEmpty(split[1])) {
                    throw new Exception("");
                }
                this.rememberIdentityBox.setChecked(true);
                this.identityInput.setText(split[1]);
                // Sets a digit mask on the restored ID. When bindViews is the caller,
                // setIdentityVisible replaces this mask right afterwards.
                this.identityInput.setTransformationMethod(new DigitMaskTransformation());
            } catch (Exception e) {
                this.rememberIdentityBox.setChecked(false);
            }
        } else {
            this.rememberCardBox.setChecked(false);
            this.rememberIdentityBox.setChecked(false);
        }
    }

    /**
     * Handles the return from the next screen. MHB.startProc and MHB.fetchPreData are reset, and
     * the password and captcha inputs are cleared, whatever the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        int zero = 2 % 2;
        super.onActivityResult(requestCode, resultCode, intent);
        MHB.startProc = "";
        MHB.fetchPreData = "";
        try {
            this.passwordInput.setText("");
            this.captchaInput.setText("");
        } catch (Exception e) {}
        // On cancel, the activity always finishes and restarts from its own intent. Before that,
        // it either finishes at once when isCloseAppOrToLogin is set, or first clears and restores
        // the form.
        if (resultCode == Activity.RESULT_CANCELED) {
            boolean closeApp = false;
            if (intent != null) {
                int step = branchState + 101;
                branchCounter = step % 128;
                int parity = step % 2;
                // The 68 and 33 values only stand for whether extras exist; getBoolean is read
                // only when they do.
                if ((intent.getExtras() != null ? 68 : 33) == 68) {
                    closeApp = intent.getExtras().getBoolean("isCloseAppOrToLogin", false);
                }
            }
            if (closeApp) {
                int step = branchCounter + 65;
                branchState = step % 128;
                int parity = step % 2;
                finish();
            } else {
                clearForm();
                restoreSavedCards();
                int step = branchState + 85;
                branchCounter = step % 128;
                int parity = step % 2;
            }
            finish();
            startActivity(getIntent());
            return;
        }
        // Any other result code keeps this instance and refreshes the form in place.
        clearForm();
        restoreSavedCards();
    }

    /**
     * Sends the login request. The parameters start as a copy of MHB.localUseData, so the shared
     * map is not changed. The decoded string becomes the key for the ID number, and the card
     * number is sent without dashes.
     */
    private void login(String idNo, String cardNo, String password, boolean manual) {
        int zero = 2 % 2;
        HashMap params = new HashMap(MHB.localUseData);
        String plainCardNo = cardNo.replaceAll("-", "");
        // Any exception while filling the parameters is swallowed, so the request is still sent
        // with whatever was already added.
        try {
            int offset = -1 - TextUtils.lastIndexOf("", '0', 0, 0);
            char seed = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 12055);
            Object[] out = new Object[1];
            decryptString(offset, "", "", seed, "", out);
            params.put(((String) out[0]).intern(), idNo);
            params.put("", plainCardNo);
            params.put("", password);
            int step = branchCounter + 67;
            branchState = step % 128;
            int parity = step % 2;
        } catch (Exception e) {
        }
        // Sends the parameters as an HTTP POST to ApiConfig.loginEndpoint with an empty extra map.
        // The callback keeps the dash-free card number, the ID, the password and the manual flag
        // for handling the response.
        ApiRequest.fetchData(new Object[]{this.activity, ApiConfig.loginEndpoint, params,
                new LoginResultCallback(this, idNo, plainCardNo, password, manual),
                ApiRequest.HttpConnectType.HTTP_POST, new HashMap()}, 1543355126, -1543355116,
                (int) System.currentTimeMillis());
        int step2 = branchState + 69;
        branchCounter = step2 % 128;
        if (step2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Forwards the context to the superclass unchanged; the code around the call only advances the
     * shared counters.
     */
    @Override
    public void attachBaseContext(Context context) {
        int zero = 2 % 2;
        int step = branchCounter + 7;
        branchState = step % 128;
        int parity = step % 2;
        super.attachBaseContext(context);
        int step2 = branchCounter + 69;
        branchState = step2 % 128;
        int parity2 = step2 % 2;
    }

    /**
     * Only forwards to the superclass; the screen is built in initViews.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        int zero = 2 % 2;
        int step = branchState + 107;
        branchCounter = step % 128;
        int parity = step % 2;
        super.onCreate(bundle);
        if (parity != 0) {
            int crash = 62 / 0;
        }
    }

    @Override
    protected void onResume() {
        int zero = 2 % 2;
        int step = branchState + 9;
        branchCounter = step % 128;
        int parity = step % 2;
        super.onResume();
        int step2 = branchState + 99;
        branchCounter = step2 % 128;
        if (step2 % 2 != 0) {
            int crash = 16 / 0;
        }
    }

    @Override
    protected void onPause() {
        int zero = 2 % 2;
        int step = branchState + 119;
        branchCounter = step % 128;
        int parity = step % 2;
        super.onPause();
        if (parity != 0) {
            int crash = 73 / 0;
        }
        int step2 = branchCounter + 111;
        branchState = step2 % 128;
        if (step2 % 2 == 0) {
            int crash = 55 / 0;
        }
    }

    @Override
    public void onStart() {
        int zero = 2 % 2;
        int step = branchCounter + 47;
        branchState = step % 128;
        int parity = step % 2;
        super.onStart();
        int step2 = branchCounter + 89;
        branchState = step2 % 128;
        int parity2 = step2 % 2;
    }

    /**
     * Bridge for the biometric callback; keys sum to 1, which calls login with manual set to
     * false.
     */
    static void accessLogin(LoginActivity loginActivity, String idNo, String cardNo, String password) {
        dispatch(new Object[]{loginActivity, idNo, cardNo, password}, -1331040563, 1331040564, (int) System.currentTimeMillis());
    }

    /**
     * Keys sum to 2, so the ID field's mask follows the flag.
     */
    static void accessIdentityMask(LoginActivity loginActivity, boolean visible) {
        dispatch(new Object[]{loginActivity, Boolean.valueOf(visible)}, -1762789412, 1762789414, (int) System.currentTimeMillis());
    }

    /**
     * Keys sum to 4, which forwards to route 5 for the card field.
     */
    static void accessCardMask(LoginActivity loginActivity, boolean visible) {
        dispatch(new Object[]{loginActivity, Boolean.valueOf(visible)}, 1794327725, -1794327721, (int) System.currentTimeMillis());
    }

    // Decodes a reflected method name from nameBytes.
    private static void decodeName(short start, short count, int base, Object[] out) {
        // Produces 1 − 2·count bytes, so count must be zero or negative. The first byte is 100 −
        // base, and each following byte adds the next source byte, starting at index start + 5, to
        // the running value. Example: count −3 gives 7 bytes, and the loop stops after writing
        // index 6.
        int doubled = count * 2;
        int value = 100 - base;
        int position = start + 4;
        byte[] source = nameBytes;
        byte[] bytes = new byte[1 - doubled];
        int last = 0 - doubled;
        int index;
        if (source == null) {
            index = 0;
            // Only when there are no source bytes does start + 4 also go into the first value.
            value = position + value;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) value;
            int nextIndex = index + 1;
            position++;
            if (index == last) {
                // The hibyte 0 constructor maps each byte to the char with the same value from 0
                // to 255, with no charset decoding.
                out[0] = new String(bytes, 0);
                return;
            }
            byte sourceByte = source[position];
            index = nextIndex;
            value = sourceByte + value;
        }
    }

    /**
     * Fills the static byte source and base; the static initializer calls it before anything else
     * in the class.
     */
    static void initNameBytes() {
        nameBytes = new byte[]{};
        nameBase = 149;
    }

    /**
     * Because the cast to the generic type is erased, any throwable leaves without a throws
     * clause. The RuntimeException return type lets callers write throw sneakyThrow(t) so the
     * compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
