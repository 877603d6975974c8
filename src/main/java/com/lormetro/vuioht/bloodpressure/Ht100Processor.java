/*
 * Adapts the shared BloodPressureHandler flow for an HT100 device. Connection, discovery,
 * notification and descriptor events go to the superclass unchanged, while reads are ignored and
 * writes are only logged. Received context characteristics are parsed into the newest context
 * entry.
 */
package com.lormetro.vuioht.bloodpressure;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.lormetro.vuioht.ble.model.ContextItem;
import com.lormetro.vuioht.ble.util.CharacteristicFormatter;
import com.lormetro.vuioht.ble.util.ValueFormatter;

import java.util.List;

public class Ht100Processor extends BloodPressureHandler {


    public Ht100Processor(String deviceAddress) {
        super(deviceAddress);
    }

    @Override
    public void onServicesDiscovered(List<BluetoothGattService> list) {
        super.onServicesDiscovered(list);
    }

    @Override
    public void onConnected() {
        super.onConnected();

    }

    @Override
    public void onStateChanged(boolean enabled) {
        super.onStateChanged(enabled);
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
    }



    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic c) {

    }

    /**
     * Logs the written value only, without passing the event to the superclass.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic c) {
        Log.v("HT100Processor", "\"" + CharacteristicFormatter.format(c) + "\" sent");
    }

    @Override
    public void onDescriptorWrite(BluetoothGattCharacteristic c) {
        super.onDescriptorWrite(c);
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic c) {
        super.onCharacteristicChanged(c);
    }


    /**
     * Stores parseContext's result on the last entry of contexts, so at least one entry must
     * exist; an empty map would index -1. While receiving, each context also reports progress as
     * contextIndex against contexts.size() - 1.
     */
    @Override
    protected void onContextReceived(BluetoothGattCharacteristic c) {
        String s = ValueFormatter.format(c);
        Log.v("HT100Processor", "HT100 Context "+ " \"" + s + "\" received");


        // The context belongs to the most recently added entry
        ContextItem item = (ContextItem) contexts.values().toArray()[contexts.size() - 1];
        item.parsed = parseContext(c);
        if(receiving) {
            callback.onProgressUpdate(device, contextIndex, contexts.size() - 1);
        }
    }
}
