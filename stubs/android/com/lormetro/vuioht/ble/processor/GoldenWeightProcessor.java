/*
 * Stand-in for the BLE SDK's GoldenWeightProcessor (served by no registry), which VUBleManager only
 * constructs for golden weight scales (service 0x78A2). See ServiceNotifyProcessor.
 */
package com.lormetro.vuioht.ble.processor;

public class GoldenWeightProcessor extends ServiceNotifyProcessor {
    public GoldenWeightProcessor(String id) {
        super(id, "000078a2-0000-1000-8000-00805f9b34fb");
    }
}
