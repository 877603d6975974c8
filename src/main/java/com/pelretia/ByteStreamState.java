/* State of one of the SDK's string decoders, with the fields its caller uses; it decodes nothing. */
package com.pelretia;

public class ByteStreamState {
    public int configure;
    public int startProc;
    public char fetchData;
    public char makeFile;
}
