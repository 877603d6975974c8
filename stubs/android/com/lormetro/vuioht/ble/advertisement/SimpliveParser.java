/*
 * Stand-in for the BLE SDK's SIMPLIVE parser (served by no registry), written from VUBleManager,
 * which uses it for SIMPLIVE thermometers that broadcast their readings. The vendor frame is not
 * known here; this reads the Health Thermometer service data (0x1809) in the Temperature
 * Measurement layout: flags (bit 0 set = Fahrenheit), then an IEEE-11073 32-bit FLOAT.
 */
package com.lormetro.vuioht.ble.advertisement;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import com.lormetro.vuioht.model.device_data.VUTemperature;
import com.lormetro.vuioht.model.unit.VU_TEMPERATURE_UNIT;

import java.util.Date;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;

public class SimpliveParser extends AdvertisementParser {
    private static final ParcelUuid THERMOMETER = ParcelUuid.fromString("00001809-0000-1000-8000-00805f9b34fb");
    private static SimpliveParser instance;

    public static synchronized SimpliveParser getInstance() {
        if (instance == null) {
            instance = new SimpliveParser();
        }
        return instance;
    }

    @Override
    public void parse(BluetoothDevice device, ScanRecord record) {
        byte[] data = record == null ? null : record.getServiceData(THERMOMETER);
        if (data == null || data.length < 5 || listener == null) {
            return;
        }
        // 24-bit signed mantissa, little endian, then a signed exponent: 0x00016E, -1 is 36.6.
        int mantissa = (data[1] & 0xff) | (data[2] & 0xff) << 8 | data[3] << 16;
        double value = mantissa * Math.pow(10, data[4]);
        VUTemperature temperature = new VUTemperature();
        temperature.setDegree_x100((int) Math.round(value * 100));
        temperature.setUnit((data[0] & 0x01) == 0 ? VU_TEMPERATURE_UNIT.C : VU_TEMPERATURE_UNIT.F);
        temperature.setDate(new Date());
        listener.onReceiveBleAdvertisement(device.getAddress(), temperature);
    }
}
