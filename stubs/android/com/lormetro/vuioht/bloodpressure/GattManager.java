/*
 * Stand-in for the BLE SDK's GattManager (served by no registry), written from the processors'
 * calls (instance and static). One GattManager serves all processors of one connection: it listens
 * to the BleManager, passes connection events to every processor, queues the GATT work they ask
 * for, sends each read, write or change of a characteristic to the processor that asked for it,
 * and reports the device ready once every processor has registered. The static calls find the
 * connection through the service the characteristic belongs to.
 */
package com.lormetro.vuioht.bloodpressure;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.lormetro.vuioht.ble.BleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class GattManager implements BleManager.BleCallback {
    private static final List<GattManager> managers = new CopyOnWriteArrayList<>();

    private final BleManager bleManager;
    private final List<BaseGattProcessor> processors = new ArrayList<>();
    private final Set<BaseGattProcessor> registered = new HashSet<>();
    private final Map<BluetoothGattCharacteristic, BaseGattProcessor> owners = new IdentityHashMap<>();
    private List<BluetoothGattService> services = Collections.emptyList();
    // The processor whose event is being handled; GATT work it asks for is routed back to it.
    private BaseGattProcessor current;

    private GattManager(BleManager bleManager) {
        this.bleManager = bleManager;
        bleManager.registerListener(this);
    }

    static GattManager of(BleManager bleManager) {
        for (GattManager manager : managers) {
            if (manager.bleManager == bleManager) {
                return manager;
            }
        }
        GattManager manager = new GattManager(bleManager);
        managers.add(manager);
        return manager;
    }

    void add(BaseGattProcessor processor) {
        if (!processors.contains(processor)) {
            processors.add(processor);
        }
    }

    private static GattManager serving(BluetoothGattCharacteristic c) {
        for (GattManager manager : managers) {
            if (manager.services.contains(c.getService())) {
                return manager;
            }
        }
        return null;
    }

    private void own(BluetoothGattCharacteristic c) {
        if (current != null) {
            owners.put(c, current);
        }
    }

    public static void writeCharacteristic(BluetoothGattCharacteristic c) {
        GattManager manager = serving(c);
        if (manager != null) {
            manager.own(c);
            manager.bleManager.queueWriteCharacteristic(c);
        }
    }

    public static void enableNotification(BluetoothGattCharacteristic c) {
        GattManager manager = serving(c);
        if (manager != null) {
            manager.own(c);
            manager.bleManager.queueEnableNotifications(c);
        }
    }

    public static void registerProcessor(BaseGattProcessor processor) {
        processor.gattManager.setProcessor(processor);
    }

    public void enableIndication(BluetoothGattCharacteristic c) {
        own(c);
        bleManager.queueEnableIndications(c);
    }

    // Subscribes the way the characteristic offers: notification, else indication.
    public void addNotifyCharacteristic(BluetoothGattCharacteristic c) {
        own(c);
        if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            bleManager.queueEnableNotifications(c);
        } else {
            bleManager.queueEnableIndications(c);
        }
    }

    public void addReadCharacteristic(BluetoothGattCharacteristic c) {
        own(c);
        bleManager.queueReadCharacteristic(c);
    }

    public void attachProcessor(BaseGattProcessor processor) {
        setProcessor(processor);
    }

    public void setProcessor(BaseGattProcessor processor) {
        if (registered.add(processor) && registered.size() == processors.size()) {
            bleManager.notifyListenerReady(this);
        }
    }

    private void each(Consumer<BaseGattProcessor> event) {
        for (BaseGattProcessor processor : processors) {
            handle(processor, event);
        }
    }

    private void handle(BaseGattProcessor processor, Consumer<BaseGattProcessor> event) {
        if (processor == null) {
            return;
        }
        current = processor;
        try {
            event.accept(processor);
        } finally {
            current = null;
        }
    }

    @Override
    public void onConnected() {
        each(BaseGattProcessor::onConnected);
    }

    @Override
    public void onBondStateChanged(boolean isBonded) {
        each(p -> p.onBondStateChanged(isBonded));
    }

    @Override
    public void onServicesDiscovered2(List<BluetoothGattService> discovered) {
        services = discovered;
        each(p -> p.onServicesDiscovered(discovered));
    }

    @Override
    public void onCharacteristicWrite2(BluetoothGattCharacteristic c) {
        handle(owners.get(c), p -> {
            p.onCharacteristicWrite(c);
            p.onWriteResult(true);
        });
    }

    @Override
    public void onCharacteristicRead2(BluetoothGattCharacteristic c) {
        handle(owners.get(c), p -> p.onCharacteristicRead(c));
    }

    @Override
    public void onNotification(BluetoothGattCharacteristic c) {
        handle(owners.get(c), p -> p.onCharacteristicChanged(c));
    }

    @Override
    public void onIndication(BluetoothGattCharacteristic c) {
        handle(owners.get(c), p -> p.onCharacteristicChanged(c));
    }

    @Override
    public void onDisconnected() {
        managers.remove(this);
        each(BaseGattProcessor::onDisconnected);
    }
}
