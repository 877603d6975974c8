/*
 * Stand-in for the fat-scale SDK's SexType (served by no registry), written from VUBleManager
 * and LsBleManager.
 */
package com.calrovia.ble.bean.constant;

public enum SexType {
    MALE,
    FEMALE
}
