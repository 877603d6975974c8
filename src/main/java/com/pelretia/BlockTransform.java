/*
 * Provides a byte-wise table lookup used as a round function and an in-place word reversal;
 * substitute reads the tables of KeySchedule.shared, which must be filled before it is called.
 */
package com.pelretia;

public final class BlockTransform {

  public int roundKey;
  public int blockIndex;
  public int wordIndex;
  public int left;
  public int right;
  public int index;

  // Round function: one substitution-table lookup per byte of the word, combined as ((t0 + t1) ^ t2) + t3.
  public static int substitute(int wordIndex) {
    // The unsigned shift and the mask give each byte as 0..255, which is always a valid table
    // index.
    int byteIndex1 = wordIndex >>> 24 & 0xff;
    int byteIndex2 = wordIndex >>> 16 & 0xff;
    int byteIndex3 = wordIndex >>> 8 & 0xff;
    int byteIndex4 = wordIndex & 0xff;
    int tableValue1 = KeySchedule.shared.tables[0][byteIndex1];
    int tableValue2 = KeySchedule.shared.tables[1][byteIndex2];
    int tableValue3 = KeySchedule.shared.tables[2][byteIndex3];
    int tableValue4 = KeySchedule.shared.tables[3][byteIndex4];
    return (tableValue1 + tableValue2 ^ tableValue3) + tableValue4;
  }

  public static void reverseWords(int[] words) {
    // Swaps mirrored pairs up to the midpoint; for length 5 the word at index 2 stays put, and
    // empty or one-element arrays are left unchanged.
    for (int i = 0; i < words.length / 2; i++) {
      int temp = words[i];
      words[i] = words[words.length - i - 1];
      words[words.length - i - 1] = temp;
    }
  }
}
