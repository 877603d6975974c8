/*
 * Stand-in for the BLE SDK's weight reading (served by no registry), written from VUBleManager,
 * which fills weight and body composition, and RossmaxManager, which reads the weight.
 */
package com.lormetro.vuioht.model.device_data;

public class VUWeight extends AbsDeviceData {
    private double weight;
    private double BMI;
    private double basalMetabolism;
    private double bodyFat;
    private double bodyWater;
    private double boneDensity;
    private double muscleMass;
    private double proteinContent;
    private int visceralFat;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setBMI(double BMI) {
        this.BMI = BMI;
    }

    public void setBasalMetabolism(double basalMetabolism) {
        this.basalMetabolism = basalMetabolism;
    }

    public void setBodyFat(double bodyFat) {
        this.bodyFat = bodyFat;
    }

    public void setBodyWater(double bodyWater) {
        this.bodyWater = bodyWater;
    }

    public void setBoneDensity(double boneDensity) {
        this.boneDensity = boneDensity;
    }

    public void setMuscleMass(double muscleMass) {
        this.muscleMass = muscleMass;
    }

    public void setProteinContent(double proteinContent) {
        this.proteinContent = proteinContent;
    }

    public void setVisceralFat(int visceralFat) {
        this.visceralFat = visceralFat;
    }
}
