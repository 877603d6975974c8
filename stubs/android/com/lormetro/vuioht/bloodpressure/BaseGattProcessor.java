/*
 * Stand-in for the BLE SDK's GATT processor base (served by no registry), written from the
 * processors that extend it and from VUBleManager.connectDevice, which gives each processor the
 * data listener and the date-time flag and attaches it to the connection's BleManager. A processor
 * serves one function of a device: it picks its characteristics once services are discovered,
 * asks gattManager for reads, writes and subscriptions, registers when its setup is queued, and
 * reports readings to the listener under the device id (the MAC address).
 */
package com.lormetro.vuioht.bloodpressure;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.lormetro.vuioht.VUBleManager;
import com.lormetro.vuioht.ble.BleManager;

import java.util.List;

public abstract class BaseGattProcessor {
    protected final String device;
    protected GattManager gattManager;
    // The same listener under the two names the processors use.
    protected VUBleManager.OnBleDataReceivedListener callback;
    protected VUBleManager.OnBleDataReceivedListener listener;
    protected boolean connected;
    // Set the device clock once connected, under the two names the processors use.
    protected boolean setTimeOnConnect;
    protected boolean autoSetTime;

    public BaseGattProcessor(String id) {
        this.device = id;
    }

    public void setDataListener(VUBleManager.OnBleDataReceivedListener dataListener) {
        callback = dataListener;
        listener = dataListener;
    }

    public void setSyncDatetime(boolean sync) {
        setTimeOnConnect = sync;
        autoSetTime = sync;
    }

    public void attach(BleManager bleManager) {
        gattManager = GattManager.of(bleManager);
        gattManager.add(this);
    }

    public abstract void onServicesDiscovered(List<BluetoothGattService> services);

    public void onConnected() {
    }

    protected void onDisconnected() {
    }

    public void onBondStateChanged(boolean bonded) {
    }

    public void onStateChanged(boolean enabled) {
    }

    public void onWriteResult(boolean isSucceed) {
    }

    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
    }

    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
    }

    public void onCharacteristicWriteFailed(BluetoothGattCharacteristic characteristic) {
    }

    public void onDescriptorWrite(BluetoothGattCharacteristic characteristic) {
    }

    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
    }
}
