/*
 * Sends a POST request built from a copy of localUseData and routes the outcome back into MHB.
 * configure packs six request slots, one of them an anonymous callback, and hands them to
 * ApiRequest.fetchData. On a response, startProc parses it into a map, reads a status entry under
 * a key that decodeField rebuilds at runtime, and compares it with a second decoded value. If they
 * differ, it stores a result code taken from a third decoded key. Parse or lookup failures store
 * "095", the other callback stores "099", and every path that does not throw an Error ends in
 * MHB.finishRequest with the same fileId and preData.
 */
package com.calvazo.mhbsdk;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.pelretia.ApiConfig;
import com.pelretia.ResponseParser;
import com.pelretia.CharState;
import com.pelretia.ReflectionCache;
import com.calvazo.mhbsdk.api.ApiRequest;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;

public class MHB {
  private static MHB instance;
  private Context context;

  /**
   * Each call to configure copies this map into its own request parameters, so the request gets
   * its own map and later changes to this field do not reach it.
   */
  public static HashMap<String, String> localUseData;

  private ProgressDialog progressDialog;
  public static boolean syncing;
  private static MHBAgentTask agentTask;
  public static boolean ready;
  public static String taskTag;
  public static String procName;

  public static ArrayList<HashMap<String, String>> records;

  private static byte[] nameKeyBytes = null;
  private static int nameKeyBase;
  private static int stepA;
  private static int stepB;
  /**
   * configure rewrites this as (flowSeed + 41) % 128 after the request is handed off, so a
   * flowSeed of 0 gives 41.
   */
  static int flowState;
  static int flowSeed;
  private static int flowCounter;

