/*
 * Stand-in for the fat-scale SDK's DeviceType (served by no registry), written from VUBleManager
 * and LsBleManager.
 */
package com.calrovia.ble.bean.constant;

public enum DeviceType {
    FAT_SCALE
}
