package com.pelretia;

public final class CharState {
  public int count;
  public int offset;
  public char current;
  public char previous;
}
