/*
 * Mutable parse state: positions, counters, current and previous characters, and row/column slots
 * for two characters.
 */
package com.pelretia;

public final class ParseState {
  public int depth;
  public int start;
  public int mark;
  public int end;
  public int count;
  public char current;
  public char previous;
  public int index;
  public int position;
  public char first;
  public char second;
  public int firstRow;
  public int firstColumn;
  public int secondRow;
  public int secondColumn;
}
