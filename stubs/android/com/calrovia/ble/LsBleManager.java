/*
 * Stand-in for the fat-scale SDK's manager (served by no registry), written from VUBleManager,
 * its only caller. It keeps the SDK's status (FREE, searching, pairing, receiving), searches for
 * fat scales by their service (0xA602) with the BLE scanner, answers the pairing exchange
 * VUBleManager drives, and for data receive connects to the measure devices, subscribes to their
 * fat-scale service and reports connection changes; the scale's weight frames are not known
 * here, so they are only logged. parseAdiposeData is the FDA formula set of com.calrovia.body.
 */
package com.calrovia.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.ParcelUuid;
import android.util.Log;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PairedConfirmInfo;
import com.calrovia.ble.bean.WeightAppendData;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.bean.constant.SexType;
import com.calrovia.body.BodyCompositionCalculator;
import com.calrovia.body.BodyCompositionData;
import com.calrovia.body.FormulaType;
import com.calrovia.body.FormulaUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

@SuppressLint("MissingPermission")
public class LsBleManager {
    private static final String TAG = "LsBleManager";
    private static final UUID fatScaleService = UUID.fromString("0000a602-0000-1000-8000-00805f9b34fb");
    private static final UUID clientConfig = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static LsBleManager instance;

    private Context context;
    private volatile ManagerStatus status = ManagerStatus.FREE;
    private ScanCallback scanCallback;
    private LsDeviceInfo pairingDevice;
    private PairCallback pairCallback;
    private final List<LsDeviceInfo> measureDevices = new ArrayList<>();
    private final List<BluetoothGatt> gatts = new ArrayList<>();

    public static synchronized LsBleManager getInstance() {
        if (instance == null) {
            instance = new LsBleManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    public ManagerStatus getLsBleManagerStatus() {
        return status;
    }

    // Height in metres. Fat, water and muscle in percent, bone in kg, protein the percent left.
    public WeightAppendData parseAdiposeData(SexType sex, double weight, double height, int age,
                                             double impedance, boolean athlete) {
        FormulaUser user = new FormulaUser();
        user.setMale(sex == SexType.MALE);
        user.setWeight(weight);
        user.setHeight(height);
        user.setAge(age);
        user.setAthlete(athlete);
        BodyCompositionData data = BodyCompositionCalculator.getInstance().calculate(FormulaType.FDA, user, impedance);
        if (data == null || weight <= 0) {
            return null;
        }
        double bonePercent = data.getBone() / weight * 100;
        return new WeightAppendData(data.getPbf(), data.getWater(), data.getBone(),
                data.getMuscle() / weight * 100, 100 - data.getPbf() - data.getWater() - bonePercent);
    }

    public boolean searchLsDevice(final SearchCallback callback, List<DeviceType> deviceTypes, BroadcastType broadcastType) {
        if (status != ManagerStatus.FREE || !deviceTypes.contains(DeviceType.FAT_SCALE)) {
            return false;
        }
        status = ManagerStatus.DEVICE_SEARCH;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                String name = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
                callback.onSearchResults(new LsDeviceInfo(name, result.getDevice().getAddress(), ProtocolType.A3));
            }
        };
        List<ScanFilter> filters = Collections.singletonList(
                new ScanFilter.Builder().setServiceUuid(new ParcelUuid(fatScaleService)).build());
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        BluetoothLeScannerCompat.getScanner().startScan(filters, settings, scanCallback);
        return true;
    }

    public void stopSearch() {
        if (scanCallback != null) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            scanCallback = null;
        }
        if (status == ManagerStatus.DEVICE_SEARCH) {
            status = ManagerStatus.FREE;
        }
    }

    // The exchange VUBleManager answers: device id, then confirmation, then the result.
    public void pairingWithDevice(LsDeviceInfo device, PairCallback callback) {
        status = ManagerStatus.DEVICE_PAIR;
        pairingDevice = device;
        pairCallback = callback;
        callback.onDeviceOperationCommandUpdate(device.getMacAddress(), OperationCommand.CMD_DEVICE_ID, null);
    }

    public void registeringDeviceID(String macAddress, String deviceId, DeviceRegisterState state) {
        if (pairCallback != null) {
            pairCallback.onDeviceOperationCommandUpdate(macAddress, OperationCommand.CMD_PAIRED_CONFIRM, null);
        }
    }

    public void inputOperationCommand(String macAddress, OperationCommand command, Object data) {
        if (command != OperationCommand.CMD_PAIRED_CONFIRM || pairCallback == null) {
            return;
        }
        boolean confirmed = data instanceof PairedConfirmInfo
                && ((PairedConfirmInfo) data).getState() == PairedConfirmState.PAIRING_SUCCESS;
        PairCallback callback = pairCallback;
        pairCallback = null;
        status = ManagerStatus.FREE;
        callback.onPairResults(pairingDevice, confirmed ? 0 : 1);
    }

    // null clears the list.
    public void setMeasureDevice(List<LsDeviceInfo> devices) {
        measureDevices.clear();
        if (devices != null) {
            measureDevices.addAll(devices);
        }
    }

    public void addMeasureDevice(LsDeviceInfo device) {
        measureDevices.add(device);
    }

    public void startDataReceiveService(final ReceiveDataCallback callback) {
        status = ManagerStatus.DATA_RECEIVE;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (LsDeviceInfo device : measureDevices) {
            final String deviceId = device.getMacAddress().replace(":", "");
            gatts.add(adapter.getRemoteDevice(device.getMacAddress()).connectGatt(context, true, new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int gattStatus, int newState) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        callback.onDeviceConnectStateChange(DeviceConnectState.CONNECTED_SUCCESS, deviceId);
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        callback.onDeviceConnectStateChange(DeviceConnectState.DISCONNECTED, deviceId);
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int gattStatus) {
                    BluetoothGattService service = gatt.getService(fatScaleService);
                    if (service == null) {
                        return;
                    }
                    // One descriptor write can be in flight, so the first subscribable one is taken.
                    for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                        BluetoothGattDescriptor config = c.getDescriptor(clientConfig);
                        boolean notify = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
                        if (config != null && (notify || (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0)) {
                            gatt.setCharacteristicNotification(c, true);
                            config.setValue(notify ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                    : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                            gatt.writeDescriptor(config);
                            return;
                        }
                    }
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                    Log.v(TAG, deviceId + " frame of " + c.getValue().length + " bytes");
                }
            }));
        }
    }

    public void stopDataReceiveService() {
        for (BluetoothGatt gatt : gatts) {
            gatt.disconnect();
            gatt.close();
        }
        gatts.clear();
        if (status == ManagerStatus.DATA_RECEIVE) {
            status = ManagerStatus.FREE;
        }
    }
}
