/*
 * Stand-in for the BLE SDK's temperature unit (served by no registry), written from the
 * thermometer processors and RossmaxManager.
 */
package com.lormetro.vuioht.model.unit;

public enum VU_TEMPERATURE_UNIT {
    C,
    F
}
