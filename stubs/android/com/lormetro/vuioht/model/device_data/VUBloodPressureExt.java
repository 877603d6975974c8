/*
 * Stand-in for the BLE SDK's tri-state flag (served by no registry), written from the blood
 * pressure processors and VUBleManager: NONE means the device does not report the flag.
 */
package com.lormetro.vuioht.model.device_data;

public enum VUBloodPressureExt {
    TRUE,
    FALSE,
    NONE
}
