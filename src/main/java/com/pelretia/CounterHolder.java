/*
 * Mutable count-and-index pair with no behaviour, updated through public fields.
 */
package com.pelretia;

public final class CounterHolder {
  public int count;
  public int index;
}