  /**
   * fileId and preData are captured by the callback and passed unchanged to MHB.finishRequest
   * whichever callback method runs.
   */
  private void configure(final int fileId, final String preData) {
    int unused = 2 % 2;
    // Slots are read positionally by ApiRequest.fetchData: 0 context, 1 ApiConfig.fetchData, 2
    // parameter map, 3 callback, 4 HTTP method, 5 null.
    Object[] request = new Object[6];
    HashMap<String, String> param = new HashMap<>(localUseData);
    request[0] = context;
    request[1] = ApiConfig.fetchData;
    request[2] = param;
    // The callback reports through MHB's static helpers, passing this captured instance as the
    // target.
    MHB owner = this;
    // startProc handles a delivered response and configure() handles the other outcome; both
    // decode their map keys through decodeField.
    request[3] = new ApiRequest.ResponseCallback() {
      private static byte[] decodeKeyBytes;
      private static int decodeFlag;
      private static short[] keyTable;
      private static int counterA;
      private static int counterB;
      private static int cursorLimit;
      private static int cursorValue;
      private static int keySeedA;
      private static int keyMaskD;
      private static int keySeedC;
      private static byte[] keyBytes;

      static {
        // Runs first in the static initializer so decodeKeyBytes and decodeFlag are set before any
        // decodeName call.
        initDecodeKeys();
        counterA = 0;
        counterB = 1;
        cursorLimit = 0;
        cursorValue = 1;
        keySeedA = 546751594;
        keyMaskD = 700614922;
        keySeedC = -1055757468;
        // keyBytes is an empty but non-null array, so the bytes != null tests in decodeField pass
        // while loops over it run zero times.
        keyBytes = new byte[]{};
      }

      // Decodes an obfuscated string into result[0]; method lookups go through the reflection cache.
      private static void decodeField(byte mask, int lengthKey, int start, short offset, int stateKey, Object[] result) {
        int padding = 2 % 2;
        CharState state = new CharState();
        StringBuilder builder = new StringBuilder();
        // The current keyMaskD is captured once and passed as the second argument of the cached
        // two-int method.
        int maskD = keyMaskD;
        Throwable failure;
        decode: {
          int length;
          try {
            Object[] args = new Object[2];
            args[1] = maskD;
            args[0] = lengthKey;
            // Reflected methods are cached under fixed int keys: the first call resolves the
            // method on the Class returned by ReflectionCache.configure and stores it, and later
            // calls reuse it.
            Object method = ReflectionCache.methodCache.get(-1158237773);
            if (method == null) {
              // Each sign expression (x < 0 ? -1 : x == 0 ? 0 : 1) yields only -1, 0 or 1, so
              // these arguments stay within one of the literal constants.
              int classKey = TextUtils.indexOf("", "", 0) + 15;
              long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
              float complexToFloat = TypedValue.complexToFloat(0);
              method = ((Class) ReflectionCache.configure(classKey,
                      (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 88,
                      (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)))
                      .getMethod("", int.class, int.class);
              ReflectionCache.methodCache.put(-1158237773, method);
            }
            // The cached two-int method maps lengthKey and keyMaskD to the number of characters to
            // produce.
            length = (Integer) ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            // Any reflection or invocation failure leaves the labeled block and goes to the
            // unwrap-and-rethrow code after it.
            failure = e;
            break decode;
          }
          int adjust;
          // A result of -1 takes the alternate length path, and adjust = 1 later moves the
          // starting read index up by one.
          if (length == -1) {
            int step = counterB + 99;
            counterA = step % 128;
            int parity = step % 2;
            adjust = 1;
          } else {
            adjust = 0;
          }
          if (adjust != 0) {
            int step = counterB + 39;
            counterA = step % 128;
            int parity = step % 2;
            // Each keyBytes entry is passed through a cached int-to-byte method whose name comes
            // from decodeName; with the empty keyBytes the loop body never runs.
            byte[] bytes = keyBytes;
            if (bytes != null) {
              int count = bytes.length;
              byte[] decoded = new byte[count];
              for (int i = 0; i < count; i++) {
                byte value = bytes[i];
                byte decodedValue;
                try {
                  Object[] args = {(int) value};
                  Object method = ReflectionCache.methodCache.get(-910600621);
                  if (method == null) {
                    Class target = (Class) ReflectionCache.configure(16 - Color.red(0),
                            838 - ExpandableListView.getPackedPositionChild(0L),
                            (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 32000));
                    byte nameKey = (byte) 0;
                    byte nameLength = (byte) nameKey;
                    Object[] name = new Object[1];
                    decodeName(nameKey, nameLength, (byte) nameLength, name);
                    method = target.getMethod((String) name[0], int.class);
                    ReflectionCache.methodCache.put(-910600621, method);
                  }
                  decodedValue = (Byte) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                  failure = e;
                  break decode;
                }
                decoded[i] = decodedValue;
              }
              bytes = decoded;
            }
            if (bytes != null) {
              // The parity of counterA + 85 picks one of two formulas, and both read keyBytes at
              // an index produced by the cached two-int method from start and keySeedA.
              int branchStep = counterA + 85;
              counterB = branchStep % 128;
              int value;
              if (branchStep % 2 == 0) {
                byte[] table = keyBytes;
                int seedA = keySeedA;
                int index;
                try {
                  Object[] args = new Object[2];
                  args[1] = seedA;
                  args[0] = start;
                  Object method = ReflectionCache.methodCache.get(-1158237773);
                  if (method == null) {
                    int classKey = Color.green(0) + 15;
                    int nameKey = (byte) KeyEvent.getModifierMetaStateMask() + 90;
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    method = ((Class) ReflectionCache.configure(classKey, nameKey,
                            (char) (complexToFraction > 0.0F ? 1
                            : complexToFraction == 0.0F ? 0 : -1)))
                            .getMethod("", int.class, int.class);
                    ReflectionCache.methodCache.put(-1158237773, method);
                  }
                  index = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                  failure = e;
                  break decode;
                }
                value = (byte) (int) (table[index] * 7005211301085612393L)
                        - (int) (keyMaskD | 0x6137829029c28969L);
              } else {
                byte[] table = keyBytes;
                int seedA = keySeedA;
                int index;
                try {
                  Object[] args = new Object[2];
                  args[1] = seedA;
                  args[0] = start;
                  Object method = ReflectionCache.methodCache.get(-1158237773);
                  if (method == null) {
                    int classKey = Color.green(0) + 15;
                    int nameKey = 89 - View.resolveSizeAndState(0, 0, 0);
                    float complexToFloat = TypedValue.complexToFloat(0);
                    method = ((Class) ReflectionCache.configure(classKey, nameKey,
                            (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)))
                            .getMethod("", int.class, int.class);
                    ReflectionCache.methodCache.put(-1158237773, method);
                  }
                  index = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                  failure = e;
                  break decode;
                }
                value = (byte) (int) (table[index] ^ 0x6137829029c28969L)
                        + (int) (keyMaskD ^ 0x6137829029c28969L);
              }
              length = (byte) value;
            } else {
              // With no byte table, the length comes from keyTable at start plus the masked
              // keySeedA, adjusted by the masked keyMaskD.
              length = (short) ((short) (int) (keyTable[start
                      + (int) (keySeedA ^ 0x6137829029c28969L)] ^ 0x6137829029c28969L)
                      + (int) (keyMaskD ^ 0x6137829029c28969L));
            }
          }
          // A length of zero or less skips all decoding, and result[0] becomes an empty string.
          if (length > 0) {
            int step = counterA + 23;
            counterB = step % 128;
            int parity = step % 2;
            // Reading starts at this index and moves backward with each character (state.index--),
            // so the source entries are consumed in reverse.
            state.index = start + length - 2 + (int) (keySeedA ^ 0x6137829029c28969L) + adjust;
            int seedC = keySeedC;
            Object appended;
            try {
              Object[] args = new Object[4];
              args[3] = builder;
              args[2] = seedC;
              args[1] = stateKey;
              args[0] = state;
              // The four-argument cached method receives state, stateKey, keySeedC and builder;
              // its return value is cast to StringBuilder and gets state.current, which then seeds
              // the loop below.
              Object method = ReflectionCache.methodCache.get(-288674827);
              if (method == null) {
                int classKey = 15 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                int nameKey = (byte) KeyEvent.getModifierMetaStateMask() + 75;
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                method = ((Class) ReflectionCache.configure(classKey, nameKey,
                        (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1)))
                        .getMethod("", Object.class, int.class, int.class, Object.class);
                ReflectionCache.methodCache.put(-288674827, method);
              }
              appended = ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              failure = e;
              break decode;
            }
            ((StringBuilder) appended).append(state.current);
            state.previous = state.current;
            byte[] bytes = keyBytes;
            if (bytes != null) {
              int count = bytes.length;
              byte[] decoded = new byte[count];
              for (int i = 0; i < count; i++) {
                decoded[i] = (byte) (int) (bytes[i] ^ 0x6137829029c28969L);
              }
              bytes = decoded;
            }
            // useBytes selects the source table: 1 reads keyBytes with byte truncation, 0 reads
            // keyTable with short truncation.
            int useBytes;
            if (bytes != null) {
              useBytes = 1;
            } else {
              useBytes = 0;
            }
            state.position = 1;
            // Positions 1 to length - 1 add one character each, so together with the first
            // character the string has exactly length characters.
            while (state.position < length) {
              int loopStep = counterA + 13;
              counterB = loopStep % 128;
              next: {
                short shortValue;
                if (loopStep % 2 == 0) {
                  int trap = 71 / 0;
                  if (useBytes == 0) {
                    shortValue = (short) (int) (keyTable[state.index--] ^ 0x6137829029c28969L);
                    state.current = (char) (state.previous + ((short) (shortValue + offset) ^ mask));
                    break next;
                  }
                } else if (useBytes == 0) {
                  shortValue = (short) (int) (keyTable[state.index--] ^ 0x6137829029c28969L);
                  // Each character is the previous one plus ((entry + offset) ^ mask), a running
                  // sum, so every character depends on all earlier ones; for example, previous 65,
                  // entry 3, offset 0 and mask 0 give 68.
                  state.current = (char) (state.previous + ((short) (shortValue + offset) ^ mask));
                  break next;
                }
                byte byteValue = (byte) (int) (keyBytes[state.index--] ^ 0x6137829029c28969L);
                state.current = (char) (state.previous + ((byte) (byteValue + offset) ^ mask));
                int innerStep = counterB + 59;
                counterA = innerStep % 128;
                int innerParity = innerStep % 2;
              }
              builder.append(state.current);
              state.previous = state.current;
              state.position++;
            }
          }
          result[0] = builder.toString();
          return;
        }
        // Method.invoke wraps exceptions thrown by the target, so the cause is unwrapped when
        // present; Errors and RuntimeExceptions are rethrown as they are and anything else is
        // wrapped in a RuntimeException.
        Throwable cause = failure.getCause();
        if (cause == null) {
          cause = failure;
        }
        if (cause instanceof Error) {
          throw (Error) cause;
        }
        if (cause instanceof RuntimeException) {
          throw (RuntimeException) cause;
        }
        throw new RuntimeException(cause);
      }

      @Override
      public final void startProc(String response) {
        int padding = 2 % 2;
        int step = cursorLimit + 23;
        cursorValue = step % 128;
        int parity = step % 2;
        handled: {
          try {
            AbstractMap result = ResponseParser.makeFile(response);
            // The five decodeField parameters are derived from platform calls on zero or default
            // inputs and offset by literal constants.
            byte statusMask = (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) - 3);
            int statusLength = View.combineMeasuredStates(0, 0) - 92;
            int statusStart = View.resolveSizeAndState(0, 0, 0) - 156519683;
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            short statusOffset = (short) (-45 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
            int statusState = TextUtils.lastIndexOf("", '0') + 388963942;
            Object[] statusKey = new Object[1];
            decodeField(statusMask, statusLength, statusStart, statusOffset, statusState, statusKey);
            // If the map has no entry for the decoded key, status is null, and the equals call
            // below throws a NullPointerException, which the catch turns into code 095.
            String status = (String) result.get(((String) statusKey[0]).intern());
            byte expectedMask = (byte) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) - 10);
            float complexToFloat = TypedValue.complexToFloat(0);
            int expectedLength = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) - 95;
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int expectedStart = -156519677 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
            short expectedOffset = (short) (35 - Gravity.getAbsoluteGravity(0, 0));
            int expectedState = View.combineMeasuredStates(0, 0) + 388963898;
            Object[] expected = new Object[1];
            decodeField(expectedMask, expectedLength, expectedStart, expectedOffset, expectedState, expected);
            // A matching status leaves the result code untouched, but finishRequest still runs
            // after the block.
            if (status.equals(((String) expected[0]).intern())) {
              break handled;
            }
            MHB mhb = owner;
            byte codeMask = (byte) ((byte) KeyEvent.getModifierMetaStateMask() - 2);
            int codeLength = -92 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            int codeStart = -156519683 - (ViewConfiguration.getEdgeSlop() >> 16);
            float complexToFraction1 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            short codeOffset = (short) ((complexToFraction1 > 0.0F ? 1 : complexToFraction1 == 0.0F ? 0 : -1) - 46);
            int codeState = (ViewConfiguration.getJumpTapTimeout() >> 16) + 388963941;
            Object[] codeKey = new Object[1];
            decodeField(codeMask, codeLength, codeStart, codeOffset, codeState, codeKey);
            // On a mismatch, the result code is whatever the map holds under the third decoded
            // key, which may be null if that entry is absent.
            MHB.setResultCode(mhb, (String) result.get(((String) codeKey[0]).intern()));
          } catch (Exception e) {
            MHB.setResultCode(owner, "095");
            break handled;
          }
          int doneStep = cursorValue + 53;
          cursorLimit = doneStep % 128;
          int doneParity = doneStep % 2;
        }
        // Reached after a match, a mismatch or a caught exception, so each of those ends with
        // exactly one finishRequest call.
        MHB.finishRequest(owner, fileId, preData);
      }

