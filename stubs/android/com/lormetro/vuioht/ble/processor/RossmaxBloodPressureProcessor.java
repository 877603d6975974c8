/*
 * Stand-in for the BLE SDK's RossmaxBloodPressureProcessor (served by no registry), which
 * VUBleManager only constructs for the blood pressure monitor named ROSSMAX. It joins the present
 * X5BloodPressureProcessor, the Rossmax X5 protocol (Blood Pressure service plus vendor service
 * 0x1210).
 */
package com.lormetro.vuioht.ble.processor;

import com.lormetro.vuioht.bloodpressure.X5BloodPressureProcessor;

public class RossmaxBloodPressureProcessor extends X5BloodPressureProcessor {
    public RossmaxBloodPressureProcessor(String id) {
        super(id);
    }
}
