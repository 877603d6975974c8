/*
 * Stand-in for the fat-scale SDK's PairedConfirmState (served by no registry), written from VUBleManager
 * and LsBleManager.
 */
package com.calrovia.ble.bean.constant;

public enum PairedConfirmState {
    PAIRING_SUCCESS,
    PAIRING_FAIL
}
