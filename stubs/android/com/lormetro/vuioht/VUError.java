/*
 * Stand-in for the BLE SDK's error record (served by no registry), written from the processors
 * that fill it and VUBleManager, which logs it.
 */
package com.lormetro.vuioht;

public class VUError {
    private int code;
    private String msg;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "VUError{code=" + code + ", msg=" + msg + "}";
    }
}
