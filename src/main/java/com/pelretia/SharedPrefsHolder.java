/*
 * Mutable box holding one SharedPreferences reference, assigned and read by callers.
 */
package com.pelretia;

import android.content.SharedPreferences;

public final class SharedPrefsHolder {
  public SharedPreferences preferences;
}
