/*
 * Stand-in for the fat-scale SDK's ProtocolType (served by no registry), written from VUBleManager
 * and LsBleManager.
 */
package com.calrovia.ble.bean.constant;

public enum ProtocolType {
    A3,
    A6
}
