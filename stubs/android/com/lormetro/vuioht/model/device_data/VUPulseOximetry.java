/*
 * Stand-in for the BLE SDK's pulse oximetry reading (served by no registry), written from
 * VUBleManager and the pulse oximeter processor that fills it.
 */
package com.lormetro.vuioht.model.device_data;

public class VUPulseOximetry extends AbsDeviceData {
    private int spo2;
    private int pulse;

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }
}
