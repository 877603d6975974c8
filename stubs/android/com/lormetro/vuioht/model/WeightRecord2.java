/*
 * Stand-in for the BLE SDK's stored scale reading (served by no registry), written from
 * VUBleManager, which keeps every fat-scale reading through MeasurementStore.
 */
package com.lormetro.vuioht.model;

public class WeightRecord2 {
    private double weight;
    private double impedance;
    private long utc;

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setImpedance(double impedance) {
        this.impedance = impedance;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }
}
