/*
 * Stand-in for the BLE SDK's helpers (served by no registry), written from VUBleManager, BleManager
 * and the processors. The fat-scale SDK's device id is the MAC address without colons.
 */
package com.lormetro.vuioht.utility;

import android.bluetooth.BluetoothAdapter;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;

public class Utility {
    public static final Gson GSON = new Gson();

    public static String byte2Hex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    // month is 1-12
    public static Date getDate(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTime();
    }

    public static boolean isValidateMacAddress(String macAddress) {
        return macAddress != null && BluetoothAdapter.checkBluetoothAddress(macAddress);
    }

    // "AA:BB:CC:DD:EE:FF" -> "AABBCCDDEEFF"
    public static String getLSDeviceIdFromMacAddress(String macAddress) {
        return macAddress.replace(":", "");
    }

    // "AABBCCDDEEFF" -> "AA:BB:CC:DD:EE:FF"
    public static String getMacAddressFromLSDeviceId(String deviceId) {
        return deviceId.replaceAll("(..)(?!$)", "$1:");
    }
}
