/*
 * Round keys and substitution tables of the SDK's block cipher (BlockTransform, BlockCipher,
 * DecryptingInputStream), which decodes the SDK's hidden data. Only the shape its callers need:
 * no key is expanded and the tables stay empty, so nothing is decoded.
 */
package com.pelretia;

public class KeySchedule {
    public static KeySchedule shared = new KeySchedule(new int[0], 0, true, false);
    public int[] roundKeys = new int[0];
    public int[][] tables = new int[0][];

    public KeySchedule(int[] key, int rounds, boolean decrypt, boolean shareTables) {
    }
}
