/*
 * Wraps the shared VUBleManager instance to scan for, connect to and read one measurement from
 * Bluetooth health devices, forwarding every step to a single OnCallback. A caller sets the
 * callback, calls startScan with a device type, receives each new device through OnAddDevice, then
 * calls connect. The library's listeners, registered at construction, report connection changes
 * and readings. Each successful reading is forwarded and then followed by disconnect, so a
 * connection yields one value. The device field is shared between connect, disconnect and the
 * disconnect listener, which clears it.
 */
package chief.health.manager

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.os.ParcelUuid
import android.util.Log
import com.lormetro.vuioht.VUBleDevice
import com.lormetro.vuioht.VUBleManager
import com.lormetro.vuioht.VUBleManager.VUOnConnectionStateChangeListener
import com.lormetro.vuioht.VUBleManager.VUOnMeasurementReceiveListener
import com.lormetro.vuioht.VUBleScanFilter
import com.lormetro.vuioht.VUError
import com.lormetro.vuioht.VUScanCallback
import com.lormetro.vuioht.model.device_data.AbsDeviceData
import com.lormetro.vuioht.model.device_data.VUBloodPressure
import com.lormetro.vuioht.model.device_data.VUGlucose
import com.lormetro.vuioht.model.device_data.VUPulseOximetry
import com.lormetro.vuioht.model.device_data.VUTemperature
import com.lormetro.vuioht.model.device_data.VUWeight
import com.lormetro.vuioht.model.unit.VU_TEMPERATURE_UNIT
import java.util.UUID

/**
 * Every instance registers its listeners on the same VUBleManager.getInstance() object, so all
 * instances drive one set of library callbacks.
 */
class RossmaxManager {
    /**
     * Must be set through setOnCallback before startScan, connect, disconnect or any library
     * event, because every path calls it and reading a lateinit property before assignment throws.
     */
    private lateinit var callback: OnCallback

    /**
     * Devices already reported during the current scan; startScan clears it and onScanResult uses
     * it to skip repeats.
     */
    private val  bleDeviceList = ArrayList<VUBleDevice>()

    /**
     * Null until the first startScan; a type that matches no branch leaves the previous list in
     * place.
     */
    private var scanFilterList : MutableList<VUBleScanFilter>? =null

    /**
     * timeout is passed to connect and duration to startScan, so changing either affects only
     * later calls.
     */
    var timeout = 5
    var duration=5

    /**
     * The device last passed to connect; onDisconnected sets it to null, so a later disconnect
     * passes null to the library.
     */
    private var device : VUBleDevice? = null


    companion object{
        const val SourceId="Rossmax"
        /**
         * Builds a one-element filter list that matches on both a service UUID and an exact
         * advertised name; startScan appends it to the library's list for type 0, and the two
         * builders below follow the same pattern for types 2 and 1.
         */
        fun addForaP30(): List<VUBleScanFilter> {
            val scanFilters: MutableList<VUBleScanFilter> = java.util.ArrayList()

            val serviceUuid =
                ParcelUuid(UUID.fromString("00001810-0000-1000-8000-00805f9b34fb"))
            val f = VUBleScanFilter.Builder()
            f.setServiceUuid(serviceUuid)
            f.setDeviceName("FORA P30 PLUS")


            scanFilters.add(f.build())

            return scanFilters
        }

        fun addForaW600(): List<VUBleScanFilter> {
            val serviceUuid =
                ParcelUuid(UUID.fromString("0000181D-0000-1000-8000-00805f9b34fb"))
            val f = VUBleScanFilter.Builder()
            f.setServiceUuid(serviceUuid)
            f.setDeviceName("FORA W600")

            val scanFilters: MutableList<VUBleScanFilter> = java.util.ArrayList()
            scanFilters.add(f.build())

            return scanFilters
        }

        fun addForaGD40(): List<VUBleScanFilter> {
            val serviceUuid =
                ParcelUuid(UUID.fromString("00001808-0000-1000-8000-00805f9b34fb"))
            val f = VUBleScanFilter.Builder()
            f.setServiceUuid(serviceUuid)
            f.setDeviceName("FORA GD40")

            val scanFilters: MutableList<VUBleScanFilter> = java.util.ArrayList()
            scanFilters.add(f.build())

            return scanFilters
        }
    }

