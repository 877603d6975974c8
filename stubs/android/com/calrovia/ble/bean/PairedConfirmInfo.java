/*
 * Stand-in for the fat-scale SDK's pairing answer (served by no registry), written from
 * VUBleManager, which confirms with user number 0.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PairedConfirmState;

public class PairedConfirmInfo {
    private final PairedConfirmState state;
    private int userNumber;

    public PairedConfirmInfo(PairedConfirmState state) {
        this.state = state;
    }

    public PairedConfirmState getState() {
        return state;
    }

    public void setUserNumber(int userNumber) {
        this.userNumber = userNumber;
    }
}
