/*
 * Stand-in for the fat-scale SDK's DeviceRegisterState (served by no registry), written from VUBleManager
 * and LsBleManager.
 */
package com.calrovia.ble.bean.constant;

public enum DeviceRegisterState {
    NORMAL_UNREGISTER
}
