/*
 * Stand-in for the BLE SDK's RmBpmBloodPressureProcessor (served by no registry), which
 * VUBleManager only constructs for the blood pressure monitor named RM_BPM. It joins the present
 * BloodPressureProcessor, the other Rossmax protocol on the same services.
 */
package com.lormetro.vuioht.ble.processor;

import com.lormetro.vuioht.bloodpressure.BloodPressureProcessor;

public class RmBpmBloodPressureProcessor extends BloodPressureProcessor {
    public RmBpmBloodPressureProcessor(String id) {
        super(id);
    }
}
