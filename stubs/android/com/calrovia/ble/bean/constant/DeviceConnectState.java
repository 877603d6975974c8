/*
 * Stand-in for the fat-scale SDK's DeviceConnectState (served by no registry), written from VUBleManager
 * and LsBleManager.
 */
package com.calrovia.ble.bean.constant;

public enum DeviceConnectState {
    CONNECTED_SUCCESS,
    DISCONNECTED
}
