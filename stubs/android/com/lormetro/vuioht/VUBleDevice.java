/*
 * Stand-in for the BLE SDK's device record (served by no registry), written from its callers:
 * VUBleManager and BleManager (state, function lists, processors, device information), RossmaxManager,
 * ForaManager, RossResultAdapter and BleMeasurePreDia (id = MAC address, name, rssi; passed in a
 * Bundle). Devices are equal when their ids are, so one device seen in several scan results, or
 * restored from the observed-device JSON, is the same device.
 */
package com.lormetro.vuioht;

import android.os.Parcel;
import android.os.Parcelable;

import com.lormetro.vuioht.bloodpressure.BaseGattProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VUBleDevice implements Parcelable {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECT_READY = 1;

    private String id;
    private String name = "";
    private int rssi;
    private int connectionState = STATE_DISCONNECTED;
    private BLEAdvertisementType bleAdvertisementType = BLEAdvertisementType.DEFAULT;
    private ArrayList<BLEFunctionType> functionTypeList = new ArrayList<>();
    private ArrayList<BLEFunctionType> connectFunctionTypeList = new ArrayList<>();
    private boolean syncDatetimeAfterConnected;
    private DeviceInfo deviceInfo;
    // Live GATT objects of the current connection; never saved with the observed devices.
    private transient ArrayList<BaseGattProcessor> gattProcessors;

    public VUBleDevice() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public void setBleAdvertisementType(BLEAdvertisementType bleAdvertisementType) {
        this.bleAdvertisementType = bleAdvertisementType;
    }

    public List<BLEFunctionType> getFunctionTypeList() {
        return functionTypeList;
    }

    public void setFunctionTypeList(List<BLEFunctionType> functionTypeList) {
        this.functionTypeList = new ArrayList<>(functionTypeList);
    }

    public void addFunctionType(BLEFunctionType type) {
        functionTypeList.add(type);
    }

    public ArrayList<BLEFunctionType> getConnectFunctionTypeList() {
        return connectFunctionTypeList;
    }

    public void setConnectFunctionTypeList(ArrayList<BLEFunctionType> connectFunctionTypeList) {
        this.connectFunctionTypeList = connectFunctionTypeList;
    }

    public void addConnectFunctionTypeList(BLEFunctionType type) {
        connectFunctionTypeList.add(type);
    }

    public boolean isSyncDatetimeAfterConnected() {
        return syncDatetimeAfterConnected;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setGattProcessors(ArrayList<BaseGattProcessor> gattProcessors) {
        this.gattProcessors = gattProcessors;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VUBleDevice && Objects.equals(id, ((VUBleDevice) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(rssi);
        dest.writeInt(connectionState);
        dest.writeString(bleAdvertisementType.name());
        dest.writeSerializable(functionTypeList);
        dest.writeSerializable(connectFunctionTypeList);
        dest.writeInt(syncDatetimeAfterConnected ? 1 : 0);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<VUBleDevice> CREATOR = new Creator<VUBleDevice>() {
        @Override
        public VUBleDevice createFromParcel(Parcel in) {
            VUBleDevice device = new VUBleDevice();
            device.id = in.readString();
            device.name = in.readString();
            device.rssi = in.readInt();
            device.connectionState = in.readInt();
            device.bleAdvertisementType = BLEAdvertisementType.valueOf(in.readString());
            device.functionTypeList = (ArrayList<BLEFunctionType>) in.readSerializable();
            device.connectFunctionTypeList = (ArrayList<BLEFunctionType>) in.readSerializable();
            device.syncDatetimeAfterConnected = in.readInt() == 1;
            return device;
        }

        @Override
        public VUBleDevice[] newArray(int size) {
            return new VUBleDevice[size];
        }
    };
}
