package com.pelretia;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.calvazo.mhbsdk.MHB;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReflectiveJsonRequest extends JsonRequest<JSONObject> {

  private static byte[] keyBytes;
  private static int SALT;
  private static int sPosA;
  private static int sPosB;
  private static int stateA;
  private static int stateB;
  private static char[] charTable;
  private static long seed;
  static {
      ReflectiveJsonRequest.initKeys();
      sPosA = 0;
      sPosB = 1;
      stateA = 0;
      stateB = 1;
      charTable = new char[]{};
      seed = -1328096401956976044L;
  }

  public ReflectiveJsonRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
    super(method, url, requestBody, listener, errorListener);
  }

  // Builds a text from the two handles and passes it, with a decoded tag, to PreDataReceiver.
  public static void sendPreData(long handleA, long handleB) {
      try {
          int unused = 2 % 2;
          int counter = stateB + 103;
          stateA = counter % 128;
          long handle;
          Object decoded;
          if (counter % 2 != 0) {
              handle = handleA | handleB >>> 86;
              MHB.class.getField("fetchData").setBoolean(null, true);
              int offset = ViewConfiguration.getTapTimeout() * 40;
              long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
              int length = 100 >> (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1);
              double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
              char key = (char) (32244
                      << (degrees > 1.0 ? 1 : degrees == 1.0 ? 0 : -1));
              Object[] out = new Object[1];
              decodeChars(offset, length, key, out);
              decoded = out[0];
          } else {
              handle = handleA ^ handleB << 32;
              MHB.class.getField("fetchData").setBoolean(null, true);
              int offset = ViewConfiguration.getTapTimeout() >> 16;
              long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
              int length = 6 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1);
              double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
              char key = (char) ((degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)
                      + 4533);
              Object[] out = new Object[1];
              decodeChars(offset, length, key, out);
              decoded = out[0];
          }
          String tag = (String) decoded;
          int next = stateA + 57;
          stateB = next % 128;
          int parity = next % 2;
          Throwable error;
          build: {
              Object builder;
              try {
                  builder = StringBuilder.class.getDeclaredConstructor(null).newInstance(null);
              } catch (Throwable t) {
                  error = t;
                  break build;
              }
              int partOffset = KeyEvent.keyCodeFromString("") + 5;
              int partLength = TextUtils.indexOf("", "") + 17;
              char partKey = (char) (-1 - TextUtils.indexOf("", '0', 0));
              Object[] partOut = new Object[1];
              decodeChars(partOffset, partLength, partKey, partOut);
              String part = (String) partOut[0];
              try {
                  Object[] partArgs = {part};
                  int firstOffset = 22 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                  int firstLength = Color.red(0) + 6;
                  char firstKey = (char) (ExpandableListView.getPackedPositionChild(0L) + 18723);
                  Object[] firstMethod = new Object[1];
                  decodeChars(firstOffset, firstLength, firstKey, firstMethod);
                  Object partial = StringBuilder.class.getMethod((String) firstMethod[0], String.class).invoke(builder, partArgs);
                  Object[] handleArgs = {handle};
                  int secondOffset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 22;
                  float maxVolume = AudioTrack.getMaxVolume();
                  int secondLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 5;
                  char secondKey = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 18722);
                  Object[] secondMethod = new Object[1];
                  decodeChars(secondOffset, secondLength, secondKey, secondMethod);
                  Object combined = StringBuilder.class.getMethod((String) secondMethod[0], long.class).invoke(partial, handleArgs);
                  float minVolume = AudioTrack.getMinVolume();
                  int thirdOffset = 28 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                  int thirdLength = 8 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                  long cpuTime = android.os.Process.getElapsedCpuTime();
                  char thirdKey = (char) ((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 23284);
                  Object[] thirdMethod = new Object[1];
                  decodeChars(thirdOffset, thirdLength, thirdKey, thirdMethod);
                  Object text = StringBuilder.class.getMethod((String) thirdMethod[0], null).invoke(combined, null);
                  Object[] args = new Object[2];
                  args[1] = text;
                  args[0] = tag;
                  PreDataReceiver.class.getMethod("fetchPreData", String.class, String.class).invoke(null, args);
                  return;
              } catch (Throwable t) {
                  error = t;
              }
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

  // Decodes a string of the given length from the character table, starting at offset.
  private static void decodeChars(int offset, int length, char key, Object[] out) {
      try {
          int unused = 2 % 2;
          DecodeState state = new DecodeState();
          long[] values = new long[length];
          state.index = 0;
          Throwable error;
          decode: while (true) {
              if (state.index >= length) {
                  char[] chars = new char[length];
                  state.index = 0;
                  while (state.index < length) {
                      int counter = sPosB + 67;
                      sPosA = counter % 128;
                      int parity = counter % 2;
                      chars[state.index] = (char) (int) values[state.index];
                      try {
                          Object[] args = new Object[2];
                          args[1] = state;
                          args[0] = state;
                          Object method = DynamicLoader.methodCache.get(-747239923);
                          if (method == null) {
                              long uptime = SystemClock.uptimeMillis();
                              float friction = ViewConfiguration.getScrollFriction();
                              Class type = (Class) DynamicLoader.loadClass(17
                                      - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1),
                                      529 - (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1),
                                      (char) (54335 - ImageFormat.getBitsPerPixel(0)));
                              byte first = (byte) 0;
                              byte second = (byte) (first + 1);
                              Object[] name = new Object[1];
                              decodeBytes(first, second, (byte) (second - 1), name);
                              method = type.getMethod((String) name[0], Object.class, Object.class);
                              DynamicLoader.methodCache.put(-747239923, method);
                          }
                          ((java.lang.reflect.Method) method).invoke(null, args);
                      } catch (Throwable t) {
                          error = t;
                          break decode;
                      }
                      int after = sPosA + 79;
                      sPosB = after % 128;
                      int afterParity = after % 2;
                  }
                  String result = new String(chars);
                  int done = sPosA + 1;
                  sPosB = done % 128;
                  int doneParity = done % 2;
                  out[0] = result;
                  return;
              }
              int counter = sPosB + 75;
              sPosA = counter % 128;
              int parity = counter % 2;
              int position = state.index;
              char encoded = charTable[offset + state.index];
              long charValue;
              try {
                  Object[] args = {(int) encoded};
                  Object method = DynamicLoader.methodCache.get(-302242930);
                  if (method == null) {
                      method = ((Class) DynamicLoader.loadClass(14 - View.resolveSizeAndState(0, 0, 0), -16777112 - Color.rgb(0, 0, 0),
                              (char) Color.alpha(0))).getMethod("", int.class);
                      DynamicLoader.methodCache.put(-302242930, method);
                  }
                  charValue = (Long) ((java.lang.reflect.Method) method).invoke(null, args);
              } catch (Throwable t) {
                  error = t;
                  break;
              }
              long positionValue = state.index;
              long seedValue = ReflectiveJsonRequest.seed;
              long mixed;
              try {
                  Object[] args = new Object[4];
                  args[3] = (int) key;
                  args[2] = seedValue;
                  args[1] = positionValue;
                  args[0] = charValue;
                  Object method = DynamicLoader.methodCache.get(-77313392);
                  if (method == null) {
                      int typeOffset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 16;
                      long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                      Class type = (Class) DynamicLoader.loadClass(typeOffset,
                              529 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1),
                              (char) (54336 - (ViewConfiguration.getWindowTouchSlop() >> 8)));
                      byte first = (byte) 0;
                      byte second = first;
                      Object[] name = new Object[1];
                      decodeBytes(first, second, second, name);
                      method = type.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                      DynamicLoader.methodCache.put(-77313392, method);
                  }
                  mixed = (Long) ((java.lang.reflect.Method) method).invoke(null, args);
              } catch (Throwable t) {
                  error = t;
                  break;
              }
              values[position] = mixed;
              try {
                  Object[] args = new Object[2];
                  args[1] = state;
                  args[0] = state;
                  Object method = DynamicLoader.methodCache.get(-747239923);
                  if (method == null) {
                      Class type = (Class) DynamicLoader.loadClass(TextUtils.lastIndexOf("", '0', 0) + 17,
                              KeyEvent.getDeadChar(0, 0) + 528, (char) (TextUtils.getOffsetAfter("", 0) + 54336));
                      byte first = (byte) 0;
                      byte second = (byte) (first + 1);
                      Object[] name = new Object[1];
                      decodeBytes(first, second, (byte) (second - 1), name);
                      method = type.getMethod((String) name[0], Object.class, Object.class);
                      DynamicLoader.methodCache.put(-747239923, method);
                  }
                  ((java.lang.reflect.Method) method).invoke(null, args);
                  continue;
              } catch (Throwable t) {
                  error = t;
              }
              break;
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

  @Override
  protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
      int unused = 2 % 2;
      Response<JSONObject> result;
      try {
          String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
          result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
      } catch (UnsupportedEncodingException e) {
          return Response.error(new ParseError(e));
      } catch (JSONException e) {
          return Response.error(new ParseError(e));
      }
      int counter = stateB + 21;
      stateA = counter % 128;
      if (counter % 2 != 0) {
          ((Object) null).hashCode();
          throw null;
      }
      return result;
  }

  // Decodes a string from keyBytes by running differences.
  private static void decodeBytes(int indexSeed, int valueSeed, short lengthSeed, Object[] out) {
      int value = 105 - valueSeed * 2;
      int index = 4 - indexSeed * 2;
      int length = lengthSeed * 4 + 1;
      byte[] source = keyBytes;
      byte[] result = new byte[length];
      fill: {
          int step;
          int written;
          if (source == null) {
              value = index;
              step = length;
              written = 0;
          } else {
              int position = 0;
              written = position + 1;
              result[position] = (byte) value;
              if (written == length) {
                  break fill;
              }
              step = source[index];
          }
          while (true) {
              index++;
              value += -step;
              int position = written;
              written = position + 1;
              result[position] = (byte) value;
              if (written == length) {
                  break;
              }
              step = source[index];
          }
      }
      out[0] = new String(result, 0);
  }

  private static void initKeys() {
    keyBytes = new byte[]{};
    SALT = 251;
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
  }
}
