/*
 * State of HostCallback's string decoder. The decoded text is the SDK's own hidden string, so
 * prepare has only its caller's shape and refuses to run.
 */
package com.calvazo;

public class DecodeState {
    public int index;
    public int position;

    public static char[] prepare(long key, char[] encoded, int seed) {
        throw new UnsupportedOperationException("the SDK's string is hidden; it is not decoded");
    }
}
