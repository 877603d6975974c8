/*
 * Stand-in for the BLE SDK's FdkBloodPressureProcessor (served by no registry), which
 * VUBleManager only constructs for the FDK400.4 monitor. Its vendor protocol is not known here;
 * it reads the standard Blood Pressure service (0x1810) through the present
 * BloodPressureProcessor.
 */
package com.lormetro.vuioht.ble.processor;

import com.lormetro.vuioht.bloodpressure.BloodPressureProcessor;

public class FdkBloodPressureProcessor extends BloodPressureProcessor {
    public FdkBloodPressureProcessor(String id) {
        super(id);
    }
}
