/* State of one of the SDK's string decoders, with the fields its caller uses; it decodes nothing. */
package com.pelretia;

public class KeyStreamState {
    public int fetchPreData;
    public char configure;
}
