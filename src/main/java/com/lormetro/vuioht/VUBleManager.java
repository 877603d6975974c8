/*
 * Discovers Bluetooth LE health devices, connects to them and turns their readings into listener
 * callbacks, all through one shared instance. There are two connection paths: ordinary GATT
 * devices get a BleManager plus per-function BaseGattProcessor objects chosen from the advertised
 * service UUIDs and the device name, while fat scales go through LsBleManager's search, pairing
 * and data-receive service. GATT state changes arrive as local broadcasts in bleReceiver, which
 * updates connectedDevices and connections and reconnects devices listed in autoConnectDevices.
 * Processor data comes back through bleDataListener and is routed by its data class in
 * handleDeviceData and notifyMeasurement. Observed devices are kept as JSON in SharedPreferences,
 * and their advertisements are parsed during scans. init must run before any other call, because
 * it creates the handlers, collections, adapter and receiver that everything else uses.
 */
package com.lormetro.vuioht;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.PairCallback;
import com.calrovia.ble.ReceiveDataCallback;
import com.calrovia.ble.SearchCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PairedConfirmInfo;
import com.calrovia.ble.bean.WeightAppendData;
import com.calrovia.ble.bean.WeightData_A3;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.bean.constant.SexType;
import com.lormetro.vuioht.ble.BleManager;
import com.lormetro.vuioht.ble.advertisement.AdvertisementParser;
import com.lormetro.vuioht.ble.advertisement.SimpliveParser;
import com.lormetro.vuioht.bloodpressure.BaseGattProcessor;
import com.lormetro.vuioht.ble.processor.BloodGlucoseProcessor;
import com.lormetro.vuioht.bloodpressure.BloodPressureProcessor;
import com.lormetro.vuioht.ble.processor.DeviceInfoProcessor;
import com.lormetro.vuioht.ble.processor.FdkBloodPressureProcessor;
import com.lormetro.vuioht.ble.processor.FdkTemperatureProcessor;
import com.lormetro.vuioht.ble.processor.GoldenWeightProcessor;
import com.lormetro.vuioht.ble.processor.Hc700ThermometerProcessor;
import com.lormetro.vuioht.ble.processor.Ht100BloodGlucoseProcessor;
import com.lormetro.vuioht.ble.processor.PulseOximeterProcessor;
import com.lormetro.vuioht.ble.processor.RmBpmBloodPressureProcessor;
import com.lormetro.vuioht.ble.processor.RossmaxBloodPressureProcessor;
import com.lormetro.vuioht.ble.processor.Sa300PulseOximeterProcessor;
import com.lormetro.vuioht.ble.processor.Sb210OldPulseOximeterProcessor;
import com.lormetro.vuioht.ble.processor.Sb210PulseOximeterProcessor;
import com.lormetro.vuioht.ble.processor.ThermometerProcessor;
import com.lormetro.vuioht.model.WeightRecord2;
import com.lormetro.vuioht.model.device_data.AbsDeviceData;
import com.lormetro.vuioht.model.device_data.VUBloodPressure;
import com.lormetro.vuioht.model.device_data.VUBloodPressureExt;
import com.lormetro.vuioht.model.device_data.VUBloodPressureIntermediateCuff;
import com.lormetro.vuioht.model.device_data.VUDeviceInfo;
import com.lormetro.vuioht.model.device_data.VUGlucose;
import com.lormetro.vuioht.model.device_data.VUPulseOximetry;
import com.lormetro.vuioht.model.device_data.VUTemperature;
import com.lormetro.vuioht.model.device_data.VUWeight;
import com.lormetro.vuioht.utility.AppContext;
import com.lormetro.vuioht.utility.MeasurementStore;
import com.lormetro.vuioht.utility.Utility;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * Also acts as the AdvertisementListener for advertisement parsers. All mutable state lives on the
 * single instance, and only the observed-device methods marked synchronized take a lock on it.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class VUBleManager implements AdvertisementParser.AdvertisementListener {

    // Log tag shared by every message in this class, including those written from the LsBleManager
    // callbacks.
    private static final String TAG = "VMManager";

    // Codes passed to VUOnSDKInitFinishListener.onSdkInitFinish. Success is also the code reported
    // when init runs again.
    public static final int SDK_INIT_SUCCESS = 0;
    public static final int SDK_INIT_ERROR_BLE_ERROR = 1;
    public static final int SDK_INIT_ERROR = 2;

    // Given to VUScanCallback.onScanFailed when startScan finds neither location permission
    // granted. It is negative so it cannot collide with the scanner's own error codes passed
    // through onScanFailed.
    public static final int SCAN_FAILED_NO_PERMISSION = -1;

    // Results of onRequestPermissionsResult. ALWAYS_DENIED means the system will no longer show a
    // rationale for fine location.
    public static final int PERMISSION_GRANTED = 0;
    public static final int PERMISSION_DENIED = 1;
    public static final int PERMISSION_ALWAYS_DENIED = 2;

    // Lazily created by getInstance. No code here ever resets it, so terminate leaves the same
    // object to be reused by a later init.
    private static VUBleManager instance;

    // 廣播用strings
    static final String ACTION_GATT_CONNECTED = "com.lormetro.managermentsdk.ACTION_GATT_CONNECTED";
    // bleReceiver reacts to these actions through createIntentFilter. The EXTRA_* keys below carry
    // the device copy, the GATT status and the failed characteristic or descriptor.
    static final String ACTION_GATT_DISCONNECTED = "com.lormetro.managermentsdk.ACTION_GATT_DISCONNECTED";
    static final String ACTION_GATT_SERVICES_DISCOVERED = "com.lormetro.managermentsdk.ACTION_GATT_SERVICES_DISCOVERED";
    static final String ACTION_DEVICE_READY = "com.lormetro.managermentsdk.ACTION_DEVICE_READY";

    static final String ACTION_GATT_ON_CHARACTERISTIC_READ = "com.lormetro.managermentsdk.ACTION_GATT_ON_CHARACTERISTIC_READ";
    static final String ACTION_GATT_ON_CHARACTERISTIC_WRITE = "com.lormetro.managermentsdk.ACTION_GATT_ON_CHARACTERISTIC_WRITE";
    static final String ACTION_GATT_ON_DESCRIPTOR_READ = "com.lormetro.managermentsdk.ACTION_GATT_ON_DESCRIPTOR_READ";
    static final String ACTION_GATT_ON_DESCRIPTOR_WRITE = "com.lormetro.managermentsdk.ACTION_GATT_ON_DESCRIPTOR_WRITE";


    static final String ACTION_GATT_CHAR_NOTIFICATION = "com.lormetro.managermentsdk.ACTION_GATT_CHAR_NOTIFICATION";
    static final String ACTION_GATT_CHAR_INDICATION = "com.lormetro.managermentsdk.ACTION_GATT_CHAR_INDICATION";

    // error
    static final String ACTION_GATT_ERROR_SERVICE_DISCOVER = "com.lormetro.managermentsdk.ACTION_GATT_ERROR_SERVICE_DISCOVER";
    static final String ACTION_GATT_ERROR_CHARACTERISTIC_READ = "com.lormetro.managermentsdk.ACTION_GATT_ERROR_CHARACTERISTIC_READ";
    static final String ACTION_GATT_ERROR_CHARACTERISTIC_WRIT = "com.lormetro.managermentsdk.ACTION_GATT_ERROR_CHARACTERISTIC_WRIT";
    static final String ACTION_GATT_ERROR_DESCRIPTOR_READ = "com.lormetro.managermentsdk.ACTION_GATT_ERROR_DESCRIPTOR_READ";
    static final String ACTION_GATT_ERROR_DESCRIPTOR_WRITE = "com.lormetro.managermentsdk.ACTION_GATT_ERROR_DESCRIPTOR_WRITE";

    // 廣播內容用strings
    static final String EXTRA_CHARACTERISTIC = "com.lormetro.managermentsdk.EXTRA_CHARACTERISTIC";
    static final String EXTRA_DESCRIPTOR = "com.lormetro.managermentsdk.EXTRA_DESCRIPTOR";
    static final String EXTRA_BLE_DEVICE = "com.lormetro.managermentsdk.EXTRA_BLE_DEVICE";
    static final String EXTRA_BLE_STATUS = "com.lormetro.managermentsdk.EXTRA_BLE_STATUS";

    @SuppressWarnings("SpellCheckingInspection")
    private static final String PREF_OBSERVER = "pref.com.lormetro.observer";

    // SharedPreferences file that holds the JSON map of observed devices under the PREF_OBSERVER
    // key.
    private static final String PREF_NAME = "pref.com.lormetro.ble_manager";

    // Used for auto-connecting fat scales: each search is stopped after 20 000 ms, and a new
    // search starts 10 000 ms after that, 30 000 ms after the first one began.
    private static final long autoSearchTimeoutMillis = TimeUnit.SECONDS.toMillis(20);
    private static final long autoRetryDelayMillis = TimeUnit.SECONDS.toMillis(10);

    // Optional profile used for BMI, basal metabolism and body composition. While it is null,
    // weights are passed on without these values.
    private VUUserInfo userInfo;

    // Set by initBluetoothAdapter. Scan and connect methods dereference it, so they need a
    // successful init first.
    private BluetoothAdapter bluetoothAdapter;
    private LocalBroadcastManager localBroadcastManager;
    // Receives all measurement, history, progress and GATT error callbacks. notify* helpers skip
    // it when it is null.
    private VUOnMeasurementReceiveListener measurementListener;
    private VUScanCallback scanListener;
    private VUOnConnectionStateChangeListener connectionListener;
    // A single instance is created in init and passed to both startScan and stopScan. The scanner
    // matches them by identity, so it must not be replaced while a scan runs.
    private BleScanCallback leScanCallback;

    // Every fat-scale stop, retry and timeout task is posted here without a token.
    // removeCallbacksAndMessages(null) therefore cancels the tasks of all fat scales at once.
    private Handler delayHandler; // 這的handler是delay補救連線等的使用, scanHandler是掃描掃描的scanHandler.
    private Handler scanHandler;
    // Keyed by the name the caller gave in addObserveDevice, not by MAC address. Values are
    // matched to scan results by their MAC id.
    private HashMap<String, VUBleDevice> observedDevices;
    // Null means every scanned device is reported. An empty list means none is, because
    // matchScanFilter then finds no matching filter.
    private List<VUBleScanFilter> scanFilters;

    // Filled on ACTION_GATT_CONNECTED and emptied on ACTION_GATT_DISCONNECTED. bleDataListener
    // resolves processor ids only against this list.
    private ArrayList<VUBleDevice> connectedDevices; // 已連線的device 列表
    // Devices added by autoconnect. A disconnect of a listed device triggers a reconnect, and
    // disconnect() removes the device to stop that.
    private ArrayList<VUBleDevice> autoConnectDevices; // 自動重連的裝置們
    // Fat scales currently being searched for or received through LsBleManager. Membership blocks
    // a second connectDevice for the same object.
    private ArrayList<VUBleDevice> fatScaleDevices;
    // MAC address to the BleManager of a GATT connection. The entry is added before connecting and
    // removed on disconnect, so it also guards against connecting twice.
    private HashMap<String, BleManager> connections;
    // Set by startLeScan and cleared by stopLeScan. A second startLeScan is refused while it is
    // true.
    private boolean scanning = false;

    private boolean sdkInitialized = false;

    // Rounds half to even at one decimal place. For example, 72.46 becomes 724.6, rint gives
    // 725.0, and the result is 72.5.
    private double roundToOneDecimal(double value) {
        return Math.rint(value * (double) 10.0f) / (double) 10.0f;
    }

    // The scale reports seconds since the epoch, so the value is multiplied by 1000 for Date. Body
    // composition is then added from userInfo and the impedance.
    private VUWeight createWeight(double weight, double bioElectric, long timeStamp) {
        VUWeight vuWeight = new VUWeight();
        vuWeight.setWeight(weight);
        vuWeight.setDate(new Date(timeStamp * 1000));
        return applyBodyComposition(vuWeight, weight, bioElectric);
    }

    private VUBleManager() {}

    // Returns 0 when there is no profile, no height or no weight. Height is in centimetres, so 70
    // kg at 175 cm gives 70 / 1.75² = 22.857…, rounded to 22.9.
    private double calculateBmi(double weight, VUUserInfo info) {
        if (info == null || info.getHeight() == 0d) {
            return 0d;
        }
        if (weight == 0d) {
            return 0d;
        }
        return roundToOneDecimal((float) (weight / Math.pow((double)(info.getHeight()) / 100d, 2.d)));
    }

    // Uses separate male and female linear formulas and returns 0 when height, age or weight is
    // missing. Male, 70 kg, 175 cm, 30 years: 959 + 66 + 875 − 204 = 1696.0. Female, 60 kg, 160
    // cm, 30 years: 655 + 576 + 288 − 141 = 1378.0.
    private double calculateBasalMetabolism(double weight, VUUserInfo info) {
        if (info == null || info.getHeight() == 0d || info.getAge() == 0) {
            return 0d;
        }
        if (weight == 0d) {
            return 0d;
        }
        double height = info.getHeight();
        return (info.getSex() == VUUserInfo.Sex.Male) ?
                roundToOneDecimal((13.7d * weight) + 66.0d + ((5.0d * height) - (6.8d * info.getAge()))) :
                roundToOneDecimal(655d + (9.6d * weight) + (1.8d * height) - (4.7d * info.getAge()));
    }

    // Only the device name decides the type, and the ScanResult is not read. A name containing
    // SIMPLIVE or SLBLE M, ignoring case, selects SIMPLIVE.
    private BLEAdvertisementType getAdvertisementType(final String deviceName, final ScanResult scanResult) {
        if (isSimpliveDevice(deviceName)) {
            return BLEAdvertisementType.SIMPLIVE;
        }
        return BLEAdvertisementType.DEFAULT;
    }

    private BLEFunctionType getFunctionTypeByUuid(final ParcelUuid uuid) {
        // Compares the UUID's text form exactly against these literals and returns only the base
        // function. parseFunctionTypes then refines it by device name.
        switch (uuid.toString()) {
            case "0000180a-0000-1000-8000-00805f9b34fb":
                return BLEFunctionType.DEVICE_INFO;
            case "00001808-0000-1000-8000-00805f9b34fb":
                return BLEFunctionType.BLOOD_GLUCOSE;
            case "00001822-0000-1000-8000-00805f9b34fb":
                return BLEFunctionType.PULSE_OXIMETER;
            case "00001810-0000-1000-8000-00805f9b34fb":
                return BLEFunctionType.BLOOD_PRESSURE;
            case "00001809-0000-1000-8000-00805f9b34fb":
                return BLEFunctionType.THERMOMETER;
            case "00005970-6d75-4753-5053-676e6f6c7553":
                return BLEFunctionType.FDK_SERVICE;
            case "6e40f680-b5a3-f393-e0a9-e50e24dcca9e":
                return BLEFunctionType.ROSSMAX_SB210_PULSE_OXIMETER;
            case "0000fc00-0000-1000-8000-00805f9b34fb":
                return BLEFunctionType.ROSSMAX_HS200_BLOOD_GLUCOSE;
            case "0000fff0-0000-1000-8000-00805f9b34fb":
                return BLEFunctionType.FFF0_FUNCTION;
            case "0000a602-0000-1000-8000-00805f9b34fb":
                return BLEFunctionType.ROSSMAX_FAT_SCALE;
            case "000078a2-0000-1000-8000-00805f9b34fb":
                return BLEFunctionType.GOLDEN_WEIGHT;
            default:
        }
        // Null tells parseFunctionTypes to skip the UUID, so unknown services never reach the
        // function list.
        return null;
    }

    /**
     * If device exist in connectedDevices return it
     * If not, return null
     */
    @Nullable
    private VUBleDevice findDeviceById(String deviceId) {
        // An empty or null id never matches. Otherwise the first connected device with an equal id
        // wins.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        for (VUBleDevice connectedDevice : connectedDevices) {
            if (connectedDevice.getId().equals(deviceId)) {
                return connectedDevice;
            }
        }
        return null;
    }

    // Only SIMPLIVE has a parser. DEFAULT returns null, and the scan callback then skips
    // advertisement parsing.
    private AdvertisementParser getAdvertisementParser(BLEAdvertisementType type) {
        switch (type) {
            case SIMPLIVE:
                return SimpliveParser.getInstance();
            default:
        }
        return null;
    }

    // Finds the name under which a device is observed, comparing with equals. The loop does not
    // stop early, so if a device sits under several names, the last one iterated is returned.
    private String findObserveKey(VUBleDevice device) {
        String key = null;
        // Iterates the whole map; a null key result means the device is not observed.
        for (Map.Entry<String, VUBleDevice> deviceEntry : observedDevices.entrySet()) {
            if  (deviceEntry.getValue().equals(device)) {
                key = deviceEntry.getKey();
            }
        }
        return key;
    }

    // Builds the function list for a scanned device. Each service UUID is mapped to a base
    // function, then narrowed by the advertised name, and `continue` drops UUIDs whose name
    // matches no known product. For example, UUID fff0 with name SLBLE… yields
    // FDK_SIMPLIVE_TEMPERATURE, and any other name yields the SA300/SA310 oximeter.
    private List<BLEFunctionType> parseFunctionTypes(ScanRecord record) {
        ArrayList<BLEFunctionType> functionTypes = new ArrayList<>();
        // A missing name becomes an empty string, so the startsWith and contains checks below need
        // no null test.
        String deviceName = record.getDeviceName();
        if (deviceName == null) {
            deviceName = "";
        }
        // No service UUIDs gives an empty list, and the later FDK checks find nothing.
        List<ParcelUuid> uuids = record.getServiceUuids();
        if (uuids != null) {
            for (ParcelUuid uuid : uuids) {
                BLEFunctionType function = getFunctionTypeByUuid(uuid);
                if (function == null) {
                    continue;
                }
                // 由 UUID 確定 function, 再分辨 裝置名稱, 確定是哪一家的 產品. FDK, ROSSMAX, etc.
                switch (function) {
                    // These cases keep the base function unchanged and reach the add after the
                    // switch.
                    case DEVICE_INFO:
                        break;
                    case PULSE_OXIMETER:
                        break;
                    // Shares its UUID between two products, told apart only by the SLBLE name
                    // prefix.
                    case FFF0_FUNCTION: {
                        if (deviceName.startsWith("SLBLE")) {
                            function = BLEFunctionType.FDK_SIMPLIVE_TEMPERATURE;
                        } else {
                            function = BLEFunctionType.ROSSMAX_SA300_SA310_PULSE_OXIMETER;
                        }
                    }
                    break;
                // Name substrings pick the old or the current SB210 protocol. Names with neither
                // are not added.
                case ROSSMAX_SB210_PULSE_OXIMETER:
                    if (deviceName.contains("RM_SP BT")) {
                        function = BLEFunctionType.ROSSMAX_SB210_OLD_PULSE_OXIMETER;
                    } else if (deviceName.contains("RM_SPO2")) {
                        function = BLEFunctionType.ROSSMAX_SB210_PULSE_OXIMETER;
                    } else {
                        continue;
                    }
                    break;
                // Only names with the FDK400.4 or FDK 300.4 prefix are accepted for this service;
                // the space in the second prefix must match exactly.
                case FDK_SERVICE: {
                    if (deviceName.startsWith("FDK400.4")) {
                        function = BLEFunctionType.FDK_BLOOD_PRESSURE;
                    } else if (deviceName.startsWith("FDK 300.4")) {
                        function = BLEFunctionType.FDK_TEMPERATURE;
                    } else {
                        continue;
                    }
                }
                break;
                // A TBMT prefix switches to the HT100 processor. Any other name keeps the standard
                // glucose function.
                case BLOOD_GLUCOSE: {
                    if (deviceName.startsWith("TBMT")) {
                        function = BLEFunctionType.ROSSMAX_HT100_BLOOD_GLUCOSE;
                    }
                }
                break;
                case GOLDEN_WEIGHT:
                    break;
                case ROSSMAX_FAT_SCALE:
                    break;
                // The standard thermometer UUID is kept only for the exact name RM_FH; other
                // thermometers are ignored.
                case THERMOMETER: {
                    if (deviceName.equals("RM_FH")) {
                        function = BLEFunctionType.ROSSMAX_HC700_THERMOMETER;
                    } else {
                        continue;
                    }
                }
                break;
                case ROSSMAX_HS200_BLOOD_GLUCOSE:
                    break;
                // Exact names ROSSMAX and RM_BPM get the Rossmax variant, which
                // createDeviceConnections splits again by name. Any other name keeps the standard
                // blood pressure function.
                case BLOOD_PRESSURE: {
                    switch (deviceName) {
                        case "ROSSMAX":
                        case "RM_BPM":
                            function = BLEFunctionType.ROSSMAX_BLOOD_PRESSURE;
                            break;
                        default:
                            function = BLEFunctionType.BLOOD_PRESSURE;
                    }
                }
                break;
                }
                // Reached only through break. Duplicates are not filtered, so two UUIDs mapping to
                // the same function add it twice.
                functionTypes.add(function);
            }
        }
        // FDK 裝置只保留其單一 function.
        if (functionTypes.contains(BLEFunctionType.FDK_TEMPERATURE)) {
            functionTypes.clear();
            functionTypes.add(BLEFunctionType.FDK_TEMPERATURE);
        }
        // Runs after the temperature check, which has already cleared the list. If both FDK
        // functions were present, only FDK_TEMPERATURE therefore remains.
        if (functionTypes.contains(BLEFunctionType.FDK_BLOOD_PRESSURE)) {
            functionTypes.clear();
            functionTypes.add(BLEFunctionType.FDK_BLOOD_PRESSURE);
        }
        return functionTypes;
    }

    // Same value as the literal 100 used by requestLocationPermission and
    // onRequestPermissionsResult.
    private final int permissionRequestCode = 100;

    // The scanner gets null filters, so every advertisement reaches BleScanCallback, where
    // matchScanFilter applies the caller's filters. Nothing starts when Bluetooth is off.
    @SuppressLint("MissingPermission")
    private void startLeScan(long timeoutMillis) {
        if (!bluetoothAdapter.isEnabled()) {
            Log.e(TAG, "Bluetooth not open");
            return;
        }
        // Guards against a second scan with the same callback, which the scanner would refuse.
        if (scanning) {
            Log.e(TAG, "already start scan");
            return;
        }

        // Set before the scan starts; the scanning flag stays true until stopLeScan.
        scanning = true;

        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();

        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        // Low-latency mode trades battery for faster discovery of devices that advertise only
        // briefly.
        scanner.startScan(null, settings, leScanCallback);

        // A timeout of 0 or less means the scan runs until stopScan. Otherwise scanTimeoutTask
        // stops it and reports onScanFinish.
        if (timeoutMillis > 0) {
            scanHandler.postDelayed(scanTimeoutTask, timeoutMillis);
        }
    }

    // Cancels the pending timeout so a scan stopped by hand does not later fire onScanFinish.
    @SuppressLint("MissingPermission")
    private void stopLeScan() {
        // The flag and timeout are cleared first. The compat scanner is told even when Bluetooth
        // is off: it then only forgets leScanCallback (no system scanner to stop), and without
        // that the next startScan with the same callback is refused with an exception.
        scanning = false;
        scanHandler.removeCallbacks(scanTimeoutTask);
        if (!bluetoothAdapter.isEnabled()) {
            Log.e(TAG, "Bluetooth not open");
        }
        BluetoothLeScannerCompat.getScanner().stopScan(leScanCallback);
    }

    /**
     * 可以直接用 VUUserInfo 拿到的資訊來作 數值計算, 此 function 為內部使用.
     */
    VUWeight applyBodyComposition(final VUWeight vuWeight, double weight, double bioElectric) {
        // Null in gives null out. Without userInfo, the weight is returned unchanged with none of
        // the derived fields set.
        if (vuWeight == null) {
            return null;
        }
        if (userInfo == null) {
            return vuWeight;
        }

        // The sex is needed in two forms: a boolean for the formula user object and a SexType for
        // LsBleManager.
        boolean isMale;
        SexType sexType;
        VUUserInfo user = this.userInfo;
        if (user.getSex() == VUUserInfo.Sex.Male) {
            sexType = SexType.MALE;
            isMale = true;
        } else {
            sexType = SexType.FEMALE;
            isMale = false;
        }
        // BMI and basal metabolism return 0 for missing height, age or weight, and those zeros are
        // stored as they are.
        double BMI = calculateBmi(weight, user);
        double basalMetabolism = calculateBasalMetabolism(weight, user);
        vuWeight.setBMI(BMI);
        vuWeight.setBasalMetabolism(basalMetabolism);

        // Converts centimetres to metres for both calculators; for example, 175 becomes 1.75.
        double height = user.getHeight() / 100d;
        // Fills the formula user object: age, athlete flag, sex, height and weight.
        com.calrovia.body.FormulaUser formulaUser = new com.calrovia.body.FormulaUser();
        formulaUser.setAge(user.getAge());
        formulaUser.setAthlete(user.isAthlete());
        formulaUser.setMale(isMale);
        formulaUser.setHeight(height);
        formulaUser.setWeight(weight);
        // The impedance passed in as bioElectric drives both calculators. Only the visceral fat
        // value is taken from this result.
        com.calrovia.body.BodyCompositionData vendorCalculateData = com.calrovia.body.BodyCompositionCalculator.getInstance().calculate(com.calrovia.body.FormulaType.Vendor, formulaUser, bioElectric);

        // The LsBleManager adiposity parse supplies fat, water, bone, muscle and protein values.
        WeightAppendData appendData = LsBleManager.getInstance().parseAdiposeData(sexType, weight, height, user.getAge(), bioElectric, user.isAthlete());

        // If the parse returns null, these five fields stay unset on the weight.
        if (appendData != null) {
            vuWeight.setBodyFat(roundToOneDecimal(appendData.getBodyFatRatio()));
            vuWeight.setBodyWater(roundToOneDecimal(appendData.getBodyWaterRatio()));
            vuWeight.setBoneDensity(roundToOneDecimal(appendData.getBoneDensity()));
            vuWeight.setMuscleMass(roundToOneDecimal(appendData.getMuscleMassRatio()));
            vuWeight.setProteinContent(roundToOneDecimal(appendData.getProteinContent()));
        }

        // The result is cast to a narrower type to read visceral fat, rounded to one decimal and
        // truncated to int. A failed cast leaves visceral fat unset.
        if (vendorCalculateData != null) {
            try {
                vuWeight.setVisceralFat((int) roundToOneDecimal(((com.calrovia.body.WeightCalculateData) vendorCalculateData).getVisceralFat()));
            } catch (ClassCastException castException) {
                // ignored
            }
        }
        return vuWeight;
    }

    /**
     * Gatt processor callbacks.
     * Processor events pass to here.
     */
    private final OnBleDataReceivedListener bleDataListener = new OnBleDataReceivedListener() {
        // Receives events from the GATT processors attached in connectDevice. Every callback
        // resolves the processor id only through connectedDevices, so events before
        // ACTION_GATT_CONNECTED has added the device, or after its disconnect, are dropped.
        @Override
        public void onSetDateTimeFinish(String id, boolean success) {
            // Unlike the notify* helpers, this and the other direct measurementListener calls
            // below do not check the listener for null.
            VUBleDevice device = findDeviceById(id);
            if (device == null) {
                return;
            }
            measurementListener.onSetDateTimeFinish(device, success);
        }

        @Override
        public void onRecordDataReceived(String id, List<? extends AbsDeviceData> data, Class dataType) {
            // Logs the type and size before the device lookup, so dropped records still show in
            // the log.
            Log.v(TAG, "BLEManager receive record "+id+" "+dataType.getSimpleName()+" "+data.size());

            VUBleDevice device = findDeviceById(id);
            if (device == null) {
                return;
            }
            notifyHistory(device, data, dataType);
        }

        @Override
        public void onDataReceived(String id, AbsDeviceData data) {
            Log.v(TAG, "BLEManager receive data "+ id+" "+data.getClass().getSimpleName());

            // Single readings go through handleDeviceData, so device-info payloads update the
            // device instead of reaching the listener.
            VUBleDevice device = findDeviceById(id);
            if (device == null) {
                return;
            }
            handleDeviceData(device, data);
        }

        @Override
        public void onPulseOximetryPPGDataReceive(String id, ArrayList<Double> data) {
            VUBleDevice device = findDeviceById(id);
            if (device == null) {
                return;
            }
            // The error argument is always null on this path; PPG data has no error variant here.
            measurementListener.onPulseOximetryPPGDataReceive(device, data, null);
        }

        @Override
        public void onProgressUpdate(String id, int total, int index) {
            Log.v(TAG, "BLEManager progress update "+id+" total:"+total+" index:"+index);

            VUBleDevice device = findDeviceById(id);
            if (device == null) {
                return;
            }
            measurementListener.onProgressUpdate(device, total, index);
        }

        @Override
        public void onBloodPressureRawDataReceive(String id, int value, int value2, int frameCount) {
            VUBleDevice device = findDeviceById(id);
            if (device == null) {
                return;
            }
            measurementListener.onBloodPressureRawDataReceive(device, value, value2, frameCount);
        }

        @Override
        public void onErrorReceived(String id, Class<? extends AbsDeviceData> dataType, VUError error) {
            Log.v(TAG, "BLEManager receive error "+id + " "+dataType.getSimpleName()+" "+error.toString());

            VUBleDevice device = findDeviceById(id);
            if (device == null) {
                return;
            }
            notifyReceiveError(device, dataType, error);
        }

        @Override
        public void onReceiveMeasurementCount(String id, int count) {
            VUBleDevice device = findDeviceById(id);
            if (device == null) {
                return;
            }
            measurementListener.onReceiveMeasurementCount(device, count);
        }
    };

    // History batches reach the listener unchanged. A null list, or no listener, is silently
    // ignored.
    void notifyHistory(VUBleDevice device, List<? extends AbsDeviceData> array, Class dataType) {
        if (array == null) {
            return;
        }
        if (measurementListener == null) {
            return;
        }
        measurementListener.onHistoryDataReceive(device, array, dataType);
    }

    // Same null-listener guard as notifyHistory, for callers outside bleDataListener.
    void notifyProgress(VUBleDevice device, int total, int index) {
        if (measurementListener == null) {
            return;
        }
        measurementListener.onProgressUpdate(device, total, index);
    }

    // Sends the error through the callback for the failed data type, with null data. Types other
    // than these five classes are dropped without a callback.
    private void notifyReceiveError(VUBleDevice device, Class<? extends AbsDeviceData> dataType, VUError error) {
        if (measurementListener == null) {
            return;
        }
        // The checks compare exact classes with equals, so a subclass of one of these types
        // matches none of them.
        if (dataType.equals(VUBloodPressure.class)) {
            measurementListener.onBloodPressureReceive(device, null, error);
            return;
        }
        if (dataType.equals(VUGlucose.class)) {
            measurementListener.onGlucoseReceive(device, null, error);
            return;
        }
        if (dataType.equals(VUPulseOximetry.class)) {
            measurementListener.onPulseOximetryReceive(device, null, error);
            return;
        }
        if (dataType.equals(VUTemperature.class)) {
            measurementListener.onTemperatureReceive(device, null, error);
            return;
        }
        if (dataType.equals(VUWeight.class)) {
            measurementListener.onWeightReceive(device, null, error);
        }
    }

    /**
     * On receive advertisement data from simplive device or other device.
     * @param deviceId The device ID.
     * @param deviceData The extract data from advertisement.
     */
    @Override
    public void onReceiveBleAdvertisement(final String deviceId, final AbsDeviceData deviceData) {
        // Advertisement data is matched against observed devices, not connected ones, because
        // these readings come from scans without a GATT connection.
        VUBleDevice device = findObservedDeviceById(deviceId);
        if (device == null) {
            return;
        }
        handleDeviceData(device, deviceData);
    }

    /**
     * 當 被偵測 的裝置需要自動 找連線時, 呼叫來搜尋並連線.
     */
    private void searchFatScale(final String deviceId, int timeoutSeconds) {
        // The search is needed only if at least one fat scale is waiting in fatScaleDevices or is
        // registered for auto-connect. With neither, it returns before touching LsBleManager.
        boolean isAutoConnect = false;
        for (VUBleDevice device : autoConnectDevices) {
            if (device.getFunctionTypeList().contains(BLEFunctionType.ROSSMAX_FAT_SCALE)) {
                isAutoConnect = true;
                break;
            }
        }
        // For example, an empty fatScaleDevices list with no auto-connect fat scale returns here.
        if (fatScaleDevices.size() == 0 && !isAutoConnect) {
            return;
        }
        Log.e(TAG, "lsDevice: start search");
        // LsBleManager accepts a search only when FREE. A busy manager, for example one already in
        // DATA_RECEIVE, makes this attempt return without scheduling any timeout.
        if (ManagerStatus.FREE != LsBleManager.getInstance().getLsBleManagerStatus()){
            Log.e(TAG, "lsDevice: ManagerStatus not free, can't search ");
            // A manual attempt drops its pending scale so a later connectDevice is not refused.
            if (!isAutoConnect) {
                VUBleDevice device = findOrCreateFatScaleDevice(deviceId);
                fatScaleDevices.remove(device);
                if (connectionListener != null) {
                    connectionListener.onDisconnected(device, 0);
                }
            }
            return;
        }
        List<DeviceType> deviceTypes = new ArrayList<>();
        deviceTypes.add(DeviceType.FAT_SCALE);
        // Searches only fat scales and matches the target by MAC address. On a match, every
        // delayed fat-scale task is cancelled first, so no stop, retry or timeout fires after
        // pairing or receiving has begun.
        boolean result = LsBleManager.getInstance().searchLsDevice(new SearchCallback() {
            @Override
            public void onSearchResults(LsDeviceInfo lsDeviceInfo) {
                Log.v(TAG, "lsDevice: ScanResult "+lsDeviceInfo.getDeviceName()+" "+lsDeviceInfo.getMacAddress());
                // Results for other scales are logged and ignored; the search keeps running until
                // a match or a timeout.
                if (lsDeviceInfo.getMacAddress().equals(deviceId)) {
                    delayHandler.removeCallbacksAndMessages(null);
                    LsBleManager.getInstance().stopSearch();
                    handleLsDeviceFound(lsDeviceInfo);
                }
            }
        }, deviceTypes, BroadcastType.ALL);
        Log.v(TAG, "lsDevice: start search " + result);
        // Auto-connect cycles forever: stop at 20 s, search again at 30 s, and each new search
        // posts its own pair of tasks. The timeoutSeconds argument is ignored on this path.
        if (isAutoConnect) {
            // 體脂自動連線. 搜尋20秒後停止, 再10秒後重搜
            Runnable stopSearch = new Runnable() {
                @Override
                public void run() {
                    Log.v(TAG, "lsDevice: autoconnect, stop search");
                    LsBleManager.getInstance().stopSearch();
                }
            };
            // discover 20 seconds than stop
            // 10 seconds later retry
            long retry = autoSearchTimeoutMillis + autoRetryDelayMillis;
            // Both tasks go onto delayHandler so that a found device or disconnect() can cancel
            // them together.
            delayHandler.postDelayed(stopSearch, autoSearchTimeoutMillis);
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.v(TAG, "lsDevice: autoconnect, re-start search");
                    // The 0 timeout is unused here, because isAutoConnect is true again while the
                    // device remains in autoConnectDevices.
                    searchFatScale(deviceId, 0);
                }
            }, retry);
        } else {
            // 一般使用者手動連線.
            int realTimeout = timeoutSeconds;

            // The value was already limited to 10–30 s by connectDevice before it reached this
            // method.
            Log.w(TAG, "lsDevice: connect real timeout "+realTimeout);
            // For example, 10 seconds becomes 10 000 ms before the manual-timeout task is posted.
            long timeout = TimeUnit.SECONDS.toMillis(realTimeout);
            // timeout 後 原先發現的裝置就清掉. callback disconnect.
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.v(TAG, "lsDevice: timeout up, stop Search & disconnect");
                    LsBleManager.getInstance().stopSearch();
                    // Drops the pending device so a later connectDevice can start a new search.
                    // Status 0 is passed because no GATT status exists on this path.
                    VUBleDevice device = findOrCreateFatScaleDevice(deviceId);
                    fatScaleDevices.remove(device);
                    if (connectionListener != null) {
                        connectionListener.onDisconnected(device, 0);
                    }
                }
            }, timeout);
        }
    }

    // Looks up the tracked fat scale by MAC and keeps the last match. If none exists, it builds a
    // placeholder that is not added to fatScaleDevices, so callbacks still receive a device
    // object.
    private VUBleDevice findOrCreateFatScaleDevice(String deviceId) {
        VUBleDevice result = null;
        // Matches on getId, the MAC address, rather than on object equality.
        for (VUBleDevice device : fatScaleDevices) {
            if (device.getId().equals(deviceId)) {
                result = device;
            }
        }
        // 保險用
        if (result == null) {
            result = new VUBleDevice();
            result.setId(deviceId);
            result.setName("WF262(LS212-B)");
            result.addFunctionType(BLEFunctionType.ROSSMAX_FAT_SCALE);
            result.addConnectFunctionTypeList(BLEFunctionType.ROSSMAX_FAT_SCALE);
            result.setConnectionState(VUBleDevice.STATE_DISCONNECTED);
            Log.e(TAG, "can't find orig LsBleDevice "+deviceId);
        }
        return result;
    }

    // Chooses between receiving at once and pairing first.
    private void handleLsDeviceFound(LsDeviceInfo lsDeviceInfo) {
        // Data is received directly when pairStatus is not 1 and the device is either not A6 or
        // has a non-zero registerStatus. For example, pairStatus 0 with protocol A6 and
        // registerStatus 0 goes to pairing, as does any device with pairStatus 1.
        if (lsDeviceInfo.getPairStatus() != 1 && (!ProtocolType.A6.toString().equalsIgnoreCase(lsDeviceInfo.getProtocolType()) || lsDeviceInfo.getRegisterStatus() != 0)) {
            Log.v(TAG,"lsDevice: device paired: "+lsDeviceInfo.getDeviceName()+" "+lsDeviceInfo.getMacAddress());
            startLsDataReceive(lsDeviceInfo);
        } else {
            Log.v(TAG,"lsDevice: pairWithDevice "+lsDeviceInfo.getDeviceName()+" "+lsDeviceInfo.getMacAddress());
            // Pairing is answered step by step: the device asks for an id and then for a pairing
            // confirmation, and both are supplied from here.
            LsBleManager.getInstance().pairingWithDevice(lsDeviceInfo, new PairCallback() {
                @Override
                public void onDeviceOperationCommandUpdate(String deviceId, OperationCommand operationCommand, Object extraData) {
                    // The id registered with the scale is derived from its MAC address by Utility,
                    // and getMacAddressFromLSDeviceId later turns it back.
                    if (OperationCommand.CMD_DEVICE_ID == operationCommand) {
                        Log.v(TAG,"lsDevice: CMD_DEVICE_ID");
                        // DeviceID comes with the pairing callback method. Currently, the MacAddress is used.
                        String lsDeviceId = Utility.getLSDeviceIdFromMacAddress(deviceId);
                        LsBleManager.getInstance().registeringDeviceID(deviceId, lsDeviceId, DeviceRegisterState.NORMAL_UNREGISTER);
                    } else if (OperationCommand.CMD_PAIRED_CONFIRM == operationCommand) {
                        Log.v(TAG,"lsDevice: CMD_PAIRED_CONFIRM");
                        // Always confirms success with user number 0; no user choice is offered.
                        PairedConfirmInfo pairedConfirmInfo = new PairedConfirmInfo(PairedConfirmState.PAIRING_SUCCESS);
                        pairedConfirmInfo.setUserNumber(0);
                        LsBleManager.getInstance().inputOperationCommand(deviceId, operationCommand, pairedConfirmInfo);
                    }
                }

                @Override
                public void onPairResults(final LsDeviceInfo lsDeviceInfo, final int result) {
                    // A non-zero result or missing info only logs. The device stays in
                    // fatScaleDevices until the manual timeout or a retry clears it.
                    if (lsDeviceInfo == null || result != 0) {
                        Log.v(TAG,"lsDevice: Pairing failed, please try again");
                    } else {
                        startLsDataReceive(lsDeviceInfo);
                    }
                }
            });
        }
    }

    // Restarts the receive service with this single scale. If LsBleManager is already in
    // DATA_RECEIVE, nothing changes, so a second scale cannot replace the first while data is
    // flowing.
    private void startLsDataReceive(LsDeviceInfo dev) {
        // The status check keeps a second found event from tearing down an active session.
        if (LsBleManager.getInstance().getLsBleManagerStatus() == ManagerStatus.DATA_RECEIVE) {
            return;
        }
        Log.v(TAG,"lsDevice: CONNECT Device");
        // The service is stopped and the measure-device list cleared before adding, so only this
        // device is measured.
        LsBleManager.getInstance().stopDataReceiveService();
        // Clearing with null before addMeasureDevice leaves exactly one device in the list.
        LsBleManager.getInstance().setMeasureDevice(null);
        LsBleManager.getInstance().addMeasureDevice(dev);
        LsBleManager.getInstance().startDataReceiveService(new ReceiveDataCallback() {
            @Override
            public void onReceiveWeightData_A3(WeightData_A3 weightData) {
                // ROSSMAX + CALROVIA
                Log.v(TAG, "lsDevice: receive A3 Data "+weightData.getWeight());

                // Both times are in seconds since the epoch.
                long utcSeconds = weightData.getUtc();
                long nowSeconds = System.currentTimeMillis() / 1000;
                String deviceMacAddress = Utility.getMacAddressFromLSDeviceId(weightData.getDeviceId());
                // 只允許秤到體重的 3s 內 callback 給上層.
                if (nowSeconds - utcSeconds < 3) {
                    // Only fresh readings become callbacks. For example, utc 1000 at now 1002 is
                    // delivered, while at now 1003 it is only stored.
                    VUWeight record = createWeight(weightData.getWeight(), weightData.getImpedance(), weightData.getUtc());
                    // The device info is rebuilt on every reading because the fat-scale path never
                    // receives a device-info payload.
                    VUBleDevice device = findOrCreateFatScaleDevice(deviceMacAddress);
                    DeviceInfo deviceInfo = new DeviceInfo();
                    // MAC ADDRESS
                    deviceInfo.setId(deviceMacAddress);
                    deviceInfo.setManufacturer("ROSSMAX");
                    deviceInfo.setModel("WF262(LS212-B)");
                    deviceInfo.setSerial(weightData.getDeviceId()); // 理論上這邊是 calrovia deviceID
                    device.setDeviceInfo(deviceInfo);
                    handleDeviceData(device, record);
                }
                // 把體重資訊存下來. mac address / weight / impedance / utc
                WeightRecord2 weightRecord = new WeightRecord2();
                weightRecord.setWeight(weightData.getWeight());
                weightRecord.setImpedance(weightData.getImpedance());
                weightRecord.setUtc(utcSeconds);
                // Every reading is stored, including stale ones that were not delivered.
                MeasurementStore.save(deviceMacAddress, weightRecord);
            }

            @Override
            public void onDeviceConnectStateChange(DeviceConnectState deviceConnectState, String deviceId) {
                Log.v(TAG, "lsDevice: "+deviceId+" Connect State "+deviceConnectState);
                // Without a connection listener, state changes are ignored and fatScaleDevices is
                // not updated here either.
                if (connectionListener == null) {
                    return;
                }
                // The CalroVia id is mapped back to a MAC address so it matches the VUBleDevice
                // id.
                String deviceMacAddress = Utility.getMacAddressFromLSDeviceId(deviceId);
                VUBleDevice device = findOrCreateFatScaleDevice(deviceMacAddress);
                switch (deviceConnectState) {
                    // Ready is reported straight from the connect event; deviceInfo is set only on
                    // the first weight reading.
                    case CONNECTED_SUCCESS: {
                        // 和其他BLE裝置不同, 此時還沒有deviceInfo
                        device.setConnectionState(VUBleDevice.STATE_CONNECT_READY);
                        connectionListener.onConnectionReady(device);
                    }
                    break;
                    // Removes the device first, so the connectDevice retry below is not refused by
                    // the duplicate check.
                    case DISCONNECTED: {
                        // Runs before the auto-connect check, so a retried device is re-added only
                        // inside connectDevice.
                        fatScaleDevices.remove(device);
                        device.setConnectionState(VUBleDevice.STATE_DISCONNECTED);
                        // Uses equals, so a placeholder from findOrCreateFatScaleDevice is treated
                        // as auto-connect only if it equals a listed device.
                        if (autoConnectDevices.contains(device)) {
                            // a6 device auto retry connect
                            connectionListener.onConnectionRetry(device, 0);
                            // Stopping the service returns LsBleManager to a state in which
                            // searchFatScale can search again.
                            LsBleManager.getInstance().stopDataReceiveService();
                            // Because the device is still in autoConnectDevices, searchFatScale
                            // takes its repeating-search branch. The 30 only passes the 10–30 s
                            // clamp in connectDevice.
                            connectDevice(device, false, 30);
                        } else {
                            // a6 device disconnect
                            connectionListener.onDisconnected(device, 0);
                        }
                    }
                    break;
                    default:
                }
            }
        });
    }

    /**
     * 數值資料出現時, 需要觸發callback到上層.
     */
    private void notifyMeasurement(VUBleDevice device, final AbsDeviceData deviceData) {
        // Without a listener, readings are dropped; for weights this also skips the BMI update
        // below.
        if (measurementListener == null) {
            return;
        }
        // Dispatch uses the exact runtime class, so each type needs its own branch.
        Class dataType = deviceData.getClass();
        if (dataType.equals(VUBloodPressure.class)) {
            DeviceInfo info = device.getDeviceInfo();
            VUBloodPressure bloodPressure = (VUBloodPressure) deviceData;
            // Applies to names containing ROSSMAX or RM_BPM, ignoring case, whose model is not X5
            // BT. The device info must already be set, or getModel cannot be called.
            if (isRossmaxDevice(device.getName()) && !info.getModel().equals("X5 BT")) {
                // Each extended flag reported as FALSE becomes NONE for these devices; TRUE values
                // pass unchanged.
                if (bloodPressure.getAFib().equals(VUBloodPressureExt.FALSE)) {
                    bloodPressure.setAFib(VUBloodPressureExt.NONE);
                }
                if (bloodPressure.getPC().equals(VUBloodPressureExt.FALSE)) {
                    bloodPressure.setPC(VUBloodPressureExt.NONE);
                }
                if (bloodPressure.getBradycardia().equals(VUBloodPressureExt.FALSE)) {
                    bloodPressure.setBradycardia(VUBloodPressureExt.NONE);
                }
                if (bloodPressure.getTachycardia().equals(VUBloodPressureExt.FALSE)) {
                    bloodPressure.setTachycardia(VUBloodPressureExt.NONE);
                }
            }
            measurementListener.onBloodPressureReceive(device, bloodPressure, null);
            return;
        }
        // Only the cuff pressure integer is forwarded, not the data object.
        if (dataType.equals(VUBloodPressureIntermediateCuff.class)) {
            VUBloodPressureIntermediateCuff intermediateCuff = (VUBloodPressureIntermediateCuff) deviceData;
            measurementListener.onBloodPressureIntermediateCuffReceive(device, intermediateCuff.getIntermediateCuff());
            return;
        }
        if (dataType.equals(VUGlucose.class)) {
            measurementListener.onGlucoseReceive(device, (VUGlucose)deviceData, null);
            return;
        }
        if (dataType.equals(VUPulseOximetry.class)) {
            measurementListener.onPulseOximetryReceive(device, (VUPulseOximetry)deviceData, null);
            return;
        }
        if (dataType.equals(VUTemperature.class)) {
            measurementListener.onTemperatureReceive(device, (VUTemperature)deviceData, null);
            return;
        }
        // Weights get BMI and basal metabolism recalculated from the current profile, replacing
        // any values set earlier, for example by applyBodyComposition.
        if (dataType.equals(VUWeight.class)) {
            VUWeight vuWeight = (VUWeight)deviceData;
            // With no profile, any values already on the weight are kept as they are.
            if (userInfo != null) {
                vuWeight.setBMI(calculateBmi((vuWeight.getWeight()), userInfo));
                vuWeight.setBasalMetabolism(calculateBasalMetabolism((vuWeight.getWeight()), userInfo));
            }
            measurementListener.onWeightReceive(device, vuWeight, null);
        }
    }

    /**
     * 根據取得的 原始資料 作設定後 數值化給上層.
     */
    private void handleDeviceData(VUBleDevice device, final AbsDeviceData deviceData) {
        // Device-information payloads update the device and produce no listener callback.
        // Everything else becomes a measurement.
        Class dataType = deviceData.getClass();
        // The id comes from the payload's MAC field, and the device's existing info object is
        // replaced as a whole.
        if (dataType.equals(VUDeviceInfo.class)) {
            VUDeviceInfo deviceInfo = (VUDeviceInfo) deviceData;
            DeviceInfo info = new DeviceInfo();
            info.setId(deviceInfo.getMacAddress());
            info.setManufacturer(deviceInfo.getManufacturer());
            info.setModel(deviceInfo.getModel());
            info.setSerial(deviceInfo.getSerial());
            device.setDeviceInfo(info);
            return;
        }
        notifyMeasurement(device, deviceData);
    }

    // Returns false when Bluetooth is off, the device is null, the id is not a valid MAC, or a
    // connection already exists. Fat scales only start an LsBleManager search. Other devices get
    // processors, a BleManager registered under the MAC, and a connect call with a clamped
    // timeout.
    private boolean connectDevice(VUBleDevice device, boolean autoReconnect, int timeoutSeconds) {
        if (!bluetoothAdapter.isEnabled()) {
            Log.e(TAG, "Bluetooth not open");
            return false;
        }

        // Checked after the adapter check, so with Bluetooth off a null device also gives false.
        if (device == null) {
            return false;
        }

        // Step 1: Connect
        String macAddress = device.getId();
        // The id must pass Utility's MAC check, because the same string keys connections and the
        // fat-scale search.
        if (!Utility.isValidateMacAddress(macAddress)) {
            return false;
        }

        /*
         * 區分2種裝置 SDK自已管控的裝置processor, 3RD SDK (ls = calrovia 的) 裝置.
         */
        if (device.getFunctionTypeList().contains(BLEFunctionType.ROSSMAX_FAT_SCALE)) {
            // Compared with equals; a scale still waiting or receiving cannot be connected again.
            if (fatScaleDevices.contains(device)) {
                Log.w(TAG, "lsDevice: "+device.getId()+" already connect");
                return false;
            }
            Log.w(TAG, "lsDevice: "+device.getId()+" new connection");
            // Added before the search, so searchFatScale sees a pending scale even when no
            // auto-connect exists.
            fatScaleDevices.add(device);

            // Clamps the fat-scale search window to 10–30 s: for example, 5 becomes 10 and 45
            // becomes 30.
            if (timeoutSeconds < 10) {
                timeoutSeconds = 10;
            } else if (timeoutSeconds > 30) {
                timeoutSeconds = 30;
            }
            // Returns true once the search is requested, even if LsBleManager was busy and
            // searchFatScale returned early.
            searchFatScale(device.getId(), timeoutSeconds);
            return true;
        }
        // 本SDK裝置, 由頭到尾都不讓重復處理.
        BleManager bluetooth = connections.get(macAddress);
        // The duplicate check is keyed by MAC, so a different VUBleDevice object with the same
        // address is refused too.
        if (bluetooth != null) {
            Log.w(TAG, device.getId()+" already connect");
            return false;
        }
        Log.w(TAG, device.getId()+" connect, autoConnect:"+autoReconnect+", timeout:"+timeoutSeconds);


        // Step 2: Setup processors
        ArrayList<BLEFunctionType> connectFunctionTypeList = device.getConnectFunctionTypeList();
        // DEVICE_INFO is removed and re-inserted at index 0 so it is first and appears once. For
        // example, [BLOOD_PRESSURE, DEVICE_INFO] becomes [DEVICE_INFO, BLOOD_PRESSURE].
        if (connectFunctionTypeList != null) {
            connectFunctionTypeList.remove(BLEFunctionType.DEVICE_INFO);
        } else {
            connectFunctionTypeList = new ArrayList<>();
        }
        // When the device had no list, only the local new list gets DEVICE_INFO.
        // createDeviceConnections reads the device again and then creates just a
        // DeviceInfoProcessor.
        connectFunctionTypeList.add(0, BLEFunctionType.DEVICE_INFO);

        // Processors are built from the device's connect list, not its advertised function list.
        ArrayList<BaseGattProcessor> processors = createDeviceConnections(device);
        // The date-time flag is copied to every processor before attach, so each can sync once the
        // connection is ready.
        if (device.isSyncDatetimeAfterConnected()) {
            for (BaseGattProcessor processor : processors) {
                processor.setSyncDatetime(true);
            }
        }
        device.setGattProcessors(processors);
        // One BleManager serves all processors of this device. Each processor gets the shared data
        // listener before it is attached.
        BleManager bleManager_new = new BleManager();
        for (BaseGattProcessor processor : processors) {
            processor.setDataListener(bleDataListener);
            processor.attach(bleManager_new);
        }
        // Registered before connect() so bleReceiver can find the manager for the very first
        // broadcast about this device.
        connections.put(macAddress, bleManager_new);

        // Step 3: Connect timeout
        // 自動連線 固定 30s, 手動連線 限制在 3 ~ 30s.
        int realTimeout;
        // Auto-connect always uses 30 s. Manual connects are clamped to 3–30 s, so 1 becomes 3 and
        // 60 becomes 30.
        if (autoReconnect) {
            realTimeout = 30;
        } else {
            // 一般使用者手動連線.
            realTimeout = timeoutSeconds;
            if (timeoutSeconds < 3) {
                realTimeout = 3;
            } else if (timeoutSeconds > 30) {
                realTimeout = 30;
            }
        }
        Log.w(TAG, "\tconnect real timeout "+realTimeout);
        // The connection result arrives later as a local broadcast handled by bleReceiver, not
        // through this return value.
        bleManager_new.connect(device, realTimeout);
        return true;
    }

    /**
     * Creates the gatt processors for the device's connect function types, picked by the type's ordinal.
     */
    private ArrayList<BaseGattProcessor> createDeviceConnections(VUBleDevice device) {
        // The LinkedHashSet keeps insertion order, so processors are created in the connect-list
        // order.
        String id = device.getId();
        LinkedHashSet<BaseGattProcessor> processors = new LinkedHashSet<>();
        ArrayList<BLEFunctionType> connectFunctionTypeList = device.getConnectFunctionTypeList();
        // A device without a connect list still gets device information read.
        if (connectFunctionTypeList == null) {
            processors.add(new DeviceInfoProcessor(id));
            return new ArrayList<>(processors);
        }
        for (BLEFunctionType type : connectFunctionTypeList) {
            BaseGattProcessor processor;
            // Each case number is a BLEFunctionType ordinal, so reordering that enum changes which
            // processor is created. Ordinals not listed fall to DeviceInfoProcessor.
            switch (type.ordinal()) {
                case 3:
                    processor = new PulseOximeterProcessor(id);
                    break;
                case 2:
                    processor = new BloodGlucoseProcessor(id);
                    break;
                case 17:
                    processor = new Sb210OldPulseOximeterProcessor(id);
                    break;
                case 4:
                    processor = new ThermometerProcessor(id);
                    break;
                case 6:
                    processor = new Sb210PulseOximeterProcessor(id);
                    break;
                case 5:
                    processor = new GoldenWeightProcessor(id);
                    break;
                case 10:
                    processor = new BloodPressureProcessor(id);
                    break;
                case 16:
                    processor = new Sa300PulseOximeterProcessor(id);
                    break;
                case 13:
                    processor = new Ht100BloodGlucoseProcessor(id);
                    break;
                case 14:
                    processor = new FdkBloodPressureProcessor(id);
                    break;
                case 12:
                    // The same function covers two protocols, picked by the exact device name
                    // ROSSMAX.
                    processor = device.getName().equals("ROSSMAX") ? new RossmaxBloodPressureProcessor(id) : new RmBpmBloodPressureProcessor(id);
                    break;
                case 18:
                    processor = new Hc700ThermometerProcessor(id);
                    break;
                case 15:
                    processor = new FdkTemperatureProcessor(id);
                    break;
                // Also catches DEVICE_INFO and any function without its own processor, such as
                // those reached only through LsBleManager.
                default:
                    processor = new DeviceInfoProcessor(id);
                    break;
            }
            processors.add(processor);
        }
        // Returned as a list because VUBleDevice.setGattProcessors and the attach loop in
        // connectDevice iterate it.
        return new ArrayList<>(processors);
    }

    // An empty or null map removes the stored key instead of saving "{}", and loadObserveDevices
    // treats both the same.
    private synchronized void saveObserveDevices() {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // apply() writes asynchronously, so the file may lag briefly behind the in-memory map.
        if (observedDevices == null || observedDevices.size() == 0) {
            pref.edit().remove(PREF_OBSERVER).apply();
        } else {
            String json = Utility.GSON.toJson(observedDevices);
            pref.edit().putString(PREF_OBSERVER, json).apply();
        }
    }

    // Restores the observed map from JSON. Unreadable JSON, or a missing value, becomes an empty
    // map rather than an error.
    private void loadObserveDevices() {
        SharedPreferences pref = AppContext.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String json = pref.getString(PREF_OBSERVER, "");
        try { // 若 使用者手機 清空; 或者被更新過; 或者GSON被修改時, 需要保護這裡得到的(autoconnect){無/有效}裝置資訊.
            Type type = new TypeToken<HashMap<String, VUBleDevice>>(){}.getType();
            observedDevices = Utility.GSON.fromJson(json, type);
            // When nothing is stored, Gson returns null here.
            if (observedDevices == null) {
                observedDevices = new HashMap<>();
            }
            // The connect list is rebuilt as a copy of the function list, so later connect-time
            // edits to it do not change what the device advertises.
            for (VUBleDevice device : observedDevices.values()) {
                List<BLEFunctionType> functionTypeList = device.getFunctionTypeList();
                device.setConnectFunctionTypeList(new ArrayList<>(functionTypeList));
            }
        } catch (JsonSyntaxException e) {
            observedDevices = new HashMap<>();
        }
    }

    // Registers every GATT action and error action. Actions not listed here never reach
    // bleReceiver.
    private static IntentFilter createIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(ACTION_DEVICE_READY);

        intentFilter.addAction(ACTION_GATT_ON_CHARACTERISTIC_READ);
        intentFilter.addAction(ACTION_GATT_ON_CHARACTERISTIC_WRITE);
        intentFilter.addAction(ACTION_GATT_ON_DESCRIPTOR_READ);
        intentFilter.addAction(ACTION_GATT_ON_DESCRIPTOR_WRITE);

        intentFilter.addAction(ACTION_GATT_CHAR_NOTIFICATION);
        intentFilter.addAction(ACTION_GATT_CHAR_INDICATION);

        intentFilter.addAction(ACTION_GATT_ERROR_SERVICE_DISCOVER);
        intentFilter.addAction(ACTION_GATT_ERROR_CHARACTERISTIC_READ);
        intentFilter.addAction(ACTION_GATT_ERROR_CHARACTERISTIC_WRIT);
        intentFilter.addAction(ACTION_GATT_ERROR_DESCRIPTOR_READ);
        intentFilter.addAction(ACTION_GATT_ERROR_DESCRIPTOR_WRITE);
        return intentFilter;
    }

    // Translates BleManager broadcasts into list updates and listener calls. Every branch first
    // maps the broadcast device to the managed instance through connections, so broadcasts for
    // unknown MACs are dropped.
    private final BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 這一層是 每支裝置 都會觸發的. 要分辨裝置 由 ID 去pair上目前管理的裝置
            final String action = intent.getAction();
            // An intent without an action carries nothing to handle.
            if (action == null) {
                return;
            }
            VUBleDevice eventDevice = intent.getParcelableExtra(EXTRA_BLE_DEVICE); // 會改到 state
            String id = eventDevice.getId();
            // The id in the broadcast must be the same MAC key that connectDevice used for
            // connections.
            BleManager bleManager = connections.get(id);
            if (bleManager == null) {
                Log.e(TAG, "can't find origin device " + id);
                return;
            }
            // The BleManager's own device object is the one callers hold, so state is copied onto
            // it.
            VUBleDevice origDevice = bleManager.getDevice();
            if (origDevice == null) {
                Log.e(TAG, "ble utility can't get device " + id);
                return;
            }
            // 由廣播的裝置更新 管理中裝置的 連線狀態.
            origDevice.setConnectionState(eventDevice.getConnectionState());
            // A missing status extra defaults to GATT_SUCCESS (0).
            int status = intent.getIntExtra(EXTRA_BLE_STATUS, BluetoothGatt.GATT_SUCCESS);

            switch (action) {
                case ACTION_GATT_CONNECTED: {
                    Log.v(TAG, "BLEManager "+id+" device connected");
                    // Guards against double entries when a connected broadcast repeats.
                    if (!connectedDevices.contains(origDevice)) {
                        connectedDevices.add(origDevice);
                    }
                }
                break;
                case ACTION_GATT_DISCONNECTED: {
                    Log.v(TAG, "BLEManager "+id+" disconnected");
                    // Removed first so that late processor events for this device are dropped by
                    // findDeviceById.
                    connectedDevices.remove(origDevice);
                    // 此 device 否也在重連 名單中
                    boolean isAutoConnect = autoConnectDevices.contains(origDevice);
                    // 關閉並底下 bluUtility
                    BleManager removedManager = connections.remove(id);
                    // A missing manager only logs; the retry or disconnect logic below still runs.
                    if (removedManager == null) {
                        Log.e(TAG, "BLEManager" + id + " remove bluUtility fail");
                    } else {
                        removedManager.close();
                        Log.v(TAG, "BLEManager " + id + " remove bluUtility success");
                    }
                    // Uses the auto-connect membership read before close, so a disconnect() issued
                    // earlier has already removed the device and no retry happens.
                    if (isAutoConnect) {
                        // auto retry connect
                        Log.v(TAG, "BLEManager" + id + " isAutoConnect, RE-connect");
                        // Like the call in the other branch, this one checks connectionListener
                        // for null.
                        if (connectionListener != null) {
                            connectionListener.onConnectionRetry(origDevice, status);
                        }
                        // Passed as a manual connect, so the 3–30 s clamp keeps it at 30. The
                        // device stays in autoConnectDevices, so the next drop retries again.
                        int timeout = 30;
                        connectDevice(origDevice, false, timeout);
                    } else {
                        origDevice.setGattProcessors(null); // 結束 把 service 裡 記錄的 process object 清除
                        if (connectionListener != null) {
                            connectionListener.onDisconnected(origDevice, status);
                        }
                    }
                }
                break;
                case ACTION_GATT_SERVICES_DISCOVERED: {
                    Log.v(TAG, "BLEManager "+id+" device service discovered");
                }
                break;
                // Readiness is reported to the caller here, after the processors have finished
                // their setup.
                case ACTION_DEVICE_READY: {
                    if (connectionListener != null) {
                        connectionListener.onConnectionReady(origDevice);
                    }
                }
                break;
                case ACTION_GATT_CHAR_NOTIFICATION: {
                    // DO NOTHING.
                }
                break;
                case ACTION_GATT_CHAR_INDICATION: {
                    // DO NOTHING.
                }
                break;

                // API 呼叫失敗. 可能是非連線 或 其他內部問題.
                case ACTION_GATT_ERROR_SERVICE_DISCOVER:
                    // Re-reads the same status extra that was read above the switch; the value
                    // does not change.
                    status = intent.getIntExtra(EXTRA_BLE_STATUS, BluetoothGatt.GATT_SUCCESS);
                    measurementListener.onServiceDiscoverError(origDevice, status);
                    break;

                case ACTION_GATT_ERROR_CHARACTERISTIC_READ:
                    status = intent.getIntExtra(EXTRA_BLE_STATUS, BluetoothGatt.GATT_SUCCESS);
                    BluetoothGattCharacteristic rCharacteristic = intent.getParcelableExtra(EXTRA_CHARACTERISTIC);
                    measurementListener.onCharacteristicReadError(origDevice, rCharacteristic, status);
                    break;
                case ACTION_GATT_ERROR_CHARACTERISTIC_WRIT:
                    status = intent.getIntExtra(EXTRA_BLE_STATUS, BluetoothGatt.GATT_SUCCESS);
                    BluetoothGattCharacteristic wCharacteristic = intent.getParcelableExtra(EXTRA_CHARACTERISTIC);
                    measurementListener.onCharacteristicWriteError(origDevice, wCharacteristic, status);

                    break;
                case ACTION_GATT_ERROR_DESCRIPTOR_READ:
                    status = intent.getIntExtra(EXTRA_BLE_STATUS, BluetoothGatt.GATT_SUCCESS);
                    BluetoothGattDescriptor rDescriptor = intent.getParcelableExtra(EXTRA_DESCRIPTOR);
                    measurementListener.onDescriptorReadError(origDevice, rDescriptor, status);
                    break;
                case ACTION_GATT_ERROR_DESCRIPTOR_WRITE:
                    status = intent.getIntExtra(EXTRA_BLE_STATUS, BluetoothGatt.GATT_SUCCESS);
                    BluetoothGattDescriptor wDescriptor = intent.getParcelableExtra(EXTRA_DESCRIPTOR);
                    measurementListener.onDescriptorWriteError(origDevice, wDescriptor, status);
                    break;
            }
        }
    };

    // Posted by startLeScan with the requested timeout and removed by stopLeScan.
    private final Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            stopLeScan();
            if (scanListener != null) {
                scanListener.onScanFinish();
            }
        }
    };

    // Matches SIMPLIVE or SLBLE M anywhere in the name, ignoring case; for example, slble m1
    // matches.
    private boolean isSimpliveDevice(final String name) {
        if (name == null) {
            return false;
        }
        return containsIgnoreCase("SIMPLIVE", name) ||
                containsIgnoreCase("SLBLE M", name);
    }

    // Matches names containing ROSSMAX or RM_BPM, ignoring case. notifyMeasurement uses it to
    // normalise blood pressure flags.
    private boolean isRossmaxDevice(final String name) {
        if (name == null) {
            return false;
        }
        return containsIgnoreCase("ROSSMAX", name)
                || containsIgnoreCase("RM_BPM", name);
    }



    // ===== Basic logic =====

    /**
     * A null subString matches any name; a null fullString matches nothing else.
     */
    private boolean containsIgnoreCase(final String subString, final String fullString) {
        // The search text is the first argument. A null search text means "no name filter" and
        // matches everything, while a null name never matches a real filter.
        if (subString == null) {
            return true;
        }
        if (fullString == null) {
            return false;
        }
        return fullString.toUpperCase().contains(subString.toUpperCase());
    }

    /**
     * A null filterValue matches anything; a null actualValue matches nothing else.
     */
    private boolean stringMatches(final String filterValue, final String actualValue) {
        // Exact, case-sensitive equality for MAC filters. A null filter value matches any address.
        if (filterValue == null) {
            return true;
        }
        if (actualValue == null) {
            return false;
        }
        return filterValue.equals(actualValue);
    }

    // True when the filter UUID is null, or when it appears in the advertised list. A device
    // advertising no UUIDs fails any UUID filter.
    private boolean uuidMatches(final ParcelUuid filterUuid, final List<ParcelUuid> advertisedUuids) {
        if (filterUuid == null) {
            return true;
        }
        if (advertisedUuids == null) {
            return false;
        }
        for (ParcelUuid uuid : advertisedUuids) {
            if (filterUuid.equals(uuid)) {
                return true;
            }
        }
        return false;
    }

    // Accepts a device when at least one filter matches on all three fields. Fields left null in a
    // filter act as wildcards.
    private boolean matchScanFilter(BluetoothDevice dev, List<ParcelUuid> serviceUuids) {
        // Null filters accept every device, while an empty list falls through the loop and rejects
        // them all.
        if (scanFilters == null) {
            Log.v(TAG, "\tno scan filter");
            return true;
        }
        // The counter only labels log lines.
        int i = 0;
        for (VUBleScanFilter filter : scanFilters) {
            boolean macMatch = stringMatches(filter.getMacAddress(), dev.getAddress());
            boolean nameMatch = containsIgnoreCase(filter.getDeviceName(), dev.getName());
            boolean uuidMatch = uuidMatches(filter.getServiceUuid(), serviceUuids);
            Log.v(TAG, "\tscan filter "+ i +" mac:"+macMatch+" name:"+nameMatch+" uuid:"+uuidMatch);
            // For example, a filter with only a name set accepts any MAC and any UUIDs whose name
            // contains it.
            if (macMatch && nameMatch && uuidMatch) {
                return true;
            }
            i++;
        }
        // Reached with a non-empty list when no filter matched, or with an empty list.
        return false;
    }

    /**
     * SuppressLint, 模組內部確定是有確定被詢問
     */
    @SuppressWarnings("MissingPermission")
    private boolean initBluetoothAdapter() {
        // Gets the adapter through BluetoothManager from AppContext, so AppContext.init must come
        // first. A false result leaves bluetoothAdapter null.
        final BluetoothManager manager = (BluetoothManager) AppContext.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            Log.e(TAG, "Unable to initialize BluetoothManager.");
            return false;
        }
        bluetoothAdapter = manager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Check if the package is a licensed package
     *
     * @param context The application's {@link Context}
     *
     */
    private boolean isLicensedPackage(Context context) {
        // UUID.nameUUIDFromBytes builds a name-based version 3 UUID from the package name's bytes,
        // so the same package always yields the same string.
        String uuid = UUID.nameUUIDFromBytes((context.getPackageName()).getBytes()).toString();
        // Only packages whose derived UUID is in this fixed set take the licensed branch of init;
        // all others take the trial branch.
        return uuid.equals   ("53a81ca3-c07f-311b-a896-7bdd6e1748f4")
                || uuid.equals ("3cee51bb-0a05-37e7-8b42-af01efcb1a3a")
                || uuid.equals ("4ae5807a-face-39c7-88ff-ee69031eda1d")
                || uuid.equals ("31200573-041a-3c96-b49c-d7ac5d89808b")
                || uuid.equals ("3f4316a0-1045-307c-8ca6-7097e17019d7")
                || uuid.equals ("56668e7b-b8fd-3739-9da7-d8ee1dfe4f8f")
                || uuid.equals ("113d2e4a-b3d0-34eb-80cb-8af1558e0933")
                || uuid.equals ("6925667c-5a5f-3298-8c5c-e9e1bd358f99")
                || uuid.equals ("61eb5396-d307-3df3-be73-d35c11cdedd1")
                || uuid.equals ("76c36bca-878f-3419-9665-8beea836a04a")
                || uuid.equals ("26ae301e-3205-3a93-986d-2912654c3a76");

    }



    // Runs for every advertisement, because the scanner has no system-side filters. It does two
    // separate jobs: parsing observed devices' advertisements, and reporting filtered results to
    // scanListener.
    private class BleScanCallback extends ScanCallback {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            final BluetoothDevice device = result.getDevice();
            final String address = device.getAddress();
            final String name = device.getName();

            // Unnamed devices are dropped before either job, so observed devices must advertise a
            // name.
            if (TextUtils.isEmpty(name)) {
                return;
            }

            Log.v(TAG, "scan ble device "+address+" "+name);

            // 被監聽的裝置, 解析 advertisement 資料.
            for (Map.Entry<String, VUBleDevice> deviceEntry : observedDevices.entrySet()) {
                // An observed device matches by MAC address, whatever name key it was stored
                // under.
                if  (deviceEntry.getValue().getId().equals(address)) {
                    // The type is chosen from the device name; only SIMPLIVE devices yield a
                    // parser.
                    BLEAdvertisementType advertisementType = getAdvertisementType(device.getName(), result);
                    AdvertisementParser advertisementParser = getAdvertisementParser(advertisementType);
                    if (advertisementParser != null) {
                        Log.v(TAG, "\tparse advertisement data "+advertisementParser.getClass().getSimpleName());
                        // Listener is set on every parse because the parser is a shared instance.
                        // Results come back through onReceiveBleAdvertisement.
                        advertisementParser.setAdvertisementListener(VUBleManager.this);
                        advertisementParser.parse(device, result.getScanRecord());
                    }
                }
            }

            // Observed-device parsing above still runs when no scan listener is set.
            if (scanListener == null) {
                return;
            }

            // 符合 scan filter 的裝置才給 上層scan listener.
            if (!matchScanFilter(device, result.getScanRecord().getServiceUuids())) {
                // Devices rejected by the filters get no VUBleDevice and no callback.
                return;
            }

            Log.v(TAG, "\tmatch scan filter");

            // A new VUBleDevice is built for every advertisement, so repeated results for the same
            // MAC are separate objects.
            final VUBleDevice dev = new VUBleDevice();
            dev.setId(address);
            dev.setRssi(result.getRssi());
            if (!TextUtils.isEmpty(name)) {
                dev.setName(name);
            }
            ScanRecord record = result.getScanRecord();
            // Without a scan record, the function list is left as the device's default.
            if (record != null) {
                dev.setFunctionTypeList(parseFunctionTypes(record));
            }
            // Reads the name stored on the new object, which is the non-empty scanned name.
            BLEAdvertisementType advertisementType = getAdvertisementType(dev.getName(), result);

            dev.setBleAdvertisementType(advertisementType);
            List<BLEFunctionType> functionTypeLis = dev.getFunctionTypeList();
            // Copied so that connectDevice's DEVICE_INFO edits act on the connect list, not on the
            // advertised function list.
            dev.setConnectFunctionTypeList(new ArrayList<>(functionTypeLis));
            scanListener.onScanResult(dev);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.e(TAG, "scan failed "+errorCode);
            // Forwards the scanner's error code unchanged.
            if (scanListener != null) {
                scanListener.onScanFailed(errorCode);
            }
        }
    }


    // ===========================
    // Section Public API
    // ===========================

    public static VUBleManager getInstance() {
        // Lazy creation on first call; it takes no lock, so the first call should come from one
        // thread.
        if (instance == null) {
            instance = new VUBleManager();
        }
        return instance;
    }

    // Called with one of the SDK_INIT_* codes and a message.
    public interface VUOnSDKInitFinishListener {
        void onSdkInitFinish(int code, String message);
    }

    // Prepares all shared state and may call the listener more than once. Later methods need the
    // adapter, handlers, receiver and collections created here.
    public void init(Context context, VUOnSDKInitFinishListener listener) {
        // A null listener is rejected with an exception instead of a code.
        if (listener == null) {
            throw new RuntimeException("Must have OnSDKInitFinishListener");
        }
        // Packages not in the licensed set log trial information and check an expiry.
        if (!isLicensedPackage(context)) {
            // Trial version: print the expiration date
            Calendar expirationDate = Calendar.getInstance();
            expirationDate.set(2020, 8, 30, 0, 0, 0);
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            Log.v(TAG, String.format("--- VUIoHT %s, Trial, Expiration Date %s ---", "1.4.4.83a", f.format(expirationDate.getTime())));

            // One day is added so the whole expiry day still counts; the error is reported only
            // after the start of the following day.
            expirationDate.add(Calendar.DAY_OF_MONTH, 1);
            Calendar currentDate = Calendar.getInstance();
            if (currentDate.after(expirationDate)) {
                SimpleDateFormat fCur = new SimpleDateFormat("yyyy-MM-dd hh:mm:SS");
                Log.e(TAG, String.format("--- system current time : %s ---", fCur.format(new Date())));
                listener.onSdkInitFinish(SDK_INIT_ERROR, "Evaluation Time's up. Please contact to Example Vendor https://vendor.example/");
            }
        } else {
            Log.v(TAG, String.format("--- VUIoHT %s ---", "1.4.4.83a"));
        }

        // Re-inital VUIoHT-SDK will return SUCCESS.
        if (sdkInitialized) {
            listener.onSdkInitFinish(SDK_INIT_SUCCESS, "success");
        }

        // LsBleManager is initialised with the caller's context before AppContext is set.
        LsBleManager.getInstance().initialize(context);
        // Must come before initBluetoothAdapter and loadObserveDevices, because both read
        // AppContext.
        AppContext.init(context);
        // Reports a Bluetooth error through the listener when no manager or adapter is available.
        if (!initBluetoothAdapter()) {
            listener.onSdkInitFinish(SDK_INIT_ERROR_BLE_ERROR, "Bluetooth not initial success");
            return;
        }

        // Broadcasts are app-local, so only this process's BleManager instances can deliver them.
        localBroadcastManager = LocalBroadcastManager.getInstance(AppContext.getContext());
        // Removes a receiver left by an earlier init so it is not registered twice; the first init
        // lands in the catch.
        try {
            localBroadcastManager.unregisterReceiver(bleReceiver);
        } catch (IllegalArgumentException e) {
            // ignore exception caused if receiver not found
        }
        // The receiver stays registered until terminate unregisters it.
        localBroadcastManager.registerReceiver(bleReceiver, createIntentFilter());

        // Handler() binds to the calling thread's Looper, so init must run on a thread with one.
        // Scan timeouts and fat-scale tasks then run on that thread.
        leScanCallback = new BleScanCallback();
        scanHandler = new Handler();
        delayHandler = new Handler();

        // Only the observed devices survive a repeated init; the other collections are replaced
        // with empty ones.
        loadObserveDevices();
        connections = new HashMap<>();
        fatScaleDevices = new ArrayList<>();
        connectedDevices = new ArrayList<>();
        autoConnectDevices = new ArrayList<>();
        // Set just before the final success callback.
        sdkInitialized = true;
        listener.onSdkInitFinish(SDK_INIT_SUCCESS, "success");
    }

    // False while init has not created an adapter.
    public boolean isEnabled() {
        boolean isEnable = false;
        if (bluetoothAdapter != null) {
            isEnable = bluetoothAdapter.isEnabled();
        }
        return isEnable;
    }

    // Returns the adapter's answer to the enable request, or false without an adapter; the radio
    // state changes later.
    public boolean enable() {
        boolean isEnable = false;
        if (bluetoothAdapter != null) {
            isEnable = bluetoothAdapter.enable();
        }
        return isEnable;
    }

    public boolean disable() {
        boolean isDisable = false;
        if (bluetoothAdapter != null) {
            isDisable = bluetoothAdapter.disable();
        }
        return isDisable;
    }

    // Either coarse or fine location counts as granted here, although requestLocationPermission
    // asks only for fine.
    public boolean isGetLocationPermission() {
        final Context context = AppContext.getContext().getApplicationContext();
        boolean PERMISSION_COARSE_LOCATION = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        boolean PERMISSION_FINE_LOCATION = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        // True when at least one of the two location permissions is granted.
        return (PERMISSION_COARSE_LOCATION || PERMISSION_FINE_LOCATION);
    }

    // Android 9 and newer ask LocationManager directly. Older versions read the secure
    // LOCATION_MODE setting, where anything but OFF counts as enabled.
    public boolean isLocationServiceEnable() {
        Context context = AppContext.getContext();
        // LocationManager.isLocationEnabled exists only from API 28, hence the version branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isLocationEnabled();
        } else {
            // Defaults to LOCATION_MODE_OFF when the setting is missing, so the answer is false.
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }
    }

    // Opens the system location settings; the result is not reported back here.
    public void requestLocationService(Activity from) {
        from.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    // Implemented by bleDataListener and given to each processor in connectDevice. Every method
    // receives the processor's device id, the MAC address.
    public interface OnBleDataReceivedListener {
        void onProgressUpdate(String id, int total, int index);

        // 資料傳送/下載失敗. 可能是非連線 或 其他內部問題.
        void onErrorReceived(String id, Class<? extends AbsDeviceData> dataType, VUError error);

        /**
         * dataType tells the listener which AbsDeviceData subclass the list holds.
         */
        void onRecordDataReceived(String id, List<? extends  AbsDeviceData> data, Class dataType);

        void onDataReceived(String id, AbsDeviceData data);

        /**
         * Reports how many stored measurements the device says it holds before a history transfer.
         */
        void onReceiveMeasurementCount(String id, int count);

        void onSetDateTimeFinish(String id, boolean success);

        void onPulseOximetryPPGDataReceive(String id, ArrayList<Double> data);

        void onBloodPressureRawDataReceive(String id, int value, int value2, int frameCount);
    }

    /**
     * 數值資料出現時, 需要觸發callback到上層. 發生錯誤時, 資料回傳null.
     */
    public interface VUOnMeasurementReceiveListener {
        /**
         * Error callbacks receive null data with the error set, and successful ones receive data
         * with a null error. onHistoryDataReceive and the GATT error methods have no such pairing.
         */
        void onBloodPressureIntermediateCuffReceive(VUBleDevice device, int intermediateCuff);
        void onBloodPressureReceive(VUBleDevice device, VUBloodPressure data, VUError error);
        void onWeightReceive(VUBleDevice device, VUWeight data, VUError error);
        void onGlucoseReceive(VUBleDevice device, VUGlucose data, VUError error);
        void onTemperatureReceive(VUBleDevice device, VUTemperature data, VUError error);
        void onPulseOximetryReceive(VUBleDevice device, VUPulseOximetry data, VUError error);
        void onPulseOximetryPPGDataReceive(VUBleDevice device, final @Nullable ArrayList<Double> data, final @Nullable VUError error);
        void onHistoryDataReceive(VUBleDevice device, List<? extends AbsDeviceData> array, Class dataType);

        /**
         * Reached from processors through bleDataListener, or directly through notifyProgress.
         */
        void onProgressUpdate(VUBleDevice device, int total, int index);

        void onDescriptorReadError(VUBleDevice device, BluetoothGattDescriptor gattDescriptor, int gattStatus);

        void onDescriptorWriteError(VUBleDevice device, BluetoothGattDescriptor gattDescriptor, int gattStatus);

        void onCharacteristicReadError(VUBleDevice device, BluetoothGattCharacteristic gattCharacteristic, int gattStatus);

        void onCharacteristicWriteError(VUBleDevice device, BluetoothGattCharacteristic gattCharacteristic, int gattStatus);

        void onServiceDiscoverError(VUBleDevice device, int gattStatus);

        void onBloodPressureRawDataReceive(VUBleDevice device, int value, int value2, int frameCount);

        void onReceiveMeasurementCount(VUBleDevice device, int count);

        void onSetDateTimeFinish(VUBleDevice device, boolean success);
    }

    // Can be set at any time, but some callbacks run without a null check, so set it before
    // connecting.
    public void setOnMeasurementReceiveListener(
                VUOnMeasurementReceiveListener listener) {
        measurementListener = listener;
    }

    // Connection outcomes for both the GATT and the fat-scale paths. gattStatus is 0 on the
    // fat-scale path.
    public interface VUOnConnectionStateChangeListener  {

        void onDisconnected(VUBleDevice device, int gattStatus);

        void onConnectionReady(VUBleDevice device);

        /**
         * No code here calls this method.
         */
        @Deprecated
        void onTimeoutExpired(VUBleDevice device);

        /**
         * Sent just before an automatic reconnect of a device in autoConnectDevices.
         */
        void onConnectionRetry(VUBleDevice device, int gattStatus);
    }

    public void setOnConnectionStateChangeListener(
                VUOnConnectionStateChangeListener listener) {
        connectionListener = listener;
    }

    // Also receives onScanFailed from startScan without permission, so it must be set before
    // startScan.
    public void setScanCallback(VUScanCallback callback) {
        scanListener = callback;
    }

    // Searches the observed map by MAC id, whatever its name key. An empty or null id gives null.
    private VUBleDevice findObservedDeviceById(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        // Returns the first match; iteration order is that of the HashMap.
        for (Map.Entry<String, VUBleDevice> deviceEntry : observedDevices.entrySet()) {
            VUBleDevice device = deviceEntry.getValue();
            if (device.getId().equals(deviceId)) {
                return device;
            }
        }
        return null;
    }


    // Stores a device for advertisement parsing under a caller-chosen name and saves the map.
    // Returns false for an empty name, an existing name, an already observed device, or an id that
    // is not a valid MAC.
    public boolean addObserveDevice(final String deviceName, final VUBleDevice device) {
        if (TextUtils.isEmpty(deviceName)) {
            // A6 need name
            return false;
        }
        // Names are unique keys, so reusing a name is refused rather than overwriting.
        if (observedDevices.containsKey(deviceName)) {
            return  false;
        }
        // Uses VUBleDevice.equals, so the same device cannot sit under two names.
        if (observedDevices.containsValue(device)) {
            return false;
        }
        // 使用 MAC ADDRESS 操作 reconnect / autoconnect
        if (Utility.isValidateMacAddress(device.getId())) {
            // Saved at once, so the device is observed again after the next init.
            observedDevices.put(deviceName, device);
            saveObserveDevices();
            return true;
        }
        return false;
    }

    // Refuses to forget a device that is not fully disconnected. Only STATE_DISCONNECTED allows
    // removal and saving.
    public synchronized boolean delObserveDevice(VUBleDevice device) {
        // Looks up the stored entry by equality, not by the key the caller used.
        String key = findObserveKey(device);
        if (key == null) {
            return false;
        }
        VUBleDevice vuBleDevice = observedDevices.get(key);
        assert(vuBleDevice != null);
        // The state checked is that of the stored object, which may differ from the argument's.
        if (vuBleDevice.getConnectionState() == VUBleDevice.STATE_DISCONNECTED) {
            observedDevices.remove(key);
            saveObserveDevices();
            return true;
        }
        return false;
    }

    // Renames or inserts an observed device. It saves nothing itself, so the change reaches
    // preferences only when add, del or clear next saves the map.
    public synchronized boolean editObserveDevice(final String deviceName, final VUBleDevice newDevice) {
        // Refused when the name exists and the device is observed anywhere, even under a different
        // name.
        if (observedDevices.containsKey(deviceName)
                && observedDevices.containsValue(newDevice)) {
            return false;
        }
        // Moves an observed device from its old key to the new name.
        String key = findObserveKey(newDevice);
        if (!TextUtils.isEmpty(key)) {
            observedDevices.remove(key);
            observedDevices.put(deviceName, newDevice);
            return true;
        }
        // A device not yet observed is added, even with an id that addObserveDevice would reject.
        observedDevices.put(deviceName, newDevice);
        return true;
    }

    // Removes only disconnected devices, keeping connected ones, and then saves what remains.
    public synchronized void clearObserveDevice() {
        Iterator<Map.Entry<String, VUBleDevice>> iterator = observedDevices.entrySet().iterator();
        while (iterator.hasNext()) {
         Map.Entry<String, VUBleDevice> deviceEntry = iterator.next();
         // Removal goes through the iterator so the map is not changed during iteration.
         if (deviceEntry.getValue().getConnectionState() == VUBleDevice.STATE_DISCONNECTED) {
          iterator.remove();
         }
        }
        // Saves even when nothing was removed.
        saveObserveDevices();
    }

    // A read-only view backed by the live map, so later additions or removals show through it.
    public Map<String, VUBleDevice> getAllObserveDevice() {
        return Collections.unmodifiableMap(observedDevices);
    }

    // Lookup by the name key given to addObserveDevice; an empty name gives null.
    public VUBleDevice getObserveDevice(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return null;
        }
        return observedDevices.get(deviceName);
    }

    /**
     * 0 -> Location permission granted
     * 1 -> denied, may ask again
     * 2 -> already denied, don't ask again until sys-reset.
     */
    public int onRequestPermissionsResult(Activity from, int requestCode, String[] permissions, int[] grantResults) {
        // Only requests made with code 100 by requestLocationPermission are interpreted; any other
        // code reports DENIED.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return PERMISSION_GRANTED;
            } else if (!from.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                return PERMISSION_ALWAYS_DENIED;
            } else {
                return PERMISSION_DENIED;
            }
        }
        // Foreign request codes are reported as DENIED, not ignored.
        return PERMISSION_DENIED;
    }

    // Fragment variant with the same logic as the Activity overload.
    public int onRequestPermissionsResult(Fragment from, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return PERMISSION_GRANTED;
            } else if (!from.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                return PERMISSION_ALWAYS_DENIED;
            } else {
                return PERMISSION_DENIED;
            }
        }
        return PERMISSION_DENIED;
    }

    // The result arrives in the activity's onRequestPermissionsResult, which should pass it to the
    // method above.
    public void requestLocationPermission(Activity from) {
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        ActivityCompat.requestPermissions(from,
                new String[]{permission}, 100);

    }

    // The result arrives in the fragment's callback with code 100.
    public void requestLocationPermission(Fragment from) {
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        from.requestPermissions(
                new String[]{permission}, 100);
    }

    // Checks permission, stores the filters for the callback, then starts a scan. A timeout of 0
    // scans until stopScan.
    public void startScan(List<VUBleScanFilter> filters, int timeoutSeconds) {
        // Without location permission, the failure is reported through scanListener and nothing is
        // scanned.
        if (!isGetLocationPermission()) {
            scanListener.onScanFailed(SCAN_FAILED_NO_PERMISSION);
            return;
        }
        // Replaces the filters even while a scan is running, so they affect the very next result.
        scanFilters = filters;

        // For example, 10 becomes 10 000 ms for the timeout task.
        startLeScan(TimeUnit.SECONDS.toMillis(timeoutSeconds));
    }

    // Also cancels the pending scan timeout, so onScanFinish is not sent for this scan.
    public void stopScan() {
        stopLeScan();
    }

    // One-shot connection; a later disconnect is reported to the listener instead of being
    // retried.
    public boolean connect(VUBleDevice vuBleDevice, int timeoutSeconds) {
        return connectDevice(vuBleDevice, false, timeoutSeconds);
    }

    // Refuses a device already on the auto-connect list. The device stays listed even when
    // connectDevice returns false.
    public boolean autoconnect(VUBleDevice vuBleDevice) {
        // Membership uses equals; listing prevents duplicate retry loops.
        if (autoConnectDevices.contains(vuBleDevice)) {
            return false;
        }
        autoConnectDevices.add(vuBleDevice);
        // Auto-connect makes connectDevice use 30 s, so the 0 passed here is ignored for GATT
        // devices and clamped to 10 for fat scales.
        return connectDevice(vuBleDevice, true, 0);
    }

    // Used for later weight calculations only; readings already delivered are not recalculated.
    public void setUserInfo(VUUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    // Stops a connection the caller opened and ends auto-reconnect for it. Fat scales stop the
    // receive service; GATT devices ask their BleManager to disconnect, and the final cleanup
    // normally happens in bleReceiver.
    public boolean disconnect(VUBleDevice vuBleDevice) {
        if (vuBleDevice == null) {
            return false;
        }
        String macAddress = vuBleDevice.getId();
        if (!Utility.isValidateMacAddress(macAddress)) {
            return false;
        }

        // 手動斷線時, 不再自動重連.
        boolean isAutoConnect = autoConnectDevices.remove(vuBleDevice);

        // 取消等待中的 搜尋/重搜/timeout.
        delayHandler.removeCallbacksAndMessages(null);

        // Fat scales are never in connections, so they are handled entirely through LsBleManager.
        if (vuBleDevice.getFunctionTypeList().contains(BLEFunctionType.ROSSMAX_FAT_SCALE)) {
            // A ready scale stays listed so its DISCONNECTED callback can still find it. A scale
            // not yet ready is removed at once.
            if (vuBleDevice.getConnectionState() != VUBleDevice.STATE_CONNECT_READY) {
                // 若裝置已 ready 就fatScaleDevices就不移除 由bledata process 觸發斷線時再刪.
                fatScaleDevices.remove(vuBleDevice);
            }
            // 無論有沒有真的在SCAN, 都先停一次.
            LsBleManager.getInstance().stopDataReceiveService();
            return true;
        }
        // With no BleManager, the device is not connected through GATT and false is returned.
        BleManager bleUtility = connections.get(macAddress);
        if (bleUtility != null) {
            bleUtility.disconnect();
            // An auto-connect device already reported disconnected gets no further broadcast to
            // close it, so it is cleaned up here. Otherwise cleanup waits for
            // ACTION_GATT_DISCONNECTED.
            if (isAutoConnect && vuBleDevice.getConnectionState() == VUBleDevice.STATE_DISCONNECTED) {
                connections.remove(macAddress);
                bleUtility.close();

                vuBleDevice.setGattProcessors(null); // 結束 把 service 裡 記錄的 process object 清除
            }
            return true;
        }
        return false;
    }

    // Shuts everything down: it disconnects through close, closes every BleManager, clears
    // connections, drops the scan and connection listeners, unregisters the receiver and releases
    // AppContext. The measurement listener is kept.
    public void terminate() {
        close();
        // Cancels pending fat-scale stop, retry and timeout tasks, which would otherwise run
        // after the listeners and the context are gone.
        delayHandler.removeCallbacksAndMessages(null);
        // Managers are closed here after close() only disconnected them. Clearing the map
        // afterwards means later disconnect broadcasts find no manager.
        for (BleManager bleManager : connections.values()) {
            if (bleManager != null) {
                bleManager.close();
            }
        }
        connections.clear();

        // Clearing these listeners stops scan and connection callbacks after terminate.
        scanListener = null;
        connectionListener = null;

        // Unregistering without a try would throw if the receiver was already removed; init
        // re-registers it.
        localBroadcastManager.unregisterReceiver(bleReceiver);

        AppContext.release();
    }

    // Stops scanning and asks every GATT connection to disconnect while keeping its entry, so
    // bleReceiver still handles the disconnect broadcasts. It then stops fat-scale search and data
    // receive.
    public void close() {
        stopScan();
        // Cancelling the connect timeouts keeps a pending attempt from reporting a timeout after
        // close.
        for (BleManager bleManager : connections.values()) {
            if (bleManager != null) {
                bleManager.disconnect();
                bleManager.cancelConnectTimeout();
            }
        }
        // 體脂秤 需要停止 搜尋與接收.
        LsBleManager.getInstance().stopSearch();
        LsBleManager.getInstance().stopDataReceiveService();
        // Forgets pending scales without calling onDisconnected for them.
        fatScaleDevices.clear();
    }

}
