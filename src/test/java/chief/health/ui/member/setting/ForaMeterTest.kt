package chief.health.ui.member.setting

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import chief.health.manager.ForaManager
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.retrofit.RetrofitManager
import chief.health.server.ChiefServer
import chief.health.ui.member.setting.fora.data.ForaBleDevice
import chief.health.ui.member.setting.fora.view.ForaP30Dia
import chief.health.ui.member.setting.rossmax.view.MeasureBloodResultDia
import chief.health.ui.record.bp.data.BloodPressureDataRp
import chief.health.ui.record.bp.viewmodel.BpViewModel
import com.lormetro.vuioht.VUBleDevice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

// A FORA P30 PLUS blood-pressure meter, played by the test over Robolectric's Bluetooth shadows: it
// advertises, offers the FORA GATT service, and answers the app's command frames with the frames the
// meter sends. ForaManager scans, connects and parses; ForaP30Dia measures; MeasureBloodResultDia
// uploads the reading to the backend stand-in.
@RunWith(RobolectricTestRunner::class)
class ForaMeterTest {
    @After fun tearDown() { stopKoin() }

    private val service = UUID.fromString("00001523-1212-efde-1523-785feabcd123")
    private val characteristic = UUID.fromString("00001524-1212-efde-1523-785feabcd123")
    /** Command the app writes -> the meter's answer: measuring done (5154), then sbp 120, dbp 80, pulse 72. */
    private val answers = mapOf("514300000000A337" to "5154000000000000", "512600000001A31B" to "5126780050480000")

    private fun hex(bytes: ByteArray?) = bytes?.joinToString("") { "%02X".format(it) }

    private fun await(done: () -> Boolean, step: () -> Unit = {}) {
        for (i in 0 until 300) { if (done()) return; step(); shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(true, done())
    }

    @Test fun scanConnectMeasureAndUploadABloodPressureReading() {
        val server = ChiefServer.local
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val app = activity.application
        val prefer = PreferManager.getInstance(app)
        server.members["fora@mail.example"] = ChiefServer.Member("C900001", 1, "fora@mail.example", "pw", "Fora", 1, mutableListOf())
        server.tokens["fora-token"] = "fora@mail.example"
        prefer.setUserToken("fora-token").blockingGet()
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        stopKoin() // the application (BaseApplication) started its own
        startKoin { modules(module {
            single { prefer }; single { RetrofitManager.getInstance(get()) }; single { RepositoryImp(get(), get()) }
            single { ForaManager(app) }; viewModel { BpViewModel(get(), app) }
        }) }
        val fora = GlobalContext.get().get<ForaManager>()

        // scan: the meter advertises under its name
        val meter = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(meter).setName(ForaManager.fora_p30_plus)
        val found = mutableListOf<VUBleDevice>()
        fora.scan2(0).subscribe { found.add(it) }
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach { it.onScanResult(1, ScanResult(meter, null, -40, 0)) }
        await({ found.isNotEmpty() })

        // measure, as BleDeviceScanResultDia opens the P30 PLUS
        var reading: BloodPressureDataRp? = null
        val item = found.first()
        ForaP30Dia.newInstance().setDevice(ForaBleDevice(item.id, item.rssi, item.name, 0)).setOnGetBp {
            reading = it
            MeasureBloodResultDia.newInstance().setData(it).setOnFinish { }.show(activity.supportFragmentManager)
        }.show(activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        val gatt: BluetoothGatt = shadowOf(meter).bluetoothGatts.last()
        shadowOf(gatt).addDiscoverableService(BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(BluetoothGattCharacteristic(characteristic, BluetoothGattCharacteristic.PROPERTY_NOTIFY or
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
                addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE))
            })
        })
        shadowOf(meter).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        var answered: String? = null
        await({ reading != null }) {
            val sent = hex(shadowOf(gatt).latestWrittenBytes)
            if (sent != answered && answers.containsKey(sent)) {
                answered = sent
                val c = gatt.getService(service).getCharacteristic(characteristic)
                c.value = answers[sent]!!.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
                shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, c)
            }
        }
        assertEquals(listOf("120", "80", "72"), listOf(reading!!.sbp, reading!!.dbp, reading!!.restingHeartRate))

        // the result screen uploads it
        await({ server.readings["C900001/bloodpressure"] != null })
        val sent = server.readings["C900001/bloodpressure"]!!.single()
        assertEquals(listOf("120", "80", "72", "FORA"), listOf("Sbp", "Dbp", "RestingHeartRate", "SourceId").map { sent.get(it).asString })
    }
}
