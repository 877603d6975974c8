/*
 * Stand-in for the fat-scale SDK's found-device record (served by no registry), written from
 * VUBleManager, which reads name, MAC, pairing and registration state and the protocol.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.ProtocolType;

public class LsDeviceInfo {
    private final String deviceName;
    private final String macAddress;
    private final String protocolType;
    // Nothing found by a search is paired or registered yet.
    private int pairStatus;
    private int registerStatus;

    public LsDeviceInfo(String deviceName, String macAddress, ProtocolType protocolType) {
        this.deviceName = deviceName;
        this.macAddress = macAddress;
        this.protocolType = protocolType.toString();
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public int getPairStatus() {
        return pairStatus;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }
}
