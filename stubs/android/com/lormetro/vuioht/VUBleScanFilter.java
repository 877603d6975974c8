/*
 * Stand-in for the BLE SDK's scan filter (served by no registry), written from VUBleManager (which
 * matches MAC, name substring and service UUID; a null field matches anything) and RossmaxManager
 * (Builder and the per-family lists). The family lists pair each service UUID with the device
 * names VUBleManager and RossResultAdapter recognise for it.
 */
package com.lormetro.vuioht;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;

public class VUBleScanFilter {
    private static final ParcelUuid BLOOD_PRESSURE = ParcelUuid.fromString("00001810-0000-1000-8000-00805f9b34fb");
    private static final ParcelUuid BLOOD_GLUCOSE = ParcelUuid.fromString("00001808-0000-1000-8000-00805f9b34fb");
    private static final ParcelUuid FAT_SCALE = ParcelUuid.fromString("0000a602-0000-1000-8000-00805f9b34fb");
    private static final ParcelUuid THERMOMETER = ParcelUuid.fromString("00001809-0000-1000-8000-00805f9b34fb");

    private String macAddress;
    private String deviceName;
    private ParcelUuid serviceUuid;

    public String getMacAddress() {
        return macAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public ParcelUuid getServiceUuid() {
        return serviceUuid;
    }

    public static class Builder {
        private final VUBleScanFilter filter = new VUBleScanFilter();

        public Builder setServiceUuid(ParcelUuid serviceUuid) {
            filter.serviceUuid = serviceUuid;
            return this;
        }

        public Builder setDeviceName(String deviceName) {
            filter.deviceName = deviceName;
            return this;
        }

        public VUBleScanFilter build() {
            return filter;
        }
    }

    private static VUBleScanFilter filter(ParcelUuid uuid, String name) {
        return new Builder().setServiceUuid(uuid).setDeviceName(name).build();
    }

    public static List<VUBleScanFilter> generateRossmaxBloodPressureScanFilterList() {
        List<VUBleScanFilter> filters = new ArrayList<>();
        filters.add(filter(BLOOD_PRESSURE, "ROSSMAX"));
        filters.add(filter(BLOOD_PRESSURE, "RM_BPM"));
        return filters;
    }

    public static List<VUBleScanFilter> generateRossmaxBloodGlucoseScanFilterList() {
        List<VUBleScanFilter> filters = new ArrayList<>();
        filters.add(filter(BLOOD_GLUCOSE, "TBMT"));
        return filters;
    }

    public static List<VUBleScanFilter> generateRossmaxWeightScaleScanFilterList() {
        List<VUBleScanFilter> filters = new ArrayList<>();
        filters.add(filter(FAT_SCALE, "LS212-B"));
        return filters;
    }

    public static List<VUBleScanFilter> generateRossmaxThermometerHC700ScanFilterList() {
        List<VUBleScanFilter> filters = new ArrayList<>();
        filters.add(filter(THERMOMETER, "RM_FH"));
        return filters;
    }

    public static List<VUBleScanFilter> generateAllDeviceScanFilterList() {
        List<VUBleScanFilter> filters = generateRossmaxBloodPressureScanFilterList();
        filters.addAll(generateRossmaxBloodGlucoseScanFilterList());
        filters.addAll(generateRossmaxWeightScaleScanFilterList());
        filters.addAll(generateRossmaxThermometerHC700ScanFilterList());
        return filters;
    }
}