      @Override
      public final void configure() {
        int padding = 2 % 2;
        int step = cursorLimit + 95;
        cursorValue = step % 128;
        int parity = step % 2;
        MHB.setResultCode(owner, "099");
        MHB.finishRequest(owner, fileId, preData);
        int doneStep = cursorValue + 53;
        cursorLimit = doneStep % 128;
        if (doneStep % 2 != 0) {
          ((Object) null).hashCode();
          throw null;
        }
      }

      // Builds a method name from decodeKeyBytes into result[0].
      private static void decodeName(short seed, short length, byte offset, Object[] result) {
        int current = seed * 2 + 106;
        int last = length * 4;
        byte[] source = decodeKeyBytes;
        int position = offset * 4 + 4;
        byte[] name = new byte[last + 1];
        int index;
        // When there is no source table, the starting position is added into the running value and
        // then advanced by one.
        if (source == null) {
          int previous = position;
          position++;
          current += previous;
          index = 0;
        } else {
          index = 0;
        }
        while (true) {
          name[index] = (byte) current;
          if (index == last) {
            result[0] = new String(name, 0);
            return;
          }
          index++;
          byte next = source[position];
          position++;
          current = next + current;
        }
      }

      // Called from the callback's static initializer; it sets decodeKeyBytes to an empty array
      // and decodeFlag to 150.
      static void initDecodeKeys() {
        decodeKeyBytes = new byte[]{};
        decodeFlag = 150;
      }
    };
    // The request is sent with POST, and slot 5 is explicitly null.
    request[4] = ApiRequest.HttpConnectType.HTTP_POST;
    request[5] = null;
    // Hands the six-slot array to ApiRequest.fetchData with two fixed int arguments and the low 32
    // bits of the current wall-clock time.
    ApiRequest.fetchData(request, 1543355126, -1543355116, (int) System.currentTimeMillis());
    // Runs right after the request is handed off, so it does not wait for either callback method.
    int step = flowSeed + 41;
    flowState = step % 128;
    int parity = step % 2;
  }
}
