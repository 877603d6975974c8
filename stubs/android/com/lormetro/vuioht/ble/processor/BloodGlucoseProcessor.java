/*
 * Stand-in for the BLE SDK's BloodGlucoseProcessor (served by no registry), which VUBleManager
 * only constructs for standard glucose meters (service 0x1808): the Glucose Profile flow of
 * BloodPressureHandler.
 */
package com.lormetro.vuioht.ble.processor;

import com.lormetro.vuioht.bloodpressure.BloodPressureHandler;

public class BloodGlucoseProcessor extends BloodPressureHandler {
    public BloodGlucoseProcessor(String id) {
        super(id);
    }
}
