/*
 * Drives a single Bluetooth LE GATT connection to a VUBleDevice and reports its events two ways:
 * to registered BleCallback listeners, and as local broadcasts that carry the device, UUIDs,
 * status and data. connect opens the link and can arm a timeout; the connected callback then
 * starts service discovery. GATT requests queued through the queue* methods run strictly one at a
 * time. The busy flag gates that queue: it starts set, the first service discovery result clears
 * it, each started operation sets it again, and that operation's completion callback or a finished
 * bond clears it. A disconnect empties the queue and sets busy again, so queued work never carries
 * over to a later connection.
 */
package com.lormetro.vuioht.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lormetro.vuioht.VUBleDevice;
import com.lormetro.vuioht.utility.AppContext;
import com.lormetro.vuioht.utility.Utility;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BleManager {

    /**
     * Receives every GATT event for the one connection. If close has nulled device, an event is
     * logged and dropped. Each completion callback for a queued operation ends by clearing busy
     * and starting the next operation.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.v(TAG, "onConnectionStateChange status:" + status + " newState:" + newState);
            if (device == null) {
                Log.e(TAG, "ConnectionStateChange, can't get vuBleDevice");
                return;
            }

            String deviceAdd = device.getId();

            // Only CONNECTED and DISCONNECTED are acted on; any other state only produces the log
            // line above. The status is forwarded in the broadcast but doesn't change which branch
            // runs.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // The link came up in time, so the pending timeout task must not tear it down
                // later.
                cancelConnectTimeout();
                Log.v(TAG, deviceAdd + " device connected");
                connectionState = STATE_CONNECTED;
                broadcastWithStatus(ACTION_GATT_CONNECTED, status);

                // Listeners may queue operations here; those requests wait, because busy stays
                // true until service discovery completes.
                for (BleCallback listener : listeners) {
                    listener.onConnected();
                }

                // Discovery uses the manager's own gatt field, not the callback parameter. Its
                // result arrives in onServicesDiscovered, which is the step that first opens the
                // operation queue.
                Log.v(TAG, "attempting to start service discovery:" +
                        BleManager.this.gatt.discoverServices());

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // if device disconnected, call onDisconnected
                Log.v(TAG, deviceAdd + " device disconnected " + status);
                // Every DISCONNECTED state lands here whatever the status, so dropped links and
                // failed connection attempts get the same teardown.
                handleDisconnected(status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (device == null) {
                Log.e(TAG, "ServicesDiscovered, can't get vuBleDevice");
                return;
            }

            // On failure no listener is called; only the error broadcast reports that discovery
            // went wrong.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_GATT_SERVICES_DISCOVERED);

                for (BleCallback listener : listeners) {
                    listener.onServicesDiscovered2(getServices());
                }

            } else {
                broadcast(ACTION_GATT_ERROR_SERVICE_DISCOVER);
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }

            busy = false;   // give it next operation
            // The queue is released on both success and failure, because busy starts true and
            // anything queued before discovery waits for this point.
            processNextOperation();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            Log.v(TAG, "onCharacteristicRead " + characteristic.getUuid().toString() + " " + status);

            if (device == null) {
                Log.e(TAG, "CharacteristicRead, can't get vuBleDevice");
                return;
            }


            // A successful read reaches listeners and is broadcast with its value when non-empty;
            // a failed read only broadcasts the status.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastCharacteristic(ACTION_GATT_ON_CHARACTERISTIC_READ, characteristic);
                for (BleCallback listener : listeners) {
                    listener.onCharacteristicRead2(characteristic);
                }

            } else {
                broadcastCharacteristicWithStatus(ACTION_GATT_ERROR_CHARACTERISTIC_READ,
                        characteristic, status);
            }

            // Completing the read frees the single in-flight slot; without this step the queue
            // would stall behind it.
            busy = false;
            processNextOperation();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {

            Log.v(TAG, "onCharacteristicWrite " + characteristic.getUuid().toString() + " " + status);

            if (device == null) {
                Log.e(TAG, "CharacteristicWrite, can't get vuBleDevice");
                return;
            }

            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastCharacteristic(ACTION_GATT_ON_CHARACTERISTIC_WRITE, characteristic);
                for (BleCallback listener : listeners) {
                    listener.onCharacteristicWrite2(characteristic);
                }

            } else {
                // A failed write goes only to the ACTION_GATT_ERROR_CHARACTERISTIC_WRIT broadcast,
                // never to listeners.
                broadcastCharacteristicWithStatus(ACTION_GATT_ERROR_CHARACTERISTIC_WRIT,
                        characteristic, status);
            }

            busy = false;
            processNextOperation();
        }

        // Notifications and indications are not replies to queued operations, so this callback
        // never touches busy or the queue.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            Log.v(TAG, "onCharacteristicChanged " + characteristic.getUuid().toString());
            if (device == null) {
                Log.e(TAG, "CharacteristicChanged, can't get vuBleDevice");
                return;
            }

            final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID
                    .fromString("00002902-0000-1000-8000-00805f9b34fb");

            // getValue returns whatever the descriptor object last held, such as the value
            // enableNotifications or enableIndications set before writing it; no read from the
            // device is made here.
            BluetoothGattDescriptor des = characteristic
                    .getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            // Example: after enableIndications the value is {0x02, 0x00}, the first byte isn't 1,
            // and listeners get onIndication. After enableNotifications it is {0x01, 0x00}, and
            // they get onNotification. A missing descriptor, or a value of any other length, falls
            // to the notification branch.
            if (des != null && des.getValue() != null && des.getValue().length == 2) {
                // a configured value other than 0x01 (notification) is treated as indication
                if (des.getValue()[0] != 1) {
                    broadcastCharacteristic(ACTION_GATT_CHAR_INDICATION, characteristic);

                    for (BleCallback listener : listeners) {
                        listener.onIndication(characteristic);
                    }

                } else {
                    broadcastCharacteristic(ACTION_GATT_CHAR_NOTIFICATION, characteristic);

                    for (BleCallback listener : listeners) {
                        listener.onNotification(characteristic);
                    }
                }
            } else {
                // unknown configuration, treated as notification
                broadcastCharacteristic(ACTION_GATT_CHAR_NOTIFICATION, characteristic);
                for (BleCallback listener : listeners) {
                    listener.onNotification(characteristic);
                }
            }
        }

        @Override
        public void onDescriptorRead(final BluetoothGatt gatt,
                                     final BluetoothGattDescriptor descriptor, final int status) {
            // The value is formatted for the log before the device check, so this line runs even
            // for events that are then dropped.
            Log.v(TAG, "on Descriptor read " + descriptor.getUuid() + ", value: "
                    + Utility.byte2Hex(descriptor.getValue()));
            if (device == null) {
                Log.e(TAG, "DescriptorRead, can't get vuBleDevice");
                return;
            }

            // Descriptor results go only to broadcasts, because BleCallback has no descriptor
            // method.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastDescriptor(ACTION_GATT_ON_DESCRIPTOR_READ, descriptor);

            } else {
                broadcastDescriptorWithStatus(ACTION_GATT_ERROR_DESCRIPTOR_READ, descriptor,
                        status);
            }
            busy = false;
            processNextOperation();
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt,
                                      final BluetoothGattDescriptor descriptor, final int status) {
            Log.v(TAG, "onDescriptorWrite " + descriptor.getUuid().toString() + " " + status);
            if (device == null) {
                Log.e(TAG, "DescriptorWrite, can't get vuBleDevice");
                return;
            }

            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastDescriptor(ACTION_GATT_ON_DESCRIPTOR_WRITE, descriptor);

            } else {
                broadcastDescriptorWithStatus(ACTION_GATT_ERROR_DESCRIPTOR_WRITE, descriptor,
                        status);
            }

            // This completion also releases the queue after ENABLE_NOTIFICATIONS and
            // ENABLE_INDICATIONS, since both operations finish with a descriptor write.
            busy = false;
            processNextOperation();
        }
    };

    private static final String TAG = "VMManager";
    /**=======================================
     * Action for BroadCast
     * =======================================*/
    private static final String ACTION_GATT_CONNECTED = "com.lormetro.managermentsdk.ACTION_GATT_CONNECTED";
    /**
     * These action names and the extra keys below form the broadcast contract. Every intent
     * carries the device under EXTRA_BLE_DEVICE, and the error and connection actions add
     * EXTRA_BLE_STATUS.
     */
    private static final String ACTION_GATT_DISCONNECTED = "com.lormetro.managermentsdk.ACTION_GATT_DISCONNECTED";
    private static final String ACTION_GATT_SERVICES_DISCOVERED = "com.lormetro.managermentsdk.ACTION_GATT_SERVICES_DISCOVERED";
    private static final String ACTION_GATT_ERROR_SERVICE_DISCOVER = "com.lormetro.managermentsdk.ACTION_GATT_ERROR_SERVICE_DISCOVER";
    private static final String ACTION_GATT_ON_CHARACTERISTIC_READ = "com.lormetro.managermentsdk.ACTION_GATT_ON_CHARACTERISTIC_READ";
    private static final String ACTION_GATT_ON_CHARACTERISTIC_WRITE = "com.lormetro.managermentsdk.ACTION_GATT_ON_CHARACTERISTIC_WRITE";
    private static final String ACTION_GATT_CHAR_NOTIFICATION = "com.lormetro.managermentsdk.ACTION_GATT_CHAR_NOTIFICATION";
    private static final String ACTION_GATT_CHAR_INDICATION = "com.lormetro.managermentsdk.ACTION_GATT_CHAR_INDICATION";
    private static final String ACTION_GATT_ON_DESCRIPTOR_READ = "com.lormetro.managermentsdk.ACTION_GATT_ON_DESCRIPTOR_READ";
    private static final String ACTION_GATT_ON_DESCRIPTOR_WRITE = "com.lormetro.managermentsdk.ACTION_GATT_ON_DESCRIPTOR_WRITE";
    private static final String ACTION_DEVICE_READY = "com.lormetro.managermentsdk.ACTION_DEVICE_READY";
    private static final String ACTION_GATT_ERROR_CHARACTERISTIC_READ = "com.lormetro.managermentsdk.ACTION_GATT_ERROR_CHARACTERISTIC_READ";
    private static final String ACTION_GATT_ERROR_CHARACTERISTIC_WRIT = "com.lormetro.managermentsdk.ACTION_GATT_ERROR_CHARACTERISTIC_WRIT";
    private static final String ACTION_GATT_ERROR_DESCRIPTOR_READ = "com.lormetro.managermentsdk.ACTION_GATT_ERROR_DESCRIPTOR_READ";
    private static final String ACTION_GATT_ERROR_DESCRIPTOR_WRITE = "com.lormetro.managermentsdk.ACTION_GATT_ERROR_DESCRIPTOR_WRITE";
    /**
     * EXTRA_DATA carries the value as hex from Utility.byte2Hex and EXTRA_BYTE_ARRAY carries the
     * raw bytes; both are present only when the value is non-empty. The UUID extras hold UUID
     * objects put as Serializable.
     */
    private static final String EXTRA_BLE_DEVICE = "com.lormetro.managermentsdk.EXTRA_BLE_DEVICE";
    private static final String EXTRA_CHARACTERISTIC = "com.lormetro.managermentsdk.EXTRA_CHARACTERISTIC";
    private static final String EXTRA_DESCRIPTOR = "com.lormetro.managermentsdk.EXTRA_DESCRIPTOR";
    private static final String EXTRA_DESCRIPTOR_UUID = "com.lormetro.managermentsdk.EXTRA_DESCRIPTOR_UUID";
    private static final String EXTRA_CHARACTERISTIC_UUID = "com.lormetro.managermentsdk.EXTRA_CHARACTERISTIC_UUID";
    private static final String EXTRA_SERVICE_UUID = "com.lormetro.managermentsdk.EXTRA_SERVICE_UUID";
    private static final String EXTRA_BLE_STATUS = "com.lormetro.managermentsdk.EXTRA_BLE_STATUS";
    private static final String EXTRA_DATA = "com.lormetro.managermentsdk.EXTRA_DATA";
    private static final String EXTRA_BYTE_ARRAY = "com.lormetro.managermentsdk.EXTRA_BYTE_ARRAY";


    /**
     * connect proceeds only from STATE_NOT_CONNECTED, and only handleDisconnected sets that state
     * again. A link in STATE_DISCONNECTING therefore blocks new connects until its DISCONNECTED
     * callback arrives.
     */
    private static final int STATE_NOT_CONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_DISCONNECTING = 3;

    /**
     * Starts at 0, which equals STATE_NOT_CONNECTED.
     */
    private int connectionState = 0;
    /**
     * Set by connect and nulled by close; the callbacks and helpers use this field rather than
     * their gatt parameter.
     */
    private BluetoothGatt gatt;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;
    /**
     * Device of the current or last connect attempt. It is set before connect's checks, so even a
     * rejected connect replaces it. close sets it to null, and every GATT callback then drops its
     * event.
     */
    private VUBleDevice device;
    private LocalBroadcastManager broadcastManager;
    /**
     * Pending GATT requests in FIFO order; processNextOperation takes one only while busy is
     * false.
     */
    private final Queue<GattOperation> operationQueue = new LinkedList<>();
    /**
     * Counts notifyListenerReady calls from registered listeners since the last disconnect.
     */
    private int readyCount = 0;
    /**
     * True while an operation is in flight or before the first service discovery. It starts true
     * so queued requests wait for discovery, and handleDisconnected sets it back to true.
     */
    private boolean busy = true;
    /**
     * Looked up in connect; createBond pairs with this device.
     */
    private BluetoothDevice remoteDevice;
    /**
     * Address passed to the last connectGatt; it appears only in the bonding log line.
     */
    private String connectedAddress;

    /**
     * Bound to the constructing thread, so the connect timeout runs on that thread's Looper.
     */
    private Handler handler;
    /**
     * Posted by connect when timeout > 0 and removed by cancelConnectTimeout. If it fires while
     * still connecting, disconnect takes the STATE_CONNECTING branch and reports the disconnect at
     * once.
     */
    private final Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (device == null) {
                Log.w(TAG, "connect timeout expired, device unknown");
                return;
            }
            Log.v(TAG, device.getId() + " timeout expired");
            disconnect();
        }
    };

    /**
     * Listeners are notified in registration order; registerListener keeps out null and
     * duplicates. close sets this field to null.
     */
    private ArrayList<BleCallback> listeners;

    /**
     * onServicesDiscovered2 is called only after successful discovery, and the read and write
     * methods only on GATT_SUCCESS. A listener signals it has finished its own setup by calling
     * notifyListenerReady.
     */
    public interface BleCallback {

        void onConnected();

        /**
         * Gets true when the device is already bonded or when the system reports BOND_BONDED. When
         * pairing starts, it gets the result of the start call instead, which may be false.
         */
        void onBondStateChanged(boolean isBonded);

        void onServicesDiscovered2(List<BluetoothGattService> services);

        void onCharacteristicWrite2(BluetoothGattCharacteristic characteristic);

        void onCharacteristicRead2(BluetoothGattCharacteristic characteristic);

        void onNotification(BluetoothGattCharacteristic characteristic);

        void onIndication(BluetoothGattCharacteristic characteristic);

        void onDisconnected();

    }

    /**
     * One queued request: type picks the call that processNextOperation makes. characteristic is
     * set for the characteristic kinds and is null for CREATE_BOND.
     */
    protected static final class GattOperation {
        private enum OperationType {
            CREATE_BOND,
            WRITE_CHARACTERISTIC,
            READ_CHARACTERISTIC,
            WRITE_DESCRIPTOR,
            READ_DESCRIPTOR,
            ENABLE_NOTIFICATIONS,
            ENABLE_INDICATIONS
        }

        private final OperationType type;
        private final BluetoothGattCharacteristic characteristic;
        private final BluetoothGattDescriptor descriptor;
        private final byte[] value;
        private int attempts;

        /**
         * Used for CREATE_BOND, which needs no target.
         */
        private GattOperation(final OperationType type) {
            this.type = type;
            this.characteristic = null;
            this.descriptor = null;
            this.value = null;
            this.attempts = 0;
        }


        private GattOperation(final OperationType type, final BluetoothGattCharacteristic characteristic) {
            this.type = type;
            this.characteristic = characteristic;
            this.descriptor = null;
            this.value = null;
            this.attempts = 0;
        }
    }

    /**
     * Registered in the constructor for the system bond-state broadcast. BOND_BONDED is the only
     * state that releases busy outside the GATT callbacks; that is how a queued CREATE_BOND ends.
     */
    private BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A missing extra gives -1, which matches none of the switch cases, so such an event
            // is only logged.
            final int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            final int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);

            // skip other devices
            if (gatt == null || !device.getAddress().equals(gatt.getDevice().getAddress()))
                return;

            Log.i(TAG, "Bond state changed for: " + device.getName() + " new state: " + bondState + " previous: " + previousBondState);

            // BOND_NONE and BOND_BONDING change nothing. Only BOND_BONDED clears busy, so after a
            // BOND_NONE the queue stays held until busy is cleared elsewhere.
            switch (bondState) {
                case BluetoothDevice.BOND_NONE:
                    break;
                case BluetoothDevice.BOND_BONDING:
                    Log.v(TAG, "BOND_BONDING "+ connectedAddress);
                    break;
                case BluetoothDevice.BOND_BONDED:
                    for (BleCallback listener : listeners) {
                        listener.onBondStateChanged(true);
                    }

                    busy = false;   // give it next operation
                    processNextOperation();
                    break;
            }
        }
    };

    /**
     * Returns whether pairing was started. It returns false both when there is no remote device
     * and when the device is already bonded; processNextOperation then moves straight on. When it
     * returns true, the queue waits for the receiver's BOND_BONDED.
     */
    private boolean createBond() {
        if(remoteDevice == null) return false;
        if (remoteDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            // already bonded
            for (BleCallback listener : listeners) {
                listener.onBondStateChanged(true);
            }
            return false;
        }

        Log.v(TAG, "starting pairing");
        // createBond only starts pairing; the outcome arrives later through bondStateReceiver, so
        // listeners here learn only whether the start was accepted.
        boolean result = remoteDevice.createBond();
        if (!result) {
            Log.w(TAG, "Creating bond failed");
        }
        for (BleCallback listener : listeners) {
            listener.onBondStateChanged(result);
        }
        return result;
    }

    /**
     * Teardown shared by a real DISCONNECTED callback and by a disconnect issued while still
     * connecting. Clearing the queue and setting busy means later requests wait for the next
     * service discovery instead of running on a dead link. gatt is not closed here; close, the
     * next connect, or a disconnect while still connecting does that.
     */
    private void handleDisconnected(int status) {
        connectionState = STATE_NOT_CONNECTED;
        device.setConnectionState(VUBleDevice.STATE_DISCONNECTED);
        readyCount = 0;

        synchronized (this) {
            operationQueue.clear();
            busy = true;
        }

        broadcastWithStatus(ACTION_GATT_DISCONNECTED, status);
        cancelConnectTimeout();

        for (BleCallback listener : listeners) {
            listener.onDisconnected();
        }
    }

    public VUBleDevice getDevice() {
        return device;
    }

    /**
     * Registers the bond receiver on the application context, then sets up listeners, handler and
     * the Bluetooth handles. If initialize fails, the object still exists, but connect returns
     * false because the adapter is null.
     */
    public BleManager() {
        AppContext.getContext().registerReceiver(bondStateReceiver,
                new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));

        listeners = new ArrayList<>();
        // The no-argument Handler uses the current thread's Looper, so the constructor has to run
        // on a thread that has one.
        handler = new Handler();

        boolean result = initialize();
        if (!result) {
            Log.e(TAG, "BLE Not Initialize");
        }
    }

    /**
     * Returns true once connectGatt has been called, not once the link is up; success arrives
     * later through onConnectionStateChange and the listeners. Returns false for a missing
     * adapter, an address that Utility.isValidateMacAddress rejects, or any state other than
     * STATE_NOT_CONNECTED.
     */
    public boolean connect(final VUBleDevice device, int timeout) {
        // Stored before any check, so a rejected call still replaces the current device.
        this.device = device;

        if (bluetoothAdapter == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        String deviceAdd = device.getId();

        if (!Utility.isValidateMacAddress(deviceAdd)) {
            Log.w(TAG, deviceAdd + " is not a valid Bluetooth address.");
            return false;
        }

        if (connectionState != STATE_NOT_CONNECTED) {
            Log.v(TAG, "Can't connect, Connecting State " + connectionState);
            return false;
        }

        remoteDevice = bluetoothAdapter.getRemoteDevice(deviceAdd);
        if (remoteDevice == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }

        Log.d(TAG, device.getId() + " create a new connection.");
        // The state moves to CONNECTING before connectGatt, so a second connect made meanwhile is
        // refused.
        connectionState = STATE_CONNECTING;
        // autoConnect false asks for a direct connection, and TRANSPORT_LE forces the LE transport
        // on dual-mode devices.
        if (gatt != null) {
            gatt.close();
        }
        gatt = remoteDevice.connectGatt(AppContext.getContext(),
                false, gattCallback, BluetoothDevice.TRANSPORT_LE);

        connectedAddress = deviceAdd;

        if (timeout > 0) {
            // timeout is in seconds, so 10 becomes 10000 ms. Zero or a negative value posts
            // nothing, and the attempt then has no time limit here.
            long timeoutMillis = TimeUnit.SECONDS.toMillis(timeout);
            handler.postDelayed(connectTimeoutTask, timeoutMillis);
        }

        return true;
    }

    /**
     * From CONNECTED it asks the stack to disconnect and leaves handleDisconnected to the
     * DISCONNECTED callback. From CONNECTING it tears down at once with status 0. In the other
     * states it only resets readyCount.
     */
    public void disconnect() {
        if (bluetoothAdapter == null || gatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }

        switch (connectionState) {
            case STATE_CONNECTED:
                gatt.disconnect();
                connectionState = STATE_DISCONNECTING;
                break;
            case STATE_CONNECTING:
                Log.v(TAG, "\tdevice NOT connected, call onDisconnect");
                gatt.close();
                handleDisconnected(0);
                break;
            default:
                break;
        }

        // Reset so readiness is counted afresh for the next connection.
        readyCount = 0;
    }

    /**
     * Marks the device ready once the number of calls equals the number of listeners. Example:
     * with two listeners, the first call makes readyCount 1 and nothing happens. The second call
     * makes it 2, the device becomes STATE_CONNECT_READY, and ACTION_DEVICE_READY is broadcast.
     * Calls are not deduplicated per listener.
     */
    public void notifyListenerReady(BleCallback listener) {
        if (listeners.contains(listener)) {
            readyCount++;
        }

        // The test is equality, so a third call with two listeners gives 3 ≠ 2 and ready is not
        // signalled again. With zero listeners, any call marks the device ready, since 0 == 0.
        if (readyCount == listeners.size()) {
            device.setConnectionState(VUBleDevice.STATE_CONNECT_READY);
            broadcast(ACTION_DEVICE_READY);
        }
    }

    /**
     * Registering after readiness was counted changes listeners.size(), and with it the number of
     * calls needed for ready.
     */
    public void registerListener(BleCallback listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(BleCallback listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * These intents go through LocalBroadcastManager, so only receivers registered with it in this
     * process get them. This variant and broadcastWithStatus send even when device is null.
     */
    private void broadcast(final String action) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_BLE_DEVICE, device);
        broadcastManager.sendBroadcast(intent);
    }

    private void broadcastWithStatus(final String action, final int status) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_BLE_DEVICE, device);
        intent.putExtra(EXTRA_BLE_STATUS, status);

        broadcastManager.sendBroadcast(intent);
    }

    /**
     * characteristic.getService() must be non-null here. A zero-length value is sent with neither
     * data extra.
     */
    private void broadcastCharacteristic(final String action,
                                         final BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_BLE_DEVICE, device);
        intent.putExtra(EXTRA_CHARACTERISTIC, characteristic);
        intent.putExtra(EXTRA_CHARACTERISTIC_UUID, characteristic.getUuid());
        intent.putExtra(EXTRA_SERVICE_UUID, characteristic.getService().getUuid());

        final byte[] data = characteristic.getValue();
        if (data != null && data.length > 0) {
            String hex = Utility.byte2Hex(data);
            intent.putExtra(EXTRA_DATA, hex);

            intent.putExtra(EXTRA_BYTE_ARRAY, data);
        }

        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Carries the status instead of the value, so receivers get no data extras; nothing is sent
     * when device is null.
     */
    private void broadcastCharacteristicWithStatus(final String action,
                                                   final BluetoothGattCharacteristic characteristic, final int status) {
        if (device == null)
            return;

        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_BLE_DEVICE, device);
        intent.putExtra(EXTRA_CHARACTERISTIC, characteristic);
        intent.putExtra(EXTRA_CHARACTERISTIC_UUID, characteristic.getUuid());
        intent.putExtra(EXTRA_SERVICE_UUID, characteristic.getService().getUuid());
        intent.putExtra(EXTRA_BLE_STATUS, status);

        broadcastManager.sendBroadcast(intent);
    }

    private void broadcastDescriptor(final String action, final BluetoothGattDescriptor descriptor) {
        if (device == null)
            return;

        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_BLE_DEVICE, device);
        intent.putExtra(EXTRA_DESCRIPTOR, descriptor);

        // The parent characteristic and its service supply the characteristic and service UUID
        // extras, so receivers can tell which characteristic a descriptor result belongs to.
        BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        intent.putExtra(EXTRA_DESCRIPTOR_UUID, descriptor.getUuid());
        intent.putExtra(EXTRA_CHARACTERISTIC_UUID, characteristic.getUuid());
        intent.putExtra(EXTRA_SERVICE_UUID, characteristic.getService().getUuid());

        final byte[] data = descriptor.getValue();
        if (data != null && data.length > 0) {
            String hex = Utility.byte2Hex(data);
            intent.putExtra(EXTRA_DATA, hex);

            intent.putExtra(EXTRA_BYTE_ARRAY, data);
        }

        broadcastManager.sendBroadcast(intent);
    }

    private void broadcastDescriptorWithStatus(final String action,
                                               final BluetoothGattDescriptor descriptor, final int status) {
        if (device == null)
            return;

        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_BLE_DEVICE, device);
        intent.putExtra(EXTRA_DESCRIPTOR, descriptor);

        BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
        intent.putExtra(EXTRA_DESCRIPTOR_UUID, descriptor.getUuid());
        intent.putExtra(EXTRA_CHARACTERISTIC_UUID, characteristic.getUuid());
        intent.putExtra(EXTRA_SERVICE_UUID, characteristic.getService().getUuid());
        intent.putExtra(EXTRA_BLE_STATUS, status);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Returns false without a gatt or descriptor; processNextOperation treats that as not started
     * and skips the operation.
     */
    private boolean readDescriptor(BluetoothGattDescriptor descriptor) {
        if (gatt != null && descriptor != null) {
            Log.v(TAG, "Read Descriptor " + descriptor.getUuid());
            return gatt.readDescriptor(descriptor);
        }

        return false;
    }

    private boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        if (gatt != null && descriptor != null) {
            Log.v(TAG, "Write Descriptor " + descriptor.getUuid());
            return gatt.writeDescriptor(descriptor);
        }

        return false;
    }

    /**
     * Returns false, so the queue skips the request, when the characteristic lacks PROPERTY_READ.
     * true means a read was started, and onCharacteristicRead will release the queue.
     * characteristic must not be null here.
     */
    private boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || gatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }


        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
            return false;
        }

        Log.v(TAG, "read Characteristic " + characteristic.getUuid());
        return gatt.readCharacteristic(characteristic);
    }

    /**
     * Sends the value the characteristic object holds when the operation is dequeued, so changing
     * it between queueing and dequeue changes what is sent. Either write property passes the
     * check.
     */
    private boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null || gatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }

        if ((characteristic.getProperties() &
                (BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE)) == 0) {
            return false;
        }

        Log.v(TAG, "write Characteristic " + characteristic.getUuid());
        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * Each queue method appends its request and tries to run it at once. Before service discovery,
     * or while another operation is in flight, the request just waits.
     */
    public void queueCreateBond() {
        enqueue(new GattOperation(GattOperation.OperationType.CREATE_BOND));
    }

    public void queueReadCharacteristic(BluetoothGattCharacteristic characteristic) {

        enqueue(new GattOperation(GattOperation.OperationType.READ_CHARACTERISTIC,
                characteristic));
    }

    public void queueWriteCharacteristic(BluetoothGattCharacteristic characteristic) {

        enqueue(new GattOperation(GattOperation.OperationType.WRITE_CHARACTERISTIC,
                characteristic));
    }

    /**
     * Works in two steps. The local setCharacteristicNotification routes incoming values to
     * onCharacteristicChanged, and writing ENABLE_NOTIFICATION_VALUE to the configuration
     * descriptor asks the device to send them. Returns whether the descriptor write started;
     * without the descriptor it returns false after the local step has already run.
     */
    private boolean enableNotifications(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || gatt == null || characteristic == null) {
            return false;
        }

        // 检查characteristic是否具有notification属性
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            return false;
        }

        gatt.setCharacteristicNotification(characteristic, true);

        final UUID dd = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        BluetoothGattDescriptor des = characteristic.getDescriptor(dd);
        if (des != null) {
            des.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(des);
        }

        return false;
    }

    public void queueEnableNotifications(BluetoothGattCharacteristic characteristic) {

        enqueue(new GattOperation(GattOperation.OperationType.ENABLE_NOTIFICATIONS,
                characteristic));
    }

    /**
     * Same two steps as enableNotifications but with ENABLE_INDICATION_VALUE. The value left on
     * the descriptor is also what onCharacteristicChanged later reads to label changes as
     * indications.
     */
    private boolean enableIndications(BluetoothGattCharacteristic characteristic) {
        if (gatt == null || characteristic == null) {
            return false;
        }

        // 检查characteristic是否具有indication属性
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) == 0) {
            return false;
        }

        gatt.setCharacteristicNotification(characteristic, true);

        final UUID dd = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        BluetoothGattDescriptor des = characteristic.getDescriptor(dd);

        if (des != null) {
            des.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            return gatt.writeDescriptor(des);
        }

        return false;
    }

    public void queueEnableIndications(BluetoothGattCharacteristic characteristic) {

        enqueue(new GattOperation(GattOperation.OperationType.ENABLE_INDICATIONS,
                characteristic));
    }

    private synchronized void enqueue(final GattOperation operation) {
        operationQueue.add(operation);
        processNextOperation();
    }

    /**
     * Synchronized so a GATT callback and an enqueue call can't both see busy false and start two
     * operations at once.
     */
    private synchronized void processNextOperation() {
        if (busy)
            return;

        final GattOperation operation = operationQueue.poll();
        if (operation == null)
            return;

        // Set before the call, so a listener that queues work from inside onBondStateChanged
        // during createBond only adds that work to the queue.
        busy = true;

        boolean result = false;
        switch (operation.type) {
            case CREATE_BOND:
                result = createBond();
                break;
            case WRITE_CHARACTERISTIC:
                result = writeCharacteristic(operation.characteristic);
                break;
            case READ_CHARACTERISTIC:
                result = readCharacteristic(operation.characteristic);
                break;
            case WRITE_DESCRIPTOR:
                operation.descriptor.setValue(operation.value);
                result = writeDescriptor(operation.descriptor);
                break;
            case READ_DESCRIPTOR:
                result = readDescriptor(operation.descriptor);
                break;
            case ENABLE_NOTIFICATIONS:
                result = enableNotifications(operation.characteristic);
                break;
            case ENABLE_INDICATIONS:
                result = enableIndications(operation.characteristic);
                break;
        }

        // An operation that couldn't start gets no callback, so busy is cleared here and the next
        // one is tried; the failed request is dropped, not retried. Example: with the queue
        // holding a READ on a characteristic without PROPERTY_READ, then a WRITE, the read returns
        // false and the recursion starts the write.
        if (result == false) {
            busy = false;
            processNextOperation();
        }
    }

    /**
     * Public and repeatable: BluetoothManager is fetched once, while the adapter and
     * LocalBroadcastManager are fetched on every call. Returns false when the manager or adapter
     * is unavailable, and broadcastManager is set only on success.
     */
    public boolean initialize() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) AppContext.getContext()
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        broadcastManager = LocalBroadcastManager.getInstance(AppContext.getContext());
        return true;
    }

    /**
     * If gatt was never set, it only unregisters the receiver and drops listeners. Otherwise
     * it unregisters the receiver, nulls device so late callbacks drop their events, closes and
     * drops gatt, and empties and drops listeners. connectionState, the queue and the timeout are
     * left as they are.
     */
    public void close() {
        if (gatt == null) {
            if (listeners != null) {
                AppContext.getContext().unregisterReceiver(bondStateReceiver);
                listeners = null;
            }
            return;
        }

        Log.v(TAG, "Ble Utility close");

        AppContext.getContext().unregisterReceiver(bondStateReceiver);

        device = null;
        gatt.close();// close gatt
        gatt = null;

        listeners.clear();
        listeners = null;
    }

    /**
     * Returns the services from the last discovery, or null without a gatt; it is called only from
     * onServicesDiscovered.
     */
    private List<BluetoothGattService> getServices() {
        if (gatt == null)
            return null;

        return gatt.getServices();
    }

    /**
     * Public, so callers can also stop a pending timeout; removing a task that isn't posted has no
     * effect.
     */
    public void cancelConnectTimeout() {
        handler.removeCallbacks(connectTimeoutTask);
    }

}