    fun setOnCallback(callback: OnCallback){
        this.callback = callback
    }
    /**
     * The type selects the filter set: 0, 1 and 2 take the library list plus one extra name
     * filter, 3 takes the library list alone, and -1 takes the all-device list. Any other value
     * skips the when, so the scan reuses the previous list, or null on the first call.
     */
    fun startScan(type:Int) {
        when (type) {
            0 -> {
                //血壓計
                scanFilterList =
                    VUBleScanFilter.generateRossmaxBloodPressureScanFilterList();
                val f = addForaP30()
                // The !! requires the library's list to be non-null and mutable, because addAll
                // changes it in place.
                scanFilterList!!.addAll(f)
            }
            1 -> {
                //血糖機
                scanFilterList =
                    VUBleScanFilter.generateRossmaxBloodGlucoseScanFilterList();
                val f = addForaGD40()
                scanFilterList!!.addAll(f)
            }
            2 -> {
                //體重計
                scanFilterList =
                    VUBleScanFilter.generateRossmaxWeightScaleScanFilterList();
                val f =  addForaW600()
                scanFilterList!!.addAll(f)
            }
            3 -> {
                //耳溫槍
                scanFilterList =
                    VUBleScanFilter.generateRossmaxThermometerHC700ScanFilterList();
            }

                -1 ->{
                    scanFilterList =
                        VUBleScanFilter.generateAllDeviceScanFilterList();
                }
        }

        // The callback fires and the device list is emptied before scanning starts, so devices
        // from an earlier scan can't suppress new OnAddDevice reports.
        callback.OnScanStart()
        bleDeviceList.clear()
        VUBleManager.getInstance().startScan(scanFilterList, duration);
    }

    fun stopScan(){
        VUBleManager.getInstance().stopScan();
    }

    /**
     * The device is registered for observation under its id before connecting; its readings then
     * reach measurementReceiveListener.
     */
    fun connect(device:VUBleDevice){
        callback.OnConnectStart()
        this.device = device
        VUBleManager.getInstance().addObserveDevice( device.id,device);
        // this.device!! cannot fail here because it was just assigned from a non-null parameter.
        VUBleManager.getInstance().connect(this.device!!, timeout);
    }

    fun disconnect() {
        callback.OnDisconnectStart()
        VUBleManager.getInstance().disconnect(device);
    }


    private val vuScanCallback: VUScanCallback = object : VUScanCallback() {
        override fun onScanResult(vuBleDevice: VUBleDevice) {
            super.onScanResult(vuBleDevice)
            // indexOf relies on VUBleDevice equality, so a device seen three times in one scan
            // produces a single OnAddDevice.
            if (bleDeviceList.indexOf(vuBleDevice) ==-1) {
                bleDeviceList.add(vuBleDevice)
                callback.OnAddDevice(vuBleDevice)
            }
        }
        override fun onScanFinish() {
            super.onScanFinish()
            callback.OnScanFinish()
        }
    }

    // 連線管理
    private val connectionStateChangeListener: VUOnConnectionStateChangeListener =
        object : VUOnConnectionStateChangeListener {
            override fun onConnectionReady(vuBleDevice: VUBleDevice) {

                Log.v("QQQ", "connect OnConnected")
                callback.OnConnected()
            }
            // A timeout reports OnConnectTimeout and then OnDisconnected, but unlike
            // onDisconnected it leaves device set.
            override fun onTimeoutExpired(vuBleDevice: VUBleDevice) {
                Log.v("QQQ", "connect onTimeoutExpired")
                callback.OnConnectTimeout()
                callback.OnDisconnected()
            }
            override fun onDisconnected(vuBleDevice: VUBleDevice, cause: Int) {
                Log.v("QQQ", "connect disConnect")
                callback.OnDisconnected()
                device=null
            }


            // Retries are only logged; the caller hears nothing more until the connection is
            // ready, times out or drops.
            override fun onConnectionRetry(vuBleDevice: VUBleDevice, retryCount: Int) {
                Log.v("QQQ", "connect onConnectionRetry")
            }

        }




