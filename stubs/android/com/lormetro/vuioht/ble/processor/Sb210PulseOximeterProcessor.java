/*
 * Stand-in for the BLE SDK's Sb210PulseOximeterProcessor (served by no registry), which VUBleManager only
 * constructs for the SB210 oximeter (names containing RM_SPO2). See ServiceNotifyProcessor.
 */
package com.lormetro.vuioht.ble.processor;

public class Sb210PulseOximeterProcessor extends ServiceNotifyProcessor {
    public Sb210PulseOximeterProcessor(String id) {
        super(id, "6e40f680-b5a3-f393-e0a9-e50e24dcca9e");
    }
}
