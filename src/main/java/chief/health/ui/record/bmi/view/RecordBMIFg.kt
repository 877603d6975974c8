/*
 * Shows weight and BMI summaries and charts for a rolling range of days. It reloads when the
 * activity-scoped day count in RecordMainViewModel changes or the user swipes to refresh. getData
 * resets the shared startC/endC calendars to now, moves the start back, then runs two view-model
 * queries: one fills the max/mid/min text fields and one draws both charts through
 * RecordBloodFg.setChart. The add button offers photo recognition, manual entry or a Bluetooth
 * device, and each path calls getData again once a record is added. All subscriptions go into
 * onCreateCompositeDisposable.
 */
package chief.health.ui.record.bmi.view

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.R
import chief.health.databinding.FgRecordBmiBinding
import chief.health.manager.DateTimeManager
import chief.health.manager.FirebaseManager
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.PhotoUtilDia
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.member.setting.rossmax.view.BleDeviceScanDia
import chief.health.ui.record.bmi.viewmodel.BmiViewModel
import chief.health.ui.record.bp.view.RecordBloodFg
import chief.health.ui.record.bs.view.MenuSugarDia
import chief.health.ui.record.main.viewmodel.RecordMainViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecordBMIFg(override var TAG: String = javaClass.name) : BaseFragment(), View.OnClickListener {
    private lateinit var binding: FgRecordBmiBinding

    private val recordMainViewModel by activityViewModel<RecordMainViewModel>()
    private val firebaseManager by inject<FirebaseManager>()
    private val addUsageViewModel by viewModel<AddUsageViewModel>()
    private val bmiViewModel by viewModel<BmiViewModel>()
    /**
     * Day count for the query range; it stays 7 until rangeNormalDaysLiveData emits, and the
     * detail dialog receives the same value.
     */
    private var days = 7
    /**
     * Both calendars are reused and mutated by every getData call, so they must be assigned in
     * onViewCreated before any refresh runs.
     */
    private lateinit var startC: Calendar
    private lateinit var endC: Calendar
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FgRecordBmiBinding.inflate(inflater, null, false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.bmiAll.setOnClickListener(this)
        binding.BchartLayout.setOnClickListener(this)

        binding.addRecord.setOnClickListener(this)
        binding.Wchart.setOnClickListener(this)
        binding.Bchart.setOnClickListener(this)
        // Created before the observer below is registered, because that observer can call getData,
        // which would throw on an unassigned lateinit calendar.
        startC = Calendar.getInstance()
        endC = Calendar.getInstance()
        binding.lastDate.text = "${getString(R.string.lastestDate)} " + DateTimeManager.getDateTime(endC.timeInMillis)
        Log.v("QQQ", "onViewCreated")
        binding.swipeRefreshLayout.setOnRefreshListener {
            getData()
        }
        // The usage stat is sent on the io scheduler, and its errors are swallowed.
        addUsageViewModel.addUsageStatBmiView().subscribeOn(Schedulers.io()).subscribeBy(onError = {}).addTo(onCreateCompositeDisposable)
        firebaseManager.logEvent("體重紀錄")
        // LiveData hands its latest value to a new observer, so if a value is already set this
        // fires at once and performs the first load.
        recordMainViewModel.rangeNormalDaysLiveData.observe(viewLifecycleOwner) { days ->
            Log.v("QQQ", "rangeNormalDaysLiveData")
            this.days = days
            getData()
        }
    }

    @SuppressLint("SetTextI18n")
    fun getData() {
        // Both ends restart from the current time on each call, and the start keeps the time of
        // day instead of dropping to midnight. With days = 7, the start moves back 6 days.
        startC.timeInMillis = System.currentTimeMillis()
        endC.timeInMillis = System.currentTimeMillis()
        // Range covers the last `days` days, today included
        startC.add(Calendar.DAY_OF_MONTH, -days + 1)

        // Index 0, 1 and 2 of each list fill the max, mid and min fields, first for the W views
        // and second for the B views, so both lists need at least three entries.
        bmiViewModel.getEmData(startC.timeInMillis, endC.timeInMillis).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
            binding.swipeRefreshLayout.isRefreshing = true
        }.subscribeBy(onError = {
            binding.swipeRefreshLayout.isRefreshing = false
            MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
        }, onSuccess = {
            binding.swipeRefreshLayout.isRefreshing = false
            binding.WMax.text = it.first[0]
            binding.WMid.text = it.first[1]
            binding.WMin.text = it.first[2]
            binding.BMax.text = it.second[0]
            binding.BMid.text = it.second[1]
            binding.BMin.text = it.second[2]
            Log.v("QQQ", "getData()")
            binding.lastDate.text = "${getString(R.string.lastestDate)} " + DateTimeManager.getDateTime(endC.timeInMillis)
        }).addTo(onCreateCompositeDisposable)

        // Runs alongside the summary query. Each half of the pair is wrapped in a one-element list
        // and drawn on its own chart.
        bmiViewModel.getChart(startC.timeInMillis, endC.timeInMillis).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {

        }.subscribeBy(onError = {
            MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
        }, onSuccess = {
            RecordBloodFg.setChart(requireContext(), binding.Wchart, arrayListOf(it.first))
            RecordBloodFg.setChart(requireContext(), binding.Bchart, arrayListOf(it.second))
        }).addTo(onCreateCompositeDisposable)
    }


    companion object {
        /**
         * Uses the default TAG, which is the class name.
         */
        fun newInstance(): RecordBMIFg {
            return RecordBMIFg()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Tapping either summary area or either chart opens the same detail dialog with the
            // current day count.
            R.id.bmiAll, R.id.BchartLayout, R.id.Wchart, R.id.Bchart -> {
                RecordBMIDetailDia.newInstance().setDays(days).show(childFragmentManager)
            }
            R.id.addRecord -> {
                MenuSugarDia.newInstance().setOnAiPhoto {
                    PhotoUtilDia.newInstance().setOnGetFilesPath {
                        // Only the first returned path is recognised. doFinally hides the loading
                        // dialog on both success and error. Source falls back to
                        // Build.MANUFACTURER when it is missing or not a String, while Weight is
                        // cast straight to Double.
                        bmiViewModel.regonizeWeight(it[0]).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
                            LoadingDia.showLoading(childFragmentManager)
                        }.doFinally {
                            LoadingDia.hideLoading(childFragmentManager)
                        }.subscribeBy(onError = {
                            MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
                        }, onSuccess = {
                            AddBMIDia.newInstance().setSource(it["Source"] as? String ?: Build.MANUFACTURER).setValue((it["Weight"] as Double).toString().toDouble()).setOnAddSuccess {
                                getData()
                            }.show(childFragmentManager)
                        }).addTo(onCreateCompositeDisposable)
                    }.show(childFragmentManager)
                }.setOnHand {
                    // Manual entry opens an empty add dialog and refreshes after a successful
                    // save.
                    AddBMIDia.newInstance().setOnAddSuccess {
                        getData()
                    }.show(childFragmentManager)
                }.setOnDevice {
                    // The device scan refreshes the summaries once it finishes.
                    BleDeviceScanDia.newInstance().setType(2).setOnFinish {
                        getData()
                    }.show(childFragmentManager)
                }.show(childFragmentManager)
            }
        }
    }

}