    // 取得資料
    private val measurementReceiveListener: VUOnMeasurementReceiveListener =
        object : VUOnMeasurementReceiveListener {
            override fun onGlucoseReceive(
                vuBleDevice: VUBleDevice,
                vuGlucose: VUGlucose,
                vuError: VUError?
            ) {
                // A reading with an error is dropped with no reading callback and disconnect
                // follows. On success the value is reported in mg/dL and disconnect follows, ending
                // the session after one reading.
                if (vuError == null) {
                    callback.OnBS(vuGlucose.glucose_mg_dL)
                    disconnect()
                } else {
                    disconnect()
                }
            }
            override fun onBloodPressureIntermediateCuffReceive(vuBleDevice: VUBleDevice, intermediateCuff: Int) {
            }
            override fun onBloodPressureReceive(
                vuBleDevice: VUBleDevice,
                vuBloodPressure: VUBloodPressure,
                vuError: VUError?
            ) {
                // Same flow as glucose: systolic, diastolic and pulse are passed in that order,
                // matching OnBP(sbp, dbp, heart).
                if (vuError == null) {
                    Log.v("QQQ", "recieve " + vuBloodPressure.systolic)
                    callback.OnBP(vuBloodPressure.systolic,vuBloodPressure.diastolic,vuBloodPressure.pulse)
                    disconnect()
                } else {
                    disconnect()
                }
            }
            override fun onTemperatureReceive(
                vuBleDevice: VUBleDevice,
                vuTemperature: VUTemperature,
                vuError: VUError?
            ) {
                if (vuError == null) {
                    // The temperature is converted to Celsius before it is reported, whatever unit
                    // the device sent.
                    callback.OnTempurature( vuTemperature.getTemperature(VU_TEMPERATURE_UNIT.C))
                    disconnect()
                } else {
                    disconnect()
                }
            }
            override fun onWeightReceive(
                vuBleDevice: VUBleDevice,
                vuWeight: VUWeight,
                vuError: VUError?
            ) {
                if (vuError == null) {
                    // The weight goes out as getWeight returns it, with no unit conversion here.
                    callback.OnWeight(vuWeight.getWeight())
                    disconnect()
                } else {
                    disconnect()
                }
            }

            // Pulse oximetry, history, progress and GATT error events are required by the
            // interface but left empty, so those readings and failures produce no callback.
            override fun onPulseOximetryReceive(
                vuBleDevice: VUBleDevice,
                vuPulseOximetry: VUPulseOximetry,
                vuError: VUError?
            ) {
            }
            override fun onPulseOximetryPPGDataReceive(
                vuBleDevice: VUBleDevice,
                data: ArrayList<Double>?,
                vuError: VUError?
            ) {
            }
            override fun onBloodPressureRawDataReceive(vuBleDevice: VUBleDevice, value: Int, value2: Int, frameCount: Int) {
            }
            override fun onHistoryDataReceive(
                vuBleDevice: VUBleDevice,
                array: List<AbsDeviceData>,
                dataType: Class<*>?
            ) {
            }
            override fun onReceiveMeasurementCount(vuBleDevice: VUBleDevice, count: Int) {
            }
            override fun onProgressUpdate(vuBleDevice: VUBleDevice, total: Int, index: Int) {
            }
            override fun onCharacteristicReadError(
                vuBleDevice: VUBleDevice,
                bluetoothGattCharacteristic: BluetoothGattCharacteristic,
                gattStatus: Int
            ) {
            }

            override fun onCharacteristicWriteError(
                vuBleDevice: VUBleDevice,
                bluetoothGattCharacteristic: BluetoothGattCharacteristic,
                gattStatus: Int
            ) {
            }
            override fun onDescriptorReadError(
                vuBleDevice: VUBleDevice,
                bluetoothGattDescriptor: BluetoothGattDescriptor,
                gattStatus: Int
            ) {
            }
            override fun onDescriptorWriteError(
                vuBleDevice: VUBleDevice,
                bluetoothGattDescriptor: BluetoothGattDescriptor,
                gattStatus: Int
            ) {
            }
            override fun onServiceDiscoverError(vuBleDevice: VUBleDevice, gattStatus: Int) {
            }

            override fun onSetDateTimeFinish(vuBleDevice: VUBleDevice, success: Boolean) {
            }
        }

    // Registered after the listeners above are initialized
    init {
        VUBleManager.getInstance().setScanCallback(vuScanCallback);
        VUBleManager.getInstance().setOnConnectionStateChangeListener(connectionStateChangeListener);
        VUBleManager.getInstance().setOnMeasurementReceiveListener(measurementReceiveListener);
    }


    /**
     * Implemented by the caller. Scan, connect and disconnect each report a start event before
     * their result, and each measurement method gets one reading followed by OnDisconnectStart.
     */
    interface OnCallback{
        fun OnScanStart()
        fun OnAddDevice(device:VUBleDevice)
        fun OnScanFinish()
        fun OnConnectStart()
        fun OnConnected()
        fun OnConnectTimeout()
        fun OnDisconnectStart()
        fun OnDisconnected()
        fun OnBS(bg:Int)
        fun OnWeight(weight:Double)
        fun OnBP(sbp:Int,dbp:Int,heart:Int)
        fun OnTempurature(tempurature:Double)


    }

}
