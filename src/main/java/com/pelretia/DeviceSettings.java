/*
 * Holds five public int fields and one char field, with no methods.
 */
package com.pelretia;

public final class DeviceSettings {
    public int first;

    public int second;

    public int third;
    public int startProc;
    public char configure;
    public int fetchPreData;
}
