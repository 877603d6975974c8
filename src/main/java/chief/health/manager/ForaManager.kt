/*
 * Connects the app to Bluetooth LE health meters whose advertised names are listed in foraDevices.
 * It scans for them, opens one GATT connection, enables notifications on a single fixed
 * characteristic, writes command frames to it, and turns the notified replies into blood sugar,
 * blood pressure or body-mass records. Callers subscribe to scan2 or scan, call connect, wait for
 * isConnected and isReadyForWrite, then subscribe to one of the get/start methods. Each of those
 * methods replaces a PublishSubject that mGattCallback later feeds, chosen by currentDevice.type.
 * A later call therefore replaces the subject an earlier caller subscribed to. Both scan methods
 * share scannedDevices to drop repeated addresses.
 */
package chief.health.manager

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Build
import android.os.ParcelUuid
import android.util.Log
import androidx.annotation.RequiresApi

import chief.health.ui.member.setting.fora.data.ForaBleDevice
import chief.health.ui.record.bmi.data.BodyMassDataRp
import chief.health.ui.record.bp.data.BloodPressureDataRp
import chief.health.ui.record.bs.data.BloodSugarDataRp

import com.lormetro.vuioht.VUBleDevice

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Holds at most one GATT client at a time in mBluetoothGatt; getInstance in the companion hands
 * out a shared instance.
 */
class ForaManager(var context: Context) {

    var TAG = "QQQ"

    /**
     * Commands and replies both go through this one service/characteristic pair;
     * getTargetCharacteristic and enableNotify look it up again on every call.
     */
    private val serviceUUID = "00001523-1212-efde-1523-785feabcd123"
    private val characteristicUUID = "00001524-1212-efde-1523-785feabcd123"
    /**
     * Replaced by connect and cleared by disconnect; methods that apply !! to it need a connection
     * whose services were already discovered.
     */
    private var mBluetoothGatt: BluetoothGatt? = null
    private var mBluetoothDeviceAddress: String? = null

    private val mBluetoothManager: BluetoothManager =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    private val mBluetoothAdapter: BluetoothAdapter? = mBluetoothManager.adapter

    /**
     * Emits true on STATE_CONNECTED and false on STATE_DISCONNECTED; a PublishSubject does not
     * replay, so subscribe before calling connect.
     */
    var isConnected = PublishSubject.create<Boolean>()

    /**
     * Emits true once per completed descriptor write from enableNotify, which is the point where
     * command writes can begin.
     */
    var isReadyForWrite = PublishSubject.create<Boolean>()

    /**
     * Set by connect; its type selects how onCharacteristicChanged parses frames: 1 blood sugar, 0
     * blood pressure, 2 weight.
     */
    var currentDevice: ForaBleDevice? = null

    /**
     * Each subscription clears scannedDevices, starts its own filtered scan, emits each new device
     * once as a VUBleDevice and completes after 5 seconds. Disposing early stops both the scan and
     * the timer. type 0, 1 or 2 picks one service UUID filter; any other value leaves the filter
     * list empty.
     */
    fun scan2(type: Int): Observable<VUBleDevice> {

        return Observable.create<VUBleDevice> { rawEmitter ->

            val emitter = rawEmitter.serialize()

            scannedDevices.clear()
            val scanUuids = mutableListOf<UUID>()

            when (type) {

                0 -> {

                    scanUuids.add(UUID.fromString("00001810-0000-1000-8000-00805f9b34fb"))
                }

                1 -> {

                    Log.v("QQQ", "BleDeviceScanDia.TYPE_SUGAR")
                    scanUuids.add(UUID.fromString("00001808-0000-1000-8000-00805f9b34fb"))
                }

                2 -> {
                    scanUuids.add(UUID.fromString("0000181D-0000-1000-8000-00805f9b34fb"))
                }
            }

            val filters = scanUuids.map { uuid ->
                ScanFilter.Builder().setServiceUuid(ParcelUuid(uuid)).build()
            }

            val settings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .build()

            // Each result is wrapped in a one-item Observable on the io scheduler, so the name and
            // address checks run off the scan callback thread.
            val scanCallback = object : ScanCallback() {

                override fun onScanResult(callbackType: Int, result: ScanResult?) {

                    result?.let { scanResult ->
                        Observable.create<ScanResult> {
                            it.onNext(scanResult)
                        }
                            .subscribeOn(Schedulers.io())
                            .filter {
                                // Keeps only advertised names exactly equal to an entry of
                                // foraDevices; a device reporting no name is dropped here.
                                foraDevices.contains(scanResult.device.name)
                            }
                            .filter {
                                // The first sighting of an address wins, so two advertisements
                                // from one MAC address yield one VUBleDevice.
                                val device = scanResult.device
                                val address = device.address
                                synchronized(scannedDevices) {
                                    if (!scannedDevices.containsKey(address)) {
                                        scannedDevices[address] = device
                                        true
                                    } else {
                                        false
                                    }
                                }
                            }
                            .subscribe { scanResult ->

                                val scannedDevice = VUBleDevice()

                                scannedDevice.id = scanResult.device.address
                                scannedDevice.name = scanResult.device.name!!
                                scannedDevice.rssi = scanResult.rssi

                                emitter.onNext(scannedDevice)
                            }
                    }
                }

                override fun onScanFailed(errorCode: Int) {
                    emitter.tryOnError(Throwable("Scan failed with error code: $errorCode"))
                }
            }

            // With no adapter the scanner is null and nothing starts; the stream just completes
            // when the timer fires.
            mBluetoothLeScanner?.startScan(filters, settings, scanCallback)

            val disposable = Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe {
                    mBluetoothLeScanner?.stopScan(scanCallback)

                    emitter.onComplete()
                }

            // Runs on dispose, so a subscriber that leaves early does not leave the radio
            // scanning.
            emitter.setCancellable {
                mBluetoothLeScanner?.stopScan(scanCallback)
                disposable.dispose()  // Ensure the timer is also disposed
            }
        }
    }

