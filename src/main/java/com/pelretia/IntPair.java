package com.pelretia;

/**
 * Holds two int values
 */
public final class IntPair {

  public int first;
  public int second;
  public int configure;
  public int fetchPreData;
}
