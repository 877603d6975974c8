/*
 * Stand-in for the BLE SDK's Ht100BloodGlucoseProcessor (served by no registry), which
 * VUBleManager only constructs for the HT100 glucose meter (names starting TBMT). It joins the
 * present Ht100Processor, the HT100 flow.
 */
package com.lormetro.vuioht.ble.processor;

import com.lormetro.vuioht.bloodpressure.Ht100Processor;

public class Ht100BloodGlucoseProcessor extends Ht100Processor {
    public Ht100BloodGlucoseProcessor(String id) {
        super(id);
    }
}
