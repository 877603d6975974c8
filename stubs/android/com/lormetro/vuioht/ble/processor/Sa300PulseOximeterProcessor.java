/*
 * Stand-in for the BLE SDK's Sa300PulseOximeterProcessor (served by no registry), which VUBleManager only
 * constructs for the SA300/SA310 oximeters (service 0xFFF0). See ServiceNotifyProcessor.
 */
package com.lormetro.vuioht.ble.processor;

public class Sa300PulseOximeterProcessor extends ServiceNotifyProcessor {
    public Sa300PulseOximeterProcessor(String id) {
        super(id, "0000fff0-0000-1000-8000-00805f9b34fb");
    }
}
