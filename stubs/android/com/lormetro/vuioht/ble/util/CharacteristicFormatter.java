/*
 * Stand-in for the BLE SDK's characteristic formatter (served by no registry), written from
 * Ht100Processor, which logs what it sent: the characteristic's UUID and value.
 */
package com.lormetro.vuioht.ble.util;

import android.bluetooth.BluetoothGattCharacteristic;

public class CharacteristicFormatter {
    public static String format(BluetoothGattCharacteristic c) {
        return c.getUuid() + " " + ValueFormatter.format(c);
    }
}
