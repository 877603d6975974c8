/*
 * Stand-in for the fat-scale SDK's weight reading (served by no registry), written from
 * VUBleManager: weight in kg, impedance in ohms, utc in epoch seconds, the SDK's device id.
 */
package com.calrovia.ble.bean;

public class WeightData_A3 {
    private final String deviceId;
    private final double weight;
    private final double impedance;
    private final long utc;

    public WeightData_A3(String deviceId, double weight, double impedance, long utc) {
        this.deviceId = deviceId;
        this.weight = weight;
        this.impedance = impedance;
        this.utc = utc;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public double getWeight() {
        return weight;
    }

    public double getImpedance() {
        return impedance;
    }

    public long getUtc() {
        return utc;
    }
}
