/*
 * Stand-in for the BLE SDK's device information record (served by no registry), written from
 * VUBleManager, which fills it from device-information readings and reads the model back.
 */
package com.lormetro.vuioht;

public class DeviceInfo {
    private String id;
    private String manufacturer;
    private String model;
    private String serial;

    public void setId(String id) {
        this.id = id;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
