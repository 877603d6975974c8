/*
 * Stand-in for the BLE SDK's DeviceInfoProcessor (served by no registry), which VUBleManager
 * attaches to every GATT connection first. It reads manufacturer (0x2A29), model (0x2A24) and
 * serial number (0x2A25) from the Device Information service (0x180A) and reports what it has
 * after each read; VUBleManager keeps it as the device's DeviceInfo.
 */
package com.lormetro.vuioht.ble.processor;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.lormetro.vuioht.bloodpressure.BaseGattProcessor;
import com.lormetro.vuioht.model.device_data.VUDeviceInfo;

import java.util.List;
import java.util.UUID;

public class DeviceInfoProcessor extends BaseGattProcessor {
    private static final UUID service = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    private static final UUID manufacturer = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    private static final UUID model = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    private static final UUID serial = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");

    private final VUDeviceInfo info = new VUDeviceInfo();

    public DeviceInfoProcessor(String id) {
        super(id);
        info.setMacAddress(id);
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> services) {
        for (BluetoothGattService s : services) {
            if (s != null && service.equals(s.getUuid())) {
                for (UUID uuid : new UUID[]{manufacturer, model, serial}) {
                    BluetoothGattCharacteristic c = s.getCharacteristic(uuid);
                    if (c != null) {
                        gattManager.addReadCharacteristic(c);
                    }
                }
            }
        }
        gattManager.setProcessor(this);
    }

    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic c) {
        String value = c.getStringValue(0);
        if (manufacturer.equals(c.getUuid())) {
            info.setManufacturer(value);
        } else if (model.equals(c.getUuid())) {
            info.setModel(value);
        } else if (serial.equals(c.getUuid())) {
            info.setSerial(value);
        }
        if (callback != null) {
            callback.onDataReceived(device, info);
        }
    }
}
