package com.pelretia;

public final class ParseState {
  public int depth;
  public int start;
  public int mark;
  public int end;
  public int count;
  public char current;
  public char previous;
}
