/*
 * Stand-in for the fat-scale SDK's body composition result (served by no registry), written from
 * VUBleManager.applyBodyComposition: ratios in percent, bone in kg.
 */
package com.calrovia.ble.bean;

public class WeightAppendData {
    private final double bodyFatRatio;
    private final double bodyWaterRatio;
    private final double boneDensity;
    private final double muscleMassRatio;
    private final double proteinContent;

    public WeightAppendData(double bodyFatRatio, double bodyWaterRatio, double boneDensity,
                            double muscleMassRatio, double proteinContent) {
        this.bodyFatRatio = bodyFatRatio;
        this.bodyWaterRatio = bodyWaterRatio;
        this.boneDensity = boneDensity;
        this.muscleMassRatio = muscleMassRatio;
        this.proteinContent = proteinContent;
    }

    public double getBodyFatRatio() {
        return bodyFatRatio;
    }

    public double getBodyWaterRatio() {
        return bodyWaterRatio;
    }

    public double getBoneDensity() {
        return boneDensity;
    }

    public double getMuscleMassRatio() {
        return muscleMassRatio;
    }

    public double getProteinContent() {
        return proteinContent;
    }
}
