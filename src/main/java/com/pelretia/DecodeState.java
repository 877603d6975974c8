/* State of one of the SDK's string decoders, with the fields its caller uses; it decodes nothing. */
package com.pelretia;

public class DecodeState {
    public int index;
    public int position;
    public int makeFile;
}
