/*
 * State and key setup of one of the SDK's string decoders (LogoutCallback). The decoded text is
 * the SDK's own hidden string, so decodeKeyed has only its caller's shape and refuses to run.
 */
package com.pelretia;

public class StringDecoder2 {
    public int index;
    public int prevIndex;

    public static char[] decodeKeyed(long key, char[] encoded, int seed) {
        throw new UnsupportedOperationException("the SDK's string is hidden; it is not decoded");
    }
}