    /**
     * Subscribing writes the weight request; the reply is joined from several notifications in
     * onCharacteristicChanged before weightResult emits one record and completes.
     */
    fun getWeightData(): Observable<BodyMassDataRp> {

        weightResult = PublishSubject.create()

        // doOnSubscribe delays the write until someone is listening, so the reply cannot arrive
        // before the subscriber exists.
        return weightResult.doOnSubscribe {

            val characteristic = getTargetCharacteristic()
            // hex2Byte turns each pair of hex digits into one byte of the command.
            weightString = null
            characteristic.value = hex2Byte("5177020000A36D")
            mBluetoothGatt?.writeCharacteristic(characteristic)
        }
    }

    /**
     * The type 2 branch of the notification handler uses it, so getWeightData must have run before
     * weight frames arrive.
     */
    lateinit var weightResult: PublishSubject<BodyMassDataRp>

    /**
     * Collects reply frames as hex text; null means no weight reply is in progress.
     */
    var weightString: String? = null

    private lateinit var bloodSugarResult: PublishSubject<BloodSugarDataRp>

    /**
     * Follows the same request pattern as getWeightData, but the reply is a single frame parsed
     * under type 1.
     */
    fun getBSData(): Observable<BloodSugarDataRp> {

        bloodSugarResult = PublishSubject.create()

        return bloodSugarResult.doOnSubscribe {
            val characteristic = getTargetCharacteristic()
            characteristic.value = hex2Byte("512600000000A31A")
            mBluetoothGatt?.writeCharacteristic(characteristic)
        }
    }

    private lateinit var bloodPressureResult: PublishSubject<BloodPressureDataRp>

    /**
     * The matching reply is a frame starting with 5126, parsed under type 0.
     */
    fun getBPData(): Observable<BloodPressureDataRp> {

        bloodPressureResult = PublishSubject.create()

        return bloodPressureResult.doOnSubscribe {

            val characteristic = getTargetCharacteristic()
            characteristic.value = hex2Byte("512600000001A31B")
            mBluetoothGatt?.writeCharacteristic(characteristic)
        }
    }

    private lateinit var bloodPressureScanDone: PublishSubject<Boolean>
    /**
     * The stream emits true and completes when a frame starting with 5154 arrives under type 0.
     */
    fun startMeasureBP(): Observable<Boolean> {

        bloodPressureScanDone = PublishSubject.create()

        return bloodPressureScanDone.doOnSubscribe {

            val characteristic = getTargetCharacteristic()
            characteristic.value = hex2Byte("514300000000A337")
            mBluetoothGatt?.writeCharacteristic(characteristic)
        }
    }

    /**
     * Fed by the shared scanCallback while isScanning is true, and completed by the 5-second timer
     * in scan.
     */
    var scanSubject: PublishSubject<ScanResult>? = null

