package chief.health.ui.member.setting

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import chief.health.R
import chief.health.manager.ForaManager
import chief.health.server.ChiefServer
import chief.health.ui.analyze.AnalyzeTestKit
import chief.health.ui.member.setting.fora.data.ForaBleDevice
import chief.health.ui.member.setting.fora.view.ForaBSDia
import chief.health.ui.member.setting.fora.view.ForaP30Dia
import chief.health.ui.member.setting.fora.view.ForaW600Dia
import chief.health.ui.member.setting.rossmax.view.MeasureBMIResultDia
import chief.health.ui.member.setting.rossmax.view.MeasureBloodResultDia
import chief.health.ui.member.setting.rossmax.view.MeasureSugarResultDia
import chief.health.ui.record.bp.data.BloodPressureDataRp
import com.lormetro.vuioht.VUBleDevice
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.UUID
import java.util.concurrent.TimeUnit

// FORA meters (P30 PLUS blood pressure, GD40 glucose, W600 scale), played by the test over Robolectric's
// Bluetooth shadows: each advertises, offers the FORA GATT service, and answers the app's command frames
// with the frames the meter sends. ForaManager scans, connects and parses; the FORA dialogs measure; the
// result screens upload the reading to the backend stand-in.
@RunWith(RobolectricTestRunner::class)
class ForaMeterTest {
    private val server = ChiefServer.local
    private lateinit var activity: AppCompatActivity
    private lateinit var member: ChiefServer.Member
    private lateinit var meter: BluetoothDevice
    /** The GD40 and W600 dialogs reconnect 3 s after the meter turns off, by an Rx interval on the computation scheduler (not the looper): it runs on this clock, which play advances. */
    private val clock = TestScheduler()

    @Before fun setUp() {
        AnalyzeTestKit.start().let { activity = it.first; member = it.second }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val adapter = activity.application.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        meter = adapter.getRemoteDevice("00:11:22:33:44:55")
    }

    @After fun tearDown() { stopKoin(); RxJavaPlugins.reset() }

    private val service = UUID.fromString("00001523-1212-efde-1523-785feabcd123")
    private val characteristic = UUID.fromString("00001524-1212-efde-1523-785feabcd123")

    private fun hex(bytes: ByteArray?) = bytes?.joinToString("") { "%02X".format(it) }

