/*
 * Mutable record of character-scan counters, positions and characters, with no behaviour of its
 * own.
 */
package com.pelretia;

public final class CharState {
  public int count;
  public int offset;
  public char current;
  public char previous;
  public int index;
  public int position;
  public int pos;
  public int total;
  public char ch;
  public char prev;
}