    /**
     * scannedDevices is cleared when scan is called, not when it is subscribed. The scan starts on
     * subscription and lasts 5 seconds, after which scanSubject completes.
     */
    fun scan(type: Int): Observable<ScanResult> {

        scanSubject = PublishSubject.create()
        val subject = scanSubject
        scannedDevices.clear()

        return scanSubject!!.doOnSubscribe {

            val scanUuids = mutableListOf<UUID>()

            when (type) {

                0 -> {

                    scanUuids.add(UUID.fromString("00001810-0000-1000-8000-00805f9b34fb"))
                }

                1 -> {

                    Log.v("QQQ", "BleDeviceScanDia.TYPE_SUGAR")
                    scanUuids.add(UUID.fromString("00001808-0000-1000-8000-00805f9b34fb"))
                }

                2 -> {
                    scanUuids.add(UUID.fromString("0000181D-0000-1000-8000-00805f9b34fb"))
                }
            }

            val filters = scanUuids.map { uuid ->
                ScanFilter.Builder().setServiceUuid(ParcelUuid(uuid)).build()
            }

            val settings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .build()

            Log.v("QQQ", "filter size = ${filters.size}")
            mBluetoothLeScanner?.startScan(filters, settings, scanCallback)

            isScanning = true

            // This one-shot delay is not tied to the subscriber, so disposing the returned stream
            // does not stop the scan before the 5 seconds pass.
            Single.create<Int> { it.onSuccess(1) }
                .delay(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .doOnSuccess {
                    Log.v("QQQ", "doOnSuccess in ${"mBluetoothLeScanner"}")
                    subject?.onComplete()
                    if (scanSubject === subject) {
                        mBluetoothLeScanner?.stopScan(scanCallback)
                        isScanning = false
                    }
                }
                .subscribe()
        }
    }

    /**
     * Gates scanCallback so results arriving after the timer has stopped the scan are ignored.
     */
    internal var isScanning = false

    /**
     * Keyed by MAC address; both scan and scan2 clear it and add to it.
     */
    internal val scannedDevices = mutableMapOf<String, BluetoothDevice>()

    /**
     * One callback object is reused across scan calls, so stopScan receives the same instance that
     * startScan registered.
     */
    internal val scanCallback = object : ScanCallback() {

        override fun onScanResult(callbackType: Int, result: ScanResult) {

            super.onScanResult(callbackType, result)

            if (isScanning) {

                Log.v("QQQ", "onScanResult thread=${Thread.currentThread().name}")
                Log.v("QQQ", "onScanResult")
                val device = result.device
                val address = device.address

                val alreadyScanned = scannedDevices.containsKey(address)

                if (!alreadyScanned) {

                    scannedDevices[address] = device
                    scanSubject?.onNext(result)
                }
            }
        }
    }

    /**
     * Stays null when the device has no Bluetooth adapter; every scan call tolerates that with ?.
     */
    internal var mBluetoothLeScanner: BluetoothLeScanner? = null

    init {
        if (mBluetoothAdapter != null) {
            mBluetoothLeScanner = mBluetoothAdapter.bluetoothLeScanner
        }
    }

    /**
     * Succeeds as soon as the connection attempt starts, not when the link is up; the real outcome
     * arrives on isConnected. Any earlier GATT client is disconnected and closed first, so only
     * one stays open.
     */
    fun connect(item: ForaBleDevice): Single<Boolean> {

        return Single.create {

            if (mBluetoothGatt != null) {
                mBluetoothGatt?.disconnect()
                mBluetoothGatt?.close()
            }
            // Throws if no adapter exists, and Single.create reports that throw as an error.
            val device = mBluetoothAdapter!!.getRemoteDevice(item.mac)
            currentDevice = item
            // autoConnect false asks for a direct connection attempt; all later events come back
            // on mGattCallback.
            mBluetoothGatt = device.connectGatt(context, false, mGattCallback)
            it.onSuccess(true)
        }
    }

    /**
     * Drives the setup chain of connection, service discovery and notification enabling, then
     * routes each notified frame to the pending subject for the current device type.
     */
    private val mGattCallback = object : BluetoothGattCallback() {

        override fun onConnectionStateChange(
            gatt: BluetoothGatt,
            status: Int,
            newState: Int
        ) {

            when (newState) {

                BluetoothProfile.STATE_CONNECTED -> {
                    // Service discovery starts next; its result triggers enableNotify in
                    // onServicesDiscovered.
                    isConnected.onNext(true)

                    Log.d(TAG, "onConnectionStateChange : 設備已連接")

                    // discovered all Services and characteristics
                    mBluetoothGatt?.discoverServices()
                }

                BluetoothProfile.STATE_DISCONNECTED -> {

                    isConnected.onNext(false)

                    Log.d(TAG, "onConnectionStateChange : 設備斷開")
                }
            }
        }

        // New services discovered
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {

            // Only a successful discovery enables notifications; on failure nothing follows and
            // isReadyForWrite never fires.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, "onServicesDiscovered: GATT_SUCCESS")
                enableNotify()
            } else {
                Log.d(TAG, "onServicesDiscovered: $status")
            }
        }

        // Result of a characteristic read operation
        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {

            Log.v(TAG, "onCharacteristicRead")
        }

        // Frames are compared as uppercase hex text from byteArrayToHexStr, which is why prefixes
        // such as 5126 are written in that form.
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {

            Log.d(TAG, "onCharacteristicChanged")

            val data = characteristic.value
            Log.d(TAG, "回傳String: " + characteristic.getStringValue(0))
            Log.d(TAG, "readCharacteristic: 回傳byte[]: " + byteArrayToHexStr(data))

            // With no currentDevice, or a type other than 0, 1 or 2, the frame is only logged.
            when (currentDevice?.type) {

                1 -> { // 血糖

                    // Frames with any other prefix are ignored and the subject stays open.
                    if (byteArrayToHexStr(data)!!.startsWith("5126")) {
                        val hexStr = byteArrayToHexStr(data)!!

                        // The reading is the third byte, hex characters 4 to 6. For "512678..."
                        // this gives 0x78 = 120, stored as the string "120".
                        val glucoseValue = hexStr.substring(4, 6).toInt(16)

                        val bloodSugar = BloodSugarDataRp(
                            bloodGlucose = glucoseValue.toString(),
                            dateTime = DateTimeManager.getDateTime(System.currentTimeMillis()),
                            sourceId = "FORA",
                            sourceName = Build.MANUFACTURER
                        )

                        bloodSugarResult.onNext(bloodSugar)
                        bloodSugarResult.onComplete()
                    }
                }

                // 以下是血壓
                0 -> {

                    // A 5154 frame only signals that the measurement finished; the values come
                    // from a later 5126 reply to getBPData.
                    if (byteArrayToHexStr(data)!!.startsWith("5154")) {
                        bloodPressureScanDone.onNext(true)
                        bloodPressureScanDone.onComplete()
                    } else if (byteArrayToHexStr(data)!!.startsWith("5126")) {

                        val hexStr = byteArrayToHexStr(data)!!
                        // Systolic, diastolic and pulse are single bytes at offsets 2, 4 and 5.
                        // For "512678005048..." they are 0x78 = 120, 0x50 = 80 and 0x48 = 72.
                        val systolicValue = hexStr.substring(4, 6).toLong(16).toInt()
                        val diastolicValue = hexStr.substring(8, 10).toLong(16).toInt()
                        val pulseValue = hexStr.substring(10, 12).toLong(16).toInt()
                        val systolic = systolicValue.toString()
                        val diastolic = diastolicValue.toString()
                        val pulse = pulseValue.toString()

                        val bloodPressure = BloodPressureDataRp(
                            sbp = systolic,
                            dbp = diastolic,
                            restingHeartRate = pulse,
                            dateTime = DateTimeManager.getDateTime(System.currentTimeMillis()),
                            sourceId = "FORA",
                            sourceName = Build.MANUFACTURER
                        )

                        bloodPressureResult.onNext(bloodPressure)
                        bloodPressureResult.onComplete()
                    }
                }

                2 -> {
                    // Once a frame starting with 5177 has opened the buffer, every later frame is
                    // appended whatever its prefix.
                    if (weightString != null) {

                        weightString += byteArrayToHexStr(data)

                        // A record is produced only when the joined text is exactly 80 hex
                        // characters, that is 40 bytes.
                        if (weightString!!.length == 80) {

                            // Bytes 16 and 17 form a big-endian 16-bit value in tenths; "02BC" at
                            // that position gives 700 / 10 = 70.0.
                            val value = (weightString!!.substring(
                                32,
                                36
                            )).toLong(16).toFloat() / 10

                            val weight = BodyMassDataRp(
                                bodyWeight = value,
                                dateTime = DateTimeManager.getDateTime(System.currentTimeMillis()),
                                sourceId = "FORA",
                                sourceName = Build.MANUFACTURER
                            )

                            weightResult.onNext(weight)
                            weightResult.onComplete()

                            // Resetting the buffer lets the next 5177 frame start a new reply.
                            weightString = null
                        }
                    } else {

                        if (byteArrayToHexStr(data)!!.startsWith("5177")) {

                            weightString = byteArrayToHexStr(data)
                        }
                    }
                }
            }
            mBluetoothGatt?.readCharacteristic(characteristic)
        }

        @SuppressLint("MissingPermission")
        override fun onDescriptorRead(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {

            Log.d(TAG, "onDescriptorRead")
            super.onDescriptorRead(gatt, descriptor, status)
        }

        @RequiresApi(Build.VERSION_CODES.TIRAMISU)
        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {

            Log.d(TAG, "onCharacteristicWrite ")
            super.onCharacteristicWrite(gatt, characteristic, status)
            Log.d(TAG, "成功發送訊息 " + status)
        }

        // Called once for each descriptor that enableNotify writes, and every call emits on
        // isReadyForWrite.
        override fun onDescriptorWrite(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {

            Log.v(TAG, "onDescriptorWrite")
            super.onDescriptorWrite(gatt, descriptor, status)
            isReadyForWrite.onNext(true)
        }

        override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) {
            super.onReliableWriteCompleted(gatt, status)
        }
    }

    /**
     * Only logs when there is no adapter or no open GATT client. Otherwise it closes the client
     * and forgets the device, so the next connect starts clean.
     */
    fun disconnect() {

        if (mBluetoothAdapter != null && mBluetoothGatt != null) {
            Log.w(TAG, "mBluetoothGatt.disconnect();")
            mBluetoothGatt?.disconnect()
            mBluetoothGatt?.close()
            mBluetoothGatt = null
            currentDevice = null
        } else {
            Log.w(TAG, "BluetoothAdapter not initialized")
        }
    }

    /**
     * Enables notifications locally through setCharacteristicNotification and on the device by
     * writing every descriptor of the characteristic. The written value is the notify one when the
     * characteristic supports notify, and the indicate one when it only supports indicate.
     */
    @SuppressLint("MissingPermission")
    private fun enableNotify() {

        // Needs mBluetoothGatt set and the service present; otherwise an exception is thrown
        // inside the GATT callback.
        val mBluetoothGattService =
            mBluetoothGatt!!.getService(UUID.fromString(serviceUUID))

        val characteristic =
            mBluetoothGattService.getCharacteristic(UUID.fromString(characteristicUUID))

        mBluetoothGatt?.setCharacteristicNotification(characteristic, true)
        val descriptorList = characteristic.descriptors
        for (descriptor in descriptorList) {
            if (null != descriptor) {
                if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) { //ENABLE_NOTIFICATION_VALUE
                    descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                } else if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_INDICATE != 0) {
                    descriptor.value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                }
                mBluetoothGatt?.writeDescriptor(descriptor)
            }
        }
    }

    /**
     * Does the same lookup as enableNotify; the request methods set this characteristic's value
     * before calling writeCharacteristic.
     */
    fun getTargetCharacteristic(): BluetoothGattCharacteristic {

        val mBluetoothGattService =
            mBluetoothGatt!!.getService(UUID.fromString(serviceUUID))

        val characteristic =
            mBluetoothGattService.getCharacteristic(UUID.fromString(characteristicUUID))

        return characteristic
    }

    companion object {

        /**
         * Holds the single instance created by getInstance.
         */
        private var instance: ForaManager? = null

        /**
         * Returns null for a null array, otherwise two uppercase hex digits per byte. Negative
         * bytes print unsigned, so byte -1 gives "FF" and bytes 0x51, 0x26 give "5126".
         */
        private fun byteArrayToHexStr(byteArray: ByteArray?): String? {

            if (byteArray == null) {

                return null
            }
            val builder = StringBuilder(byteArray.size * 2)
            for (i in byteArray.indices) {
                builder.append(String.format("%02X", byteArray[i]))
            }
            return builder.toString()
        }

        const val fora_p30_plus = "FORA P30 PLUS"

        const val fora_gd40 = "FORA GD40"

        /**
         * The first call creates the manager with its context; later calls return that same
         * instance and ignore their context argument.
         */
        fun getInstance(context: Context): ForaManager? {

            synchronized(context) {
                if (instance == null) {
                    instance =
                        ForaManager(context)
                }
            }
            return instance
        }

        const val fora_w600 = "FORA W600"

        /**
         * The exact advertised names that scan2 accepts.
         */
        val foraDevices = listOf(

            fora_p30_plus,
            fora_gd40,
            fora_w600
        )
    }

    /**
     * Reads two hex digits per byte, so "A3" gives 163, stored as the byte -93. An odd trailing
     * digit is ignored, and a non-hex digit throws NumberFormatException.
     */
    private fun hex2Byte(hexStr: String): ByteArray {
        val bytes = ByteArray(hexStr.length / 2)
        var i = 0
        while (i < hexStr.length / 2) {
            val subStr = hexStr.substring(i * 2, i * 2 + 2)
            val intVal = subStr.toInt(16)
            bytes[i] = intVal.toByte()
            i++
        }
        return bytes
    }
}
