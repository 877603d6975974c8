/*
 * Stand-in for the BLE SDK's Sb210OldPulseOximeterProcessor (served by no registry), which VUBleManager only
 * constructs for the older SB210 oximeter (names containing RM_SP BT). See ServiceNotifyProcessor.
 */
package com.lormetro.vuioht.ble.processor;

public class Sb210OldPulseOximeterProcessor extends ServiceNotifyProcessor {
    public Sb210OldPulseOximeterProcessor(String id) {
        super(id, "6e40f680-b5a3-f393-e0a9-e50e24dcca9e");
    }
}
