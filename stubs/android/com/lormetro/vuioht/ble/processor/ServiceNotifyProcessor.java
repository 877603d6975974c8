/*
 * Part of the BLE SDK stand-in (no registry serves the SDK): the shared behaviour of the vendor
 * processors whose frame layouts nothing in the tree shows (SB210, SA300, golden weight). It
 * subscribes to every notifying or indicating characteristic of the vendor service and registers,
 * so the device connects and becomes ready; received frames are only logged.
 */
package com.lormetro.vuioht.ble.processor;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.lormetro.vuioht.bloodpressure.BaseGattProcessor;
import com.lormetro.vuioht.utility.Utility;

import java.util.List;
import java.util.UUID;

abstract class ServiceNotifyProcessor extends BaseGattProcessor {
    private final UUID service;

    ServiceNotifyProcessor(String id, String serviceUuid) {
        super(id);
        this.service = UUID.fromString(serviceUuid);
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> services) {
        for (BluetoothGattService s : services) {
            if (s != null && service.equals(s.getUuid())) {
                for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                    if ((c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                            | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                        gattManager.addNotifyCharacteristic(c);
                    }
                }
            }
        }
        gattManager.setProcessor(this);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic c) {
        Log.v(getClass().getSimpleName(), "frame " + Utility.byte2Hex(c.getValue()));
    }
}
