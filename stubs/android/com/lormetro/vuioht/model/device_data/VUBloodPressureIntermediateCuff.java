/*
 * Stand-in for the BLE SDK's cuff-pressure reading (served by no registry), written from the blood
 * pressure processors and VUBleManager, which forwards the pressure in mmHg.
 */
package com.lormetro.vuioht.model.device_data;

public class VUBloodPressureIntermediateCuff extends AbsDeviceData {
    private int intermediateCuff;

    public int getIntermediateCuff() {
        return intermediateCuff;
    }

    public void setIntermediateCuff(int intermediateCuff) {
        this.intermediateCuff = intermediateCuff;
    }
}
