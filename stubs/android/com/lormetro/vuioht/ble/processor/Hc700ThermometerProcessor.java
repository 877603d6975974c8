/*
 * Stand-in for the BLE SDK's Hc700ThermometerProcessor (served by no registry), which
 * VUBleManager only constructs for the HC700 thermometer (name RM_FH). It joins the present
 * Hc700Processor, the HC700 protocol.
 */
package com.lormetro.vuioht.ble.processor;

import com.lormetro.vuioht.bloodpressure.Hc700Processor;

public class Hc700ThermometerProcessor extends Hc700Processor {
    public Hc700ThermometerProcessor(String id) {
        super(id);
    }
}
