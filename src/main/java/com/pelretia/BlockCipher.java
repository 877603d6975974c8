package com.pelretia;

/**
 * Feistel-like block cipher used for the two-int round encryption.
 */
public final class BlockCipher {

    /**
     * @param v0      first word
     * @param v1      second word
     * @param forward when false, the round keys are used in reverse order
     * @param rounds  number of Feistel rounds
     * @param key     round keys (the first {@code rounds} entries for the rounds, last two for final)
     * @param sbox    four 256-entry S-box tables
     * @param out     output array; out[0]=v1', out[1]=v0'
     */
    public static void process(int v0, int v1, boolean forward, int rounds, int[] key, int[][] sbox, int[] out) {
        if (!forward) {
            reverse(key);
        }
        for (int i = 0; i < rounds; i++) {
            int afterKeyV0 = v0 ^ key[i];
            int permuted = mix(afterKeyV0, sbox);
            v0 = v1 ^ permuted;
            v1 = afterKeyV0;
        }
        v0 = v0 ^ key[key.length - 2];
        v1 = v1 ^ key[key.length - 1];
        if (!forward) {
            reverse(key);
        }
        out[0] = v1;
        out[1] = v0;
    }

    private static void reverse(int[] key) {
        for (int i = 0; i < key.length / 2; i++) {
            int temp = key[i];
            key[i] = key[key.length - i - 1];
            key[key.length - i - 1] = temp;
        }
    }

    private static int mix(int n, int[][] sbox) {
        return ((sbox[0][n >>> 24] + sbox[1][(n >>> 16) & 0xff])
                ^ sbox[2][(n >>> 8) & 0xff])
                + sbox[3][n & 0xff];
    }
}
