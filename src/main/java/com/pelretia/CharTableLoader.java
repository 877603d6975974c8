package com.pelretia;
import java.nio.ByteBuffer;

public class CharTableLoader implements DialogHelper.DialogCallback {
    private static char[] fetchPreData;
    private static long startProc;

    // Decodes the packed character table from its ISO-8859-1 byte form.
    static void fetchPreData() {
        try {
            byte[] buffer = "".getBytes("ISO-8859-1");
            char[] chars = new char[1707];
            ByteBuffer.wrap(buffer).asCharBuffer().get(chars, 0, 1707);
            fetchPreData = chars;
            startProc = -3992550814580331776L;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
