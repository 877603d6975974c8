/*
 * Stand-in for the BLE SDK's glucose record entry (served by no registry), written from
 * Ht100Processor and BloodPressureHandler: one measurement and the meal its context gave it.
 */
package com.lormetro.vuioht.ble.model;

import com.lormetro.vuioht.model.device_data.VUGlucose;
import com.lormetro.vuioht.model.device_data.VUGlucoseMeal;

public class ContextItem {
    public VUGlucose measurement;
    public VUGlucoseMeal parsed;
}
