/* State of one of the SDK's string decoders, with the fields its caller uses; it decodes nothing. */
package com.pelretia;

public class PairState {
    public int index;
    public char firstChar;
    public char secondChar;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
}
