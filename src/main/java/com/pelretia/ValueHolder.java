/*
 * Mutable box for one int value, read and written through its public field.
 */
package com.pelretia;

public final class ValueHolder {
  public int value;
}
