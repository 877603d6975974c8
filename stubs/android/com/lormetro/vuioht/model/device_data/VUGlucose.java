/*
 * Stand-in for the BLE SDK's glucose reading (served by no registry), written from the glucose
 * processors and RossmaxManager, which reads the value in mg/dL.
 */
package com.lormetro.vuioht.model.device_data;

public class VUGlucose extends AbsDeviceData {
    private int glucose;
    private VUGlucoseMeal meal = VUGlucoseMeal.NO_DEFINE;

    // mg/dL
    public void setGlucose(int glucose) {
        this.glucose = glucose;
    }

    public int getGlucose_mg_dL() {
        return glucose;
    }

    public void setMeal(VUGlucoseMeal meal) {
        this.meal = meal;
    }
}
