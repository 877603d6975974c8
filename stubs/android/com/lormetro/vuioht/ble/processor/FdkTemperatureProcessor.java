/*
 * Stand-in for the BLE SDK's FdkTemperatureProcessor (served by no registry), which VUBleManager
 * only constructs for the FDK 300.4 thermometer. Its vendor protocol is not known here; it reads
 * the standard Health Thermometer service through ThermometerProcessor.
 */
package com.lormetro.vuioht.ble.processor;

public class FdkTemperatureProcessor extends ThermometerProcessor {
    public FdkTemperatureProcessor(String id) {
        super(id);
    }
}
