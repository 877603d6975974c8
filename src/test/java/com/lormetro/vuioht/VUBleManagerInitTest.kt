package com.lormetro.vuioht

import android.bluetooth.BluetoothGattCharacteristic
import android.content.ContextWrapper
import com.lormetro.vuioht.bloodpressure.X5BloodPressureProcessor
import com.lormetro.vuioht.model.device_data.VUBloodPressure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The SDK's licence check as init computes it: the app's own package is on the SDK's list, so it
// initialises; any other package falls to the trial, which ended on 2020-09-30, and is refused.
@RunWith(RobolectricTestRunner::class)
class VUBleManagerInitTest {
    @org.junit.After fun stopAppKoin() = org.koin.core.context.stopKoin() // BaseApplication starts Koin for every test

    @Test fun licensedPackageInitialisesOtherPackageIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        val reports = mutableListOf<Pair<Int, String>>()
        VUBleManager.getInstance().init(app) { code, message -> reports += code to message }
        assertTrue(reports.isNotEmpty() && reports.all { it.first == VUBleManager.SDK_INIT_SUCCESS })

        reports.clear()
        val other = object : ContextWrapper(app) { override fun getPackageName() = "org.example.other" }
        VUBleManager.getInstance().init(other) { code, message -> reports += code to message }
        assertEquals(VUBleManager.SDK_INIT_ERROR, reports.first().first)
        assertTrue(reports.first().second.startsWith("Evaluation Time's up"))
    }

    // The "ROSSMAX" meter's processor, on a meter without the optional intermediate cuff characteristic
    // (0x2A36): its measurement indication 120/80 (mean 93) reaches the listener.
    @Test fun rossmaxMeterWithoutCuffCharacteristicDeliversTheReading() {
        val got = mutableListOf<Any?>()
        val listener = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VUBleManager.OnBleDataReceivedListener::class.java)) { _, m, args ->
            if (m.name == "onDataReceived") got += args[1]; null } as VUBleManager.OnBleDataReceivedListener
        val processor = X5BloodPressureProcessor("00:11:22:33:44:55").apply { setDataListener(listener) }
        val measurement = BluetoothGattCharacteristic(java.util.UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_INDICATE, 0)
        measurement.value = byteArrayOf(0, 0x78, 0, 0x50, 0, 0x5d, 0)
        processor.onCharacteristicChanged(measurement)
        val reading = got.single() as VUBloodPressure
        assertEquals(listOf(120, 80), listOf(reading.systolic, reading.diastolic))
    }
}
