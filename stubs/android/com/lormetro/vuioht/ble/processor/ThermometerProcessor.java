/*
 * Stand-in for the BLE SDK's ThermometerProcessor (served by no registry), which VUBleManager only
 * constructs for standard thermometers. It subscribes to Temperature Measurement (0x2A1C, Health
 * Thermometer service 0x1809) and reports each reading: flags (bit 0 Fahrenheit, bit 1 time stamp,
 * bit 2 site), an IEEE-11073 FLOAT, then the optional time stamp and site.
 */
package com.lormetro.vuioht.ble.processor;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.lormetro.vuioht.bloodpressure.BaseGattProcessor;
import com.lormetro.vuioht.model.device_data.VUTemperature;
import com.lormetro.vuioht.model.device_data.VUTemperaturePart;
import com.lormetro.vuioht.model.unit.VU_TEMPERATURE_UNIT;
import com.lormetro.vuioht.utility.Utility;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ThermometerProcessor extends BaseGattProcessor {
    private static final UUID service = UUID.fromString("00001809-0000-1000-8000-00805f9b34fb");
    private static final UUID measurement = UUID.fromString("00002a1c-0000-1000-8000-00805f9b34fb");

    public ThermometerProcessor(String id) {
        super(id);
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> services) {
        BluetoothGattCharacteristic c = null;
        for (BluetoothGattService s : services) {
            if (s != null && service.equals(s.getUuid())) {
                c = s.getCharacteristic(measurement);
            }
        }
        if (c == null) {
            Log.e("ThermometerProcessor", "Health Thermometer not supported");
            return;
        }
        gattManager.addNotifyCharacteristic(c);
        gattManager.setProcessor(this);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic c) {
        if (!measurement.equals(c.getUuid()) || callback == null) {
            return;
        }
        int flags = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        VUTemperature t = new VUTemperature();
        t.setDegree_x100(Math.round(c.getFloatValue(BluetoothGattCharacteristic.FORMAT_FLOAT, 1) * 100));
        t.setUnit((flags & 0x01) == 0 ? VU_TEMPERATURE_UNIT.C : VU_TEMPERATURE_UNIT.F);
        int index = 5;
        if ((flags & 0x02) != 0) {
            t.setDate(Utility.getDate(c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 5),
                    c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 7),
                    c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 8),
                    c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 9),
                    c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 10),
                    c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 11)));
            index = 12;
        } else {
            t.setDate(new Date());
        }
        if ((flags & 0x04) != 0) {
            // Temperature Type: 1 armpit, 2 body, 3 ear, 6 mouth, 9 tympanum.
            switch (c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, index)) {
                case 1:
                    t.setTemperaturePart(VUTemperaturePart.ARMPIT);
                    break;
                case 2:
                    t.setTemperaturePart(VUTemperaturePart.BODY_GENERAL);
                    break;
                case 3:
                    t.setTemperaturePart(VUTemperaturePart.EAR);
                    break;
                case 6:
                    t.setTemperaturePart(VUTemperaturePart.MOUTH);
                    break;
                case 9:
                    t.setTemperaturePart(VUTemperaturePart.TYMPANUM);
                    break;
                default:
                    break;
            }
        }
        callback.onDataReceived(device, t);
    }
}
