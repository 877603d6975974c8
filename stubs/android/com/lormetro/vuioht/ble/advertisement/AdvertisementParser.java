/*
 * Stand-in for the BLE SDK's advertisement parser base (served by no registry), written from
 * VUBleManager: a parser reads readings out of a scanned advertisement and hands them, with the
 * device's MAC address, to its listener.
 */
package com.lormetro.vuioht.ble.advertisement;

import android.bluetooth.BluetoothDevice;

import com.lormetro.vuioht.model.device_data.AbsDeviceData;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;

public abstract class AdvertisementParser {
    public interface AdvertisementListener {
        void onReceiveBleAdvertisement(String deviceId, AbsDeviceData deviceData);
    }

    protected AdvertisementListener listener;

    public void setAdvertisementListener(AdvertisementListener listener) {
        this.listener = listener;
    }

    public abstract void parse(BluetoothDevice device, ScanRecord record);
}
