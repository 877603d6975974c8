/*
 * Stand-in for the BLE SDK's PulseOximeterProcessor (served by no registry), which VUBleManager only
 * constructs for standard oximeters (Pulse Oximeter service 0x1822). It subscribes to the
 * Spot-check (0x2A5E) and Continuous (0x2A5F) measurements, both flags then SpO2 and pulse rate
 * as SFLOATs, and reports each as a reading.
 */
package com.lormetro.vuioht.ble.processor;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.lormetro.vuioht.bloodpressure.BaseGattProcessor;
import com.lormetro.vuioht.model.device_data.VUPulseOximetry;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PulseOximeterProcessor extends BaseGattProcessor {
    private static final UUID service = UUID.fromString("00001822-0000-1000-8000-00805f9b34fb");
    private static final UUID spotCheck = UUID.fromString("00002a5e-0000-1000-8000-00805f9b34fb");
    private static final UUID continuous = UUID.fromString("00002a5f-0000-1000-8000-00805f9b34fb");

    public PulseOximeterProcessor(String id) {
        super(id);
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> services) {
        for (BluetoothGattService s : services) {
            if (s != null && service.equals(s.getUuid())) {
                for (UUID uuid : new UUID[]{spotCheck, continuous}) {
                    BluetoothGattCharacteristic c = s.getCharacteristic(uuid);
                    if (c != null) {
                        gattManager.addNotifyCharacteristic(c);
                    }
                }
            }
        }
        gattManager.setProcessor(this);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic c) {
        if (callback == null || !(spotCheck.equals(c.getUuid()) || continuous.equals(c.getUuid()))) {
            return;
        }
        VUPulseOximetry oximetry = new VUPulseOximetry();
        oximetry.setSpo2(Math.round(c.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 1)));
        oximetry.setPulse(Math.round(c.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 3)));
        oximetry.setDate(new Date());
        callback.onDataReceived(device, oximetry);
    }
}
