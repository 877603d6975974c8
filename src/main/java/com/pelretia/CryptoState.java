/* State of one of the SDK's string decoders, with the fields its caller uses; it decodes nothing. */
package com.pelretia;

public class CryptoState {
    public int index;
    public char current;
}
