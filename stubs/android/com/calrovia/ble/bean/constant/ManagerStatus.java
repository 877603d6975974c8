/*
 * Stand-in for the fat-scale SDK's ManagerStatus (served by no registry), written from VUBleManager
 * and LsBleManager.
 */
package com.calrovia.ble.bean.constant;

public enum ManagerStatus {
    FREE,
    DEVICE_SEARCH,
    DEVICE_PAIR,
    DATA_RECEIVE
}
