/*
 * Stand-in for the BLE SDK's device-information reading (served by no registry), written from
 * VUBleManager.handleDeviceData and the device-information processor that fills it.
 */
package com.lormetro.vuioht.model.device_data;

public class VUDeviceInfo extends AbsDeviceData {
    private String macAddress;
    private String manufacturer;
    private String model;
    private String serial;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getManufacturer() {
        return manufacturer;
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

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
