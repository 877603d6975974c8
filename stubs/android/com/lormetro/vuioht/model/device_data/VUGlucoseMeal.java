/*
 * Stand-in for the BLE SDK's meal marker (served by no registry), written from the glucose
 * processors.
 */
package com.lormetro.vuioht.model.device_data;

public enum VUGlucoseMeal {
    BEFORE_MEAL,
    AFTER_MEAL,
    NO_DEFINE
}
