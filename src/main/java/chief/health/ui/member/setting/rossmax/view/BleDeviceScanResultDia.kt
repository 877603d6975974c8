/*
 * Shows a full-screen dialog that scans for BLE health devices, lists what it finds, and leads a
 * chosen device through a measurement to a result dialog. A scan runs either through
 * ForaManager.scan2 or RossmaxManager.startScan. Both paths drive the same OnScanStart,
 * OnAddDevice and OnScanFinish steps, which fill the adapter and switch between yesArea and
 * noArea. Tapping a device opens BleMeasurePreDia, whose listener either connects through
 * rossmaxManager, with readings returned via the On* callbacks, or opens a Fora device dialog.
 * Every result dialog's finish runs the caller's onFinish and then dismisses this dialog, so
 * setOnFinish must be called before any result is confirmed.
 */
package chief.health.ui.member.setting.rossmax.view

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.BaseApplication
import chief.health.R
import chief.health.databinding.DiaRossmaxScanResultBinding
import chief.health.manager.DateTimeManager
import chief.health.manager.ForaManager
import chief.health.manager.RossmaxManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.member.setting.fora.data.ForaBleDevice
import chief.health.ui.member.setting.fora.view.ForaBSDia
import chief.health.ui.member.setting.fora.view.ForaP30Dia
import chief.health.ui.member.setting.fora.view.ForaW600Dia
import chief.health.ui.member.setting.rossmax.adapter.RossResultAdapter
import chief.health.ui.record.bmi.data.BodyMassDataRp
import chief.health.ui.record.bp.data.BloodPressureDataRp
import chief.health.ui.record.bs.data.BloodSugarDataRp
import chief.health.ui.record.tempurature.data.TempuratureDataRp
import com.lormetro.vuioht.VUBleDevice
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject

/**
 * Registers itself as the RossmaxManager callback in onViewCreated, so Rossmax scan, connection
 * and measurement events all arrive in the overrides below.
 */
class BleDeviceScanResultDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia(),
    View.OnClickListener,
    RossmaxManager.OnCallback,
    RossResultAdapter.OnClickListener {

    private lateinit var binding: DiaRossmaxScanResultBinding
    private lateinit var adapter: RossResultAdapter

    /**
     * Read from the arguments in onViewCreated and handed to the adapter and to both scan calls;
     * it stays 0 when setType was never called, because getInt falls back to 0.
     */
    var type: Int = 0
    /**
     * Every result dialog's finish calls this, so reaching that point before setOnFinish throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onFinish: () -> Unit
    /**
     * Set by BleMeasurePreDia through setTimeType; OnBS and onForaGD40 read it with !!, so it must
     * be set before a blood sugar reading arrives.
     */
    var timeType: String? = null

    private val rossmaxManager by inject<RossmaxManager>()
    private val foraManager by inject<ForaManager>()
    private var scanDisposable: Disposable? = null


    companion object {
        private const val TYPE = "typeKey"


        // Attaches an empty Bundle so that setType can write into requireArguments() right after
        // construction.
        fun newInstance(): BleDeviceScanResultDia {
            val bundle = Bundle()
            val dia = BleDeviceScanResultDia()
            dia.arguments = bundle
            return dia
        }
    }


    /**
     * Clears the previous results and hides both areas, so nothing stale shows under the loading
     * dialog while a new scan runs.
     */
    override fun OnScanStart() {
        LoadingDia.showLoading(childFragmentManager)
        adapter.clear()
        binding.yesArea.visibility = View.GONE
        binding.noArea.visibility = View.GONE
    }

    /**
     * Picks the area by the device count: 0 found shows noArea, while 3 found shows yesArea.
     */
    override fun OnScanFinish() {
        LoadingDia.hideLoading(childFragmentManager)
        if (adapter.itemCount == 0) {
            binding.yesArea.visibility = View.GONE
            binding.noArea.visibility = View.VISIBLE
        } else {
            binding.yesArea.visibility = View.VISIBLE
            binding.noArea.visibility = View.GONE
        }
    }

    override fun OnAddDevice(device: VUBleDevice) {
        adapter.addDevice(device)
    }

    override fun OnConnectStart() {
        LoadingDia.showLoading(childFragmentManager)
    }

    /**
     * Posts to the UI thread because this callback is not assumed to arrive on it, then swaps the
     * generic loader for a BleLoadingDia whose cancel disconnects the device.
     */
    override fun OnConnected() {
        requireActivity().runOnUiThread {
            LoadingDia.hideLoading(childFragmentManager)
            val dia = BleLoadingDia.newInstance().setOnCancel {
                rossmaxManager.disconnect()
            }

            dia.show(childFragmentManager)
        }
    }

    /**
     * Closes the BLE loading dialog and asks the user to restart the device, since no connection
     * was made.
     */
    override fun OnConnectTimeout() {
        BleLoadingDia.hideLoading(childFragmentManager)

        val dia = MsgDia.newInstance().setContent(getString(R.string.restartDevicePls))
        dia.show(childFragmentManager)
    }

    override fun OnDisconnected() {

    }

    override fun OnDisconnectStart() {
        BleLoadingDia.hideLoading(childFragmentManager)
    }

    /**
     * Stamps the reading with the current time and records the phone maker from Build.MANUFACTURER
     * as deviceModel, then closes the pre-measure dialog before the result dialog opens.
     */
    override fun OnBP(sbp: Int, dbp: Int, heart: Int) {
        val rp = BloodPressureDataRp(
            sbp = sbp.toString(),
            dbp = dbp.toString(),
            restingHeartRate = heart.toString(),
            dateTime = DateTimeManager.getDateTime(System.currentTimeMillis()),
            sourceId = "Rossmax",
            sourceName = Build.MANUFACTURER,
        )


        BleMeasurePreDia.hideDia(childFragmentManager)

        val dia = MeasureBloodResultDia.newInstance().setData(rp).setOnFinish {
            onFinish()
            dismiss()
        }

        dia.show(childFragmentManager)
    }

    /**
     * Takes the meal-time type chosen in BleMeasurePreDia as measureDateTimeType; here the source
     * field, not the type, carries "Rossmax".
     */
    override fun OnBS(bg: Int) {
        val rp = BloodSugarDataRp(
            bloodGlucose = bg.toString(),
            mealTime = timeType!!,
            dateTime = DateTimeManager.getDateTime(System.currentTimeMillis()),
            sourceName = Build.MANUFACTURER,
            sourceId = "Rossmax"
        )

        val dia = MeasureSugarResultDia.newInstance().setData(rp).setOnFinish {
            onFinish()
            dismiss()
        }

        dia.show(childFragmentManager)
    }

    override fun OnWeight(weight: Double) {
        // The reading arrives as a Double and is narrowed to Float, which BodyMassDataRp stores.
        val rp = BodyMassDataRp(
            bodyWeight = weight.toFloat(),
            dateTime = DateTimeManager.getDateTime(System.currentTimeMillis()),
            sourceId = "Rossmax",
            sourceName = Build.MANUFACTURER
        )

        val dia = MeasureBMIResultDia.newInstance().setData(rp).setOnFinish {
            onFinish()
            dismiss()
        }

        dia.show(childFragmentManager)
    }

    override fun OnTempurature(tempurature: Double) {
        // Keeps the temperature as the Double's string form, so 36.5 is stored as "36.5".
        val rp = TempuratureDataRp(
            dateTime = DateTimeManager.getDateTime(System.currentTimeMillis()),
            value = tempurature.toString(),
            sourceId = "Rossmax",
            sourceName = Build.MANUFACTURER
        )

        val dia = MeasureTempuratureIResultDia.newInstance().setData(rp).setOnFinish {
            onFinish()
            dismiss()
        }

        dia.show(childFragmentManager)
    }

    /**
     * The type used here comes from the adapter's click, not from the field, and is forwarded
     * unchanged to the pre-measure dialog.
     */
    override fun OnClick(item: VUBleDevice, type:Int) {
        val dia = BleMeasurePreDia.newInstance().setType_2(type).setDevice_2(item).setListener_2(object : BleMeasurePreDia.OnClickListener{

            override fun onRossMaxMeasure(device: VUBleDevice) {
                rossmaxManager.connect(device)
            }

            override fun setTimeType(timeType: String) {
                this@BleDeviceScanResultDia.timeType = timeType
            }

            override fun onForaP30PLUS(device: VUBleDevice) {
                val newDevice = ForaBleDevice(device.id, device.rssi, device.name, 0)

                // The Fora dialog returns a ready BP record, which is shown directly in the same
                // result dialog that the Rossmax path uses.
                val dia = ForaP30Dia.newInstance().setDevice(newDevice).setOnGetBp {
                    val dia = MeasureBloodResultDia.newInstance().setData(it).setOnFinish {
                        onFinish()
                        dismiss()
                    }

                    dia.show(childFragmentManager)
                }

                dia.show(childFragmentManager)
            }

            override fun onForaGD40(device: VUBleDevice) {
                val newDevice = ForaBleDevice(device.id, device.rssi, device.name,1)

                val dia = ForaBSDia.newInstance().setDevice(newDevice).setOnGetBs {
                    // Adds the meal time chosen earlier to the Fora blood sugar record, because
                    // the device reading does not include one.
                    it.mealTime = timeType!!

                    val dia = MeasureSugarResultDia.newInstance().setData(it).setOnFinish {
                        onFinish()
                        dismiss()
                    }

                    dia.show(childFragmentManager)
                }

                dia.show(childFragmentManager)
            }

            override fun onForaW600(device: VUBleDevice) {
                val newDevice = ForaBleDevice(device.id, device.rssi, device.name,2)

                val dia = ForaW600Dia.newInstance().setDevice(newDevice).setOnGetWeight {
                    val dia = MeasureBMIResultDia.newInstance().setData(it).setOnFinish {
                        onFinish()
                        dismiss()
                    }

                    dia.show(childFragmentManager)
                }

                dia.show(childFragmentManager)
            }
        })

        dia.show(childFragmentManager)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with no parent, since the dialog framework attaches the returned root itself.
        binding = DiaRossmaxScanResultBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setType must have run before this point for a type other than 0 to take effect.
        type = requireArguments().getInt(TYPE)

        binding.nav.back.setOnClickListener(this)
        binding.nav.pageTitle.text = getString(R.string.scanResult)

        binding.rescan.setOnClickListener(this)
        binding.rescan2.setOnClickListener(this)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = RossResultAdapter(requireContext(), type)
        adapter.setOnClickListener(this)
        binding.recyclerView.adapter = adapter

        binding.disclosureArea.visibility = View.GONE
        binding.closeDisclosure.setOnClickListener {
            binding.disclosureArea.visibility = View.GONE
        }

        // The callback is registered before the first scan, so that scan's start, device and
        // finish events reach this dialog.
        rossmaxManager.setOnCallback(this)
        // Starts the first scan as soon as the view is ready by reusing the rescan click handling.
        binding.rescan.performClick()



    }

    override fun onDestroyView() {
        scanDisposable?.dispose()
        scanDisposable = null
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                dismiss()
            }

            R.id.rescan, R.id.rescan2 -> {
                // isNeedHide chooses the scanner: scan2 runs on the io scheduler and reports on
                // the main thread, and doOnSubscribe stands in for the start callback that
                // rossmaxManager would otherwise send.
                if (BaseApplication.isNeedHide){
                    scanDisposable?.dispose()
                    scanDisposable = foraManager.scan2(type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            OnScanStart()
                        }.subscribeBy(onComplete = {
                            OnScanFinish()
                        }, onNext = {
                            OnAddDevice(it)
                        })
                }else{
                    rossmaxManager.startScan(type)
                }

            }
        }
    }

    /**
     * Returns this so that calls can be chained after newInstance.
     */
    fun setOnFinish(onFinish: () -> Unit): BleDeviceScanResultDia {
        this.onFinish = onFinish

        return this
    }

    /**
     * Writes into the arguments rather than the field, so the value takes effect only when
     * onViewCreated reads it, and it must be called after newInstance.
     */
    fun setType(type: Int): BleDeviceScanResultDia {
        requireArguments().putInt(TYPE, type)

        return this
    }
}