    private fun await(done: () -> Boolean, step: () -> Unit = {}) {
        for (i in 0 until 500) { if (done()) return; step(); shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(true, done())
    }

    /**
     * The meter until done(): on each connection the app opens it offers the FORA service, answers each
     * command (written frame -> notified frames) and, with [offAfterAnswer], then turns off, as the GD40 and
     * W600 do, so the app (which keeps the first reading back) connects again for the next.
     */
    private fun play(answers: Map<String, List<String>>, offAfterAnswer: Boolean, done: () -> Boolean) {
        var gatt: BluetoothGatt? = null
        var answered: String? = null
        await(done) {
            val latest = shadowOf(meter).bluetoothGatts.lastOrNull() ?: return@await
            if (latest !== gatt) {
                gatt = latest; answered = null
                shadowOf(latest).addDiscoverableService(BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
                    addCharacteristic(BluetoothGattCharacteristic(characteristic, BluetoothGattCharacteristic.PROPERTY_NOTIFY or
                        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
                        addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE))
                    })
                })
                shadowOf(latest).notifyConnection(meter.address)
            }
            val sent = hex(shadowOf(latest).latestWrittenBytes)
            if (sent != answered && answers.containsKey(sent)) {
                answered = sent
                val c = latest.getService(service).getCharacteristic(characteristic)
                answers[sent]!!.forEach { frame ->
                    c.value = frame.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
                    shadowOf(latest).gattCallback.onCharacteristicChanged(latest, c)
                }
                if (offAfterAnswer) {
                    shadowOf(latest).notifyDisconnection(meter.address)
                    clock.advanceTimeBy(3, TimeUnit.SECONDS) // the dialog's retry fires; its connect waits on the main looper
                }
            }
        }
    }

    @Test fun scanConnectMeasureAndUploadABloodPressureReading() {
        val fora = GlobalContext.get().get<ForaManager>()
        // scan: the meter advertises under its name
        shadowOf(meter).setName(ForaManager.fora_p30_plus)
        val found = mutableListOf<VUBleDevice>()
        fora.scan2(0).subscribe { found.add(it) }
        val adapter = activity.application.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach { it.onScanResult(1, ScanResult(meter, null, -40, 0)) }
        await({ found.isNotEmpty() })

        // measure, as BleDeviceScanResultDia opens the P30 PLUS
        var reading: BloodPressureDataRp? = null
        val item = found.first()
        ForaP30Dia.newInstance().setDevice(ForaBleDevice(item.id, item.rssi, item.name, 0)).setOnGetBp {
            reading = it
            MeasureBloodResultDia.newInstance().setData(it).setOnFinish { }.show(activity.supportFragmentManager)
        }.show(activity.supportFragmentManager)
        // measuring done (5154), then sbp 120, dbp 80, pulse 72
        play(mapOf("514300000000A337" to listOf("5154000000000000"), "512600000001A31B" to listOf("5126780050480000")), false) { reading != null }
        assertEquals(listOf("120", "80", "72"), listOf(reading!!.sbp, reading!!.dbp, reading!!.restingHeartRate))

        // the result screen uploads it
        await({ server.readings["${member.chiefId}/bloodpressure"] != null })
        val sent = server.readings["${member.chiefId}/bloodpressure"]!!.single()
        assertEquals(listOf("120", "80", "72", "FORA"), listOf("Sbp", "Dbp", "RestingHeartRate", "SourceId").map { sent.get(it).asString })

        // the result screen, rebuilt after a rotation, does not send the reading again
        activity.recreate()
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(1, server.readings["${member.chiefId}/bloodpressure"]!!.size)
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun aDangerousReadingShowsTheRedTopImageBesideItsLevel4Label() {
        val dia = MeasureBloodResultDia.newInstance().setData(BloodPressureDataRp(sbp = "150", dbp = "90", dateTime = "2026-12-17 08:00:00",
            sourceId = "FORA", sourceName = "FORA")).setOnFinish { }
        dia.show(activity.supportFragmentManager)
        await({ server.readings["${member.chiefId}/bloodpressure"] != null })
        val top = (dia.requireView().findViewById<ImageView>(R.id.img).drawable as BitmapDrawable).bitmap
        assertEquals(Color.rgb(229, 57, 53), top.getPixel(16, 16))   // rossmax_top_red, as the label's red
    }

    @Test fun glucoseAndWeightMeasuredOnTheSecondConnectionAndUploaded() {
        // as BleDeviceScanResultDia opens the GD40 (with the meal timing chosen before) and the W600
        ForaBSDia.newInstance().setDevice(ForaBleDevice(meter.address, -40, ForaManager.fora_gd40, 1)).setOnGetBs {
            it.mealTime = "AC"
            MeasureSugarResultDia.newInstance().setData(it).setOnFinish { }.show(activity.supportFragmentManager)
        }.show(activity.supportFragmentManager)
        // glucose 0x69 = 105 mg/dL
        play(mapOf("512600000000A31A" to listOf("5126690000000000")), true) { server.readings["${member.chiefId}/bloodglucose"] != null }
        val sugar = server.readings["${member.chiefId}/bloodglucose"]!!.single()
        assertEquals(listOf("105", "AC", "FORA"), listOf("BloodGlucose", "MealTime", "SourceId").map { sugar.get(it).asString })

        ForaW600Dia.newInstance().setDevice(ForaBleDevice(meter.address, -40, ForaManager.fora_w600, 2)).setOnGetWeight {
            MeasureBMIResultDia.newInstance().setData(it).setOnFinish { }.show(activity.supportFragmentManager)
        }.show(activity.supportFragmentManager)
        // a 40-byte reply in two notifications; bytes 16-17 hold the weight in tenths: 0x028F = 65.5 kg
        play(mapOf("5177020000A36D" to listOf("5177" + "00".repeat(14) + "028F0000", "00".repeat(20))), true) {
            server.readings["${member.chiefId}/bodymass"] != null }
        assertEquals(65.5, server.readings["${member.chiefId}/bodymass"]!!.single().get("BodyWeight").asDouble, 0.01)
    }
}
