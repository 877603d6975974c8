package com.pelretia;

/**
 * Holds two int values
 */
public final class IntPairHolder {

  public int first;
  public int second;
  public int index;
  public int total;
  public int size;
}
