/*
 * Stand-in for the BLE SDK's measurement site (served by no registry), written from the
 * thermometer processors.
 */
package com.lormetro.vuioht.model.device_data;

public enum VUTemperaturePart {
    OBJECT,
    ARMPIT,
    BODY_GENERAL,
    EAR,
    MOUTH,
    TYMPANUM,
    FOREHEAD
}
