/*
 * Stand-in for the BLE SDK's value formatter (served by no registry), written from Ht100Processor,
 * which logs a characteristic's value as hex.
 */
package com.lormetro.vuioht.ble.util;

import android.bluetooth.BluetoothGattCharacteristic;

import com.lormetro.vuioht.utility.Utility;

public class ValueFormatter {
    public static String format(BluetoothGattCharacteristic c) {
        return Utility.byte2Hex(c.getValue());
    }
}
