/*
 * Stand-in for the BLE SDK's BloodPressureHandler (served by no registry), written from its
 * subclass Ht100Processor. Despite the name it speaks the Bluetooth Glucose Profile, whose
 * measurement context Ht100Processor parses: it subscribes to Glucose Measurement (0x2A18),
 * Measurement Context (0x2A34) and the Record Access Control Point (0x2A52), asks the meter for its
 * newest record, keeps each measurement keyed by sequence number with the meal its context gives,
 * and hands the measurements over when the meter answers the request. While receiving is set the
 * batch goes out as one record list; otherwise each measurement goes out as a reading.
 */
package com.lormetro.vuioht.bloodpressure;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.lormetro.vuioht.ble.model.ContextItem;
import com.lormetro.vuioht.model.device_data.VUGlucose;
import com.lormetro.vuioht.model.device_data.VUGlucoseMeal;
import com.lormetro.vuioht.utility.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class BloodPressureHandler extends BaseGattProcessor {
    private static final UUID glucoseService = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
    private static final UUID measurementUuid = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");
    private static final UUID contextUuid = UUID.fromString("00002a34-0000-1000-8000-00805f9b34fb");
    private static final UUID racpUuid = UUID.fromString("00002a52-0000-1000-8000-00805f9b34fb");
    // RACP: report stored records (0x01), last record (0x06).
    private static final byte[] reportLastRecord = new byte[]{0x01, 0x06};
    private static final int racpResponse = 0x06;

    // Measurements of the current request by sequence number, in arrival order.
    protected final LinkedHashMap<Integer, ContextItem> contexts = new LinkedHashMap<>();
    protected boolean receiving = false;
    // Contexts received for the current request.
    protected int contextIndex = 0;

    public BloodPressureHandler(String deviceAddress) {
        super(deviceAddress);
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> list) {
        BluetoothGattCharacteristic measurement = null, context = null, racp = null;
        for (BluetoothGattService s : list) {
            if (s != null && glucoseService.equals(s.getUuid())) {
                measurement = s.getCharacteristic(measurementUuid);
                context = s.getCharacteristic(contextUuid);
                racp = s.getCharacteristic(racpUuid);
            }
        }
        if (measurement == null || racp == null) {
            Log.e("GlucoseHandler", "Glucose service not supported");
            return;
        }
        gattManager.addNotifyCharacteristic(measurement);
        if (context != null) {
            gattManager.addNotifyCharacteristic(context);
        }
        gattManager.enableIndication(racp);
        racp.setValue(reportLastRecord);
        GattManager.writeCharacteristic(racp);
        gattManager.setProcessor(this);
    }

    @Override
    public void onConnected() {
        connected = true;
    }

    @Override
    protected void onDisconnected() {
        connected = false;
        contexts.clear();
        contextIndex = 0;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic c) {
        UUID uuid = c.getUuid();
        if (measurementUuid.equals(uuid)) {
            ContextItem item = new ContextItem();
            item.measurement = parseMeasurement(c);
            contexts.put(c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1), item);
        } else if (contextUuid.equals(uuid)) {
            contextIndex++;
            onContextReceived(c);
        } else if (racpUuid.equals(uuid) && c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) == racpResponse) {
            deliver();
        }
    }

    // Gives the measurement with the context's sequence number the meal the context carries.
    protected void onContextReceived(BluetoothGattCharacteristic c) {
        ContextItem item = contexts.get(c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1));
        if (item != null) {
            item.parsed = parseContext(c);
        }
    }

    /**
     * Context layout: flags, sequence number (2), extended flags if bit 7, carbohydrate id and
     * amount (3) if bit 0, meal if bit 1 (1 preprandial, 2 postprandial, others not mapped).
     */
    protected VUGlucoseMeal parseContext(BluetoothGattCharacteristic c) {
        int flags = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        int index = 3;
        if ((flags & 0x80) != 0) index += 1;
        if ((flags & 0x01) != 0) index += 3;
        if ((flags & 0x02) == 0) {
            return VUGlucoseMeal.NO_DEFINE;
        }
        switch (c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, index)) {
            case 1:
                return VUGlucoseMeal.BEFORE_MEAL;
            case 2:
                return VUGlucoseMeal.AFTER_MEAL;
            default:
                return VUGlucoseMeal.NO_DEFINE;
        }
    }

    /**
     * Measurement layout: flags, sequence number (2), base time (7), time offset (2) if bit 0,
     * concentration SFLOAT and type/location (3) if bit 1, in mol/L when bit 2 is set, else kg/L.
     * 0.0001 kg/L and 0.0055 mol/L are both about 100 mg/dL.
     */
    private VUGlucose parseMeasurement(BluetoothGattCharacteristic c) {
        int flags = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        VUGlucose glucose = new VUGlucose();
        glucose.setIndex(c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1));
        glucose.setDate(Utility.getDate(c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 3),
                c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 5),
                c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 6),
                c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 7),
                c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 8),
                c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 9)));
        int index = (flags & 0x01) != 0 ? 12 : 10;
        if ((flags & 0x02) != 0) {
            float value = c.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, index);
            double mgdl = (flags & 0x04) != 0 ? value * 1000 * 18.016 : value * 100000;
            glucose.setGlucose((int) Math.round(mgdl));
        }
        return glucose;
    }

    private void deliver() {
        List<VUGlucose> list = new ArrayList<>();
        for (ContextItem item : contexts.values()) {
            if (item.parsed != null) {
                item.measurement.setMeal(item.parsed);
            }
            list.add(item.measurement);
        }
        contexts.clear();
        contextIndex = 0;
        if (callback == null) {
            return;
        }
        if (receiving) {
            receiving = false;
            callback.onRecordDataReceived(device, list, VUGlucose.class);
        } else {
            for (VUGlucose glucose : list) {
                callback.onDataReceived(device, glucose);
            }
        }
    }
}
