/*
 * Stand-in for the BLE SDK's temperature reading (served by no registry), written from the
 * thermometer processors (hundredths of a degree in the device's unit) and RossmaxManager, which
 * asks for it in Celsius.
 */
package com.lormetro.vuioht.model.device_data;

import com.lormetro.vuioht.model.unit.VU_TEMPERATURE_UNIT;

public class VUTemperature extends AbsDeviceData {
    private int degree_x100;
    private VU_TEMPERATURE_UNIT unit = VU_TEMPERATURE_UNIT.C;
    private VUTemperaturePart temperaturePart;

    public void setDegree_x100(int degree_x100) {
        this.degree_x100 = degree_x100;
    }

    public void setUnit(VU_TEMPERATURE_UNIT unit) {
        this.unit = unit;
    }

    public void setTemperaturePart(VUTemperaturePart temperaturePart) {
        this.temperaturePart = temperaturePart;
    }

    // For example 9860 in F is 98.6 °F, 37.0 °C.
    public double getTemperature(VU_TEMPERATURE_UNIT wanted) {
        double value = degree_x100 / 100.0;
        if (wanted == unit) {
            return value;
        }
        return wanted == VU_TEMPERATURE_UNIT.C ? (value - 32) * 5 / 9 : value * 9 / 5 + 32;
    }
}
