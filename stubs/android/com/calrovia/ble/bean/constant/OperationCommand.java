/*
 * Stand-in for the fat-scale SDK's OperationCommand (served by no registry), written from VUBleManager
 * and LsBleManager.
 */
package com.calrovia.ble.bean.constant;

public enum OperationCommand {
    CMD_DEVICE_ID,
    CMD_PAIRED_CONFIRM
}
