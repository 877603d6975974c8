/*
 * Mutable box for one length value, updated through its public field.
 */
package com.pelretia;

public final class LengthHolder {
  public int length;
}
