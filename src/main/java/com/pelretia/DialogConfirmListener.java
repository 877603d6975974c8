/*
 * Runs when the user confirms the stop dialog. It copies the shared request fields from
 * MHB.localUseData and adds two entries whose keys buildPayload assembles at run time. It then
 * adds the period dates and a list of PreAuthCategory objects taken from the activity's
 * preAuthData, and posts the map with ApiRequest.fetchData. The reply goes to LogoutCallback,
 * which holds this listener to reach back to the activity. buildPayload gets its helpers by
 * reflection, and ReflectionCache stores each Method under an integer id so later calls reuse it.
 */
package com.pelretia;

import android.content.DialogInterface;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.calvazo.mhbsdk.MHB;
import com.calvazo.mhbsdk.api.ApiRequest;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DialogConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Gives access to the AppointmentViewActivity whose preAuthData and Activity reference the
     * request uses.
     */
    final StopButtonListener stopButtonListener;

    DialogConfirmListener(StopButtonListener stopButtonListener) {
        this.stopButtonListener = stopButtonListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int unused = 2 % 2;
        // Copying into a new HashMap keeps the entries added below out of the shared
        // MHB.localUseData map.
        AbstractMap<String, Object> apiMap = new HashMap<>(MHB.localUseData);
        // These framework-derived values feed buildPayload's parameters in order: the XOR mask,
        // the argument for the length lookup, the table index, the per-char shift and the seed for
        // the first-char helper.
        byte firstMask = (byte) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 88);
        int firstLookup = (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 20;
        int firstIndex = (byte) KeyEvent.getModifierMetaStateMask() + 682388879;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        short firstShift = (short) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        int firstSeed = -507964313 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] firstKey = new Object[1];
        // The built key comes back through a one-element array because buildPayload returns void.
        buildPayload(firstMask, firstLookup, firstIndex, firstShift, firstSeed, firstKey);
        // intern returns the canonical instance of the built key. The map lookup itself depends
        // only on equals.
        apiMap.put(((String) firstKey[0]).intern(), MHB.startProc);
        byte secondMask = (byte) (-122 - View.getDefaultSize(0, 0));
        int secondLookup = TextUtils.lastIndexOf("", '0') - 19;
        int secondIndex = 682388884 + (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        short secondShift = (short) View.resolveSizeAndState(0, 0, 0);
        int secondSeed = -507964313 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] secondKey = new Object[1];
        buildPayload(secondMask, secondLookup, secondIndex, secondShift, secondSeed, secondKey);
        apiMap.put(((String) secondKey[0]).intern(), MHB.fetchPreData);

        apiMap.put("", "");

        // 開始日期
        apiMap.put("sPreAuthDateS", stopButtonListener.activity.preAuthData.get("oPreAuthDateS"));
        // 結束日期
        apiMap.put("sPreAuthDateE", stopButtonListener.activity.preAuthData.get("oPreAuthDateE"));

        // 轉換明細List型別
        List<PreAuthCategory> preAuthCategoryList = new ArrayList<>();
        // Only the category code of each sub-entry is sent. The names shown in the list are not
        // part of the request.
        String oPreAuthSub = stopButtonListener.activity.preAuthData.get("oPreAuthSub");
        ArrayList<HashMap<String, String>> oPreAuthSubList = ResponseParser.parseList(oPreAuthSub);
        for (HashMap<String, String> oPreAuthSub1 : oPreAuthSubList) {
            PreAuthCategory preAuthCategory = new PreAuthCategory();
            preAuthCategory.sPreAuthCtgy = oPreAuthSub1.get("oPreAuthCtgy");
            preAuthCategoryList.add(preAuthCategory);
            int counter = indexA + 55;
            indexB = counter % 128;
            int parity = counter % 2;
        }

        apiMap.put("sPreAuthSub", preAuthCategoryList);


        Map<String, String> headerMap = new HashMap<>();

        // The array carries fetchData's inputs by position: Activity, URL, body map, callback,
        // HTTP method and header map. The header map is empty here.
        Object[] apiRequestData = new Object[6];

        apiRequestData[0] = stopButtonListener.activity.activity;
        apiRequestData[1] = ApiConfig.baseUrl;
        apiRequestData[2] = apiMap;
        // LogoutCallback receives this listener so its success and failure handlers can reach the
        // activity and preAuthData.
        apiRequestData[3] = new LogoutCallback(this);
        apiRequestData[4] = ApiRequest.HttpConnectType.HTTP_POST;
        apiRequestData[5] = headerMap;

        // The integer arguments are passed through as given. The last one is the low 32 bits of
        // the current time in milliseconds.
        ApiRequest.fetchData(apiRequestData, 784186708, -784186708, (int) System.currentTimeMillis());

        int counter = indexA + 23;
        indexB = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Builds a String into out[0]. A reflective call with lookup and keyInt gives the length. A
     * result of -1 switches to reading the length from encodedBytes, after a pass that maps each
     * byte through a second helper, or from encodedShorts when no byte table exists. With a
     * positive length, a helper supplies the first char in charState. Each later char is the
     * previous char plus the stored value, shifted and XORed with mask, read backwards from
     * charState.index. A length of zero or less leaves the builder empty.
     */
    private static void buildPayload(byte mask, int lookup, int tableIndex, short shift, int seed, Object[] out) {
        try {
            int unused = 2 % 2;
            CharState charState = new CharState();
            StringBuilder sb = new StringBuilder();
            int key = keyInt;
            int length;
            try {
                // On a cache miss, the class is resolved through ReflectionCache.findClass and the
                // Method is stored. The framework-derived findClass arguments are therefore
                // evaluated only on the first call.
                Object method = ReflectionCache.cache.get(-1158237773);
                if (method == null) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    method = ((Class<?>) ReflectionCache.findClass(16 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                            90 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                            (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1))).getMethod("", int.class, int.class);
                    ReflectionCache.cache.put(-1158237773, method);
                }
                // The resolved method is static, so invoke receives null as its target.
                length = (Integer) ((Method) method).invoke(null, lookup, key);
            } catch (Throwable th) {
                // Method.invoke wraps exceptions from the target in InvocationTargetException.
                // Throwing its cause passes the original exception to the outer catch.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // hasTable is 1 when the lookup returned -1. It is also added into the start index
            // below, which moves that index by one in this case.
            int hasTable = length == -1 ? 1 : 0;
            if (hasTable != 0) {
                byte[] table = encodedBytes;
                if (table != null) {
                    int counter = stateB + 121;
                    stateA = counter % 128;
                    int tableLength;
                    byte[] decodedTable;
                    if (counter % 2 != 0) {
                        tableLength = table.length;
                        decodedTable = new byte[tableLength];
                    } else {
                        tableLength = table.length;
                        decodedTable = new byte[tableLength];
                    }
                    for (int i = 0; i < tableLength; i++) {
                        int loopCounter = stateB + 71;
                        stateA = loopCounter % 128;
                        int loopParity = loopCounter % 2;
                        byte value = table[i];
                        byte decodedValue;
                        try {
                            Object method = ReflectionCache.cache.get(-910600621);
                            if (method == null) {
                                int classId = -16777200 - Color.rgb(0, 0, 0);
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class<?> decoderClass = (Class<?>) ReflectionCache.findClass(classId,
                                        (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 838,
                                        (char) (32000 - View.resolveSizeAndState(0, 0, 0)));
                                byte zero = (byte) 0;
                                byte minusOne = (byte) (zero - 1);
                                Object[] name = new Object[1];
                                decodeKey(zero, minusOne, (byte) (minusOne + 1), name);
                                method = decoderClass.getMethod((String) name[0], int.class);
                                ReflectionCache.cache.put(-910600621, method);
                            }
                            // Each stored byte is replaced by the helper's result, and the decoded
                            // copy then takes the place of table.
                            decodedValue = (Byte) ((Method) method).invoke(null, (int) value);
                        } catch (Throwable th) {
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        decodedTable[i] = decodedValue;
                    }
                    table = decodedTable;
                }
                if (table != null) {
                    byte[] source = encodedBytes;
                    int tableOffset = offset;
                    int position;
                    try {
                        Object method = ReflectionCache.cache.get(-1158237773);
                        if (method == null) {
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            method = ((Class<?>) ReflectionCache.findClass((degrees > 0.0 ? 1
                                    : degrees == 0.0 ? 0 : -1) + 15,
                                    89 - (ViewConfiguration.getWindowTouchSlop() >> 8), (char) Color.blue(0)))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.cache.put(-1158237773, method);
                        }
                        // position picks the entry of encodedBytes that holds the length when a
                        // byte table exists. Otherwise the short form in the else branch is used.
                        position = (Integer) ((Method) method).invoke(null, tableIndex, tableOffset);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    // The byte casts keep only the low eight bits, both of the XOR result and of
                    // the final sum, so this length is at most 127.
                    length = (byte) ((byte) (int) (source[position] ^ 0x6137829029c28969L)
                            + (int) (keyInt ^ 0x6137829029c28969L));
                } else {
                    length = (short) ((short) (int) (encodedShorts[tableIndex
                            + (int) (offset ^ 0x6137829029c28969L)] ^ 0x6137829029c28969L)
                            + (int) (keyInt ^ 0x6137829029c28969L));
                    int counter = stateA + 7;
                    stateB = counter % 128;
                    int parity = counter % 2;
                }
            }
            if (length > 0) {
                int counter = stateB + 33;
                stateA = counter % 128;
                int parity = counter % 2;
                // Start index for the backward walk. For example, tableIndex 10, length 5, an
                // offset term of 2 and hasTable 1 give 16, and the loop then reads indexes 16 down
                // to 13 for the four remaining chars.
                charState.index = tableIndex + length - 2 + (int) (offset ^ 0x6137829029c28969L) + hasTable;
                int seedValue = seedInt;
                Object builder;
                try {
                    Object method = ReflectionCache.cache.get(-288674827);
                    if (method == null) {
                        int classId = 14 - TextUtils.indexOf("", '0', 0, 0);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        method = ((Class<?>) ReflectionCache.findClass(classId, 75 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                                (char) (android.os.Process.myTid() >> 22)))
                                .getMethod("", Object.class, int.class, int.class, Object.class);
                        ReflectionCache.cache.put(-288674827, method);
                    }
                    // The helper receives the state holder, seed, seedInt and the builder, and
                    // returns the builder it worked on. The first char it leaves in charState.ch
                    // is appended next.
                    builder = ((Method) method).invoke(null, charState, seed, seedValue, sb);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                ((StringBuilder) builder).append(charState.ch);
                // prev carries the last char forward because each later char is stored as a
                // difference from it.
                charState.prev = charState.ch;
                byte[] table = encodedBytes;
                if (table != null) {
                    int tableLength = table.length;
                    byte[] decodedTable = new byte[tableLength];
                    for (int i = 0; i < tableLength; i++) {
                        decodedTable[i] = (byte) (int) (table[i] ^ 0x6137829029c28969L);
                    }
                    table = decodedTable;
                }
                int useBytes = table != null ? 1 : 0;
                charState.pos = 1;
                while (charState.pos < length) {
                    if (useBytes != 0) {
                        byte value = (byte) (int) (encodedBytes[charState.index--] ^ 0x6137829029c28969L);
                        // Example: prev 'A' (65) and a step of 3 after the shift and mask give 'D'
                        // (68).
                        charState.ch = (char) (charState.prev + ((byte) (value + shift) ^ mask));
                    } else {
                        short value = (short) (int) (encodedShorts[charState.index--] ^ 0x6137829029c28969L);
                        charState.ch = (char) (charState.prev + ((short) (value + shift) ^ mask));
                    }
                    sb.append(charState.ch);
                    charState.prev = charState.ch;
                    charState.pos++;
                }
            }
            out[0] = sb.toString();
        } catch (Throwable th) {
            // rethrow lets any Throwable leave this method, which declares none, without wrapping
            // it.
            throw rethrow(th);
        }
    }

    /**
     * Builds length*3+1 bytes into out[0]. The first byte is base*2+106, and each next byte adds
     * the keyBytes entry at the following position, starting after start+4. String(byte[], int
     * hibyte) turns each byte into a char whose high byte is 0.
     */
    private static void decodeKey(short length, int start, short base, Object[] out) {
        int last = length * 3;
        int value = base * 2 + 106;
        int position = start + 4;
        byte[] source = keyBytes;
        byte[] result = new byte[last + 1];
        int index = -1;
        if (source == null) {
            value = position + last;
        }
        while (true) {
            index++;
            result[index] = (byte) value;
            position++;
            if (index == last) {
                out[0] = new String(result, 0);
                return;
            }
            value = source[position] + value;
        }
    }

    /**
     * Called first in the static initializer, so keyBytes is set before any decodeKey call.
     */
    static void initKeys() {
        keyBytes = new byte[]{};
        keySeed = 247;
    }

    /**
     * The unchecked cast makes the compiler treat the throw as type T, so checked exceptions pass
     * through undeclared. The RuntimeException return type only lets callers write throw
     * rethrow(th).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static byte[] keyBytes;
    private static int keySeed;
    private static short[] encodedShorts;
    /**
     * These counters are static, so every listener instance updates the same values.
     */
    private static int stateA;
    private static int stateB;
    private static int indexA;
    private static int indexB;

    /**
     * offset, keyInt and seedInt are combined with the fixed long constant, and the int casts keep
     * only the low 32 bits of each result.
     */
    private static int offset;
    private static int keyInt;
    private static int seedInt;
    private static byte[] encodedBytes;

    static {
        // Runs once at class load, before any onClick, so the tables and seeds are in place when
        // buildPayload first runs.
        initKeys();
        stateA = 0;
        stateB = 1;
        indexA = 0;
        indexB = 1;
        offset = -24044773;
        keyInt = 700615034;
        seedInt = 931423589;
        encodedBytes = new byte[]{};
    }
}
