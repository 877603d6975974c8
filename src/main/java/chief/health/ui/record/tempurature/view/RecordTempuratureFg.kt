/*
 * Shows a summary of the user's temperature records: the maximum, current and minimum values plus
 * a chart for a range of days ending today. It also opens a detail dialog or an add-record menu.
 * The day count comes from the activity-scoped RecordMainViewModel, and every emission re-runs
 * getData. getData also runs on swipe-to-refresh and after a manual entry is added. getData reuses
 * the startC and endC calendars created in onViewCreated, so it must not run before them. RxJava
 * work runs on the IO scheduler and is held in onCreateCompositeDisposable.
 */
package chief.health.ui.record.tempurature.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import chief.health.R
import chief.health.databinding.FgRecordTempuratureBinding
import chief.health.manager.DateTimeManager
import chief.health.manager.FirebaseManager
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.member.setting.rossmax.view.BleDeviceScanDia
import chief.health.ui.record.bp.view.RecordBloodFg
import chief.health.ui.record.main.viewmodel.RecordMainViewModel
import chief.health.ui.record.tempurature.viewmodel.TempuratureViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

class RecordTempuratureFg(override var TAG: String = javaClass.name) : BaseFragment(), View.OnClickListener {

    companion object {
        fun newInstance(): RecordTempuratureFg {
            return RecordTempuratureFg()
        }
    }

    private lateinit var binding: FgRecordTempuratureBinding
    private val tempuratureViewModel: TempuratureViewModel by viewModel()
    private val addUsageViewModel: AddUsageViewModel by viewModel()
    private val firebaseManager by inject<FirebaseManager>()
    /**
     * Range length in days, counting today; it stays 7 until the shared LiveData emits a value.
     */
    private var days = 7
    private lateinit var startC: Calendar
    private lateinit var endC: Calendar

    /**
     * Scoped to the hosting activity, so a range chosen elsewhere in the record screens reaches
     * this fragment through rangeNormalDaysLiveData.
     */
    private val recordMainViewModel:chief.health.ui.record.main.viewmodel.RecordMainViewModel by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fg_record_tempurature,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.bmiAll.setOnClickListener(this)
        binding.chart.setOnClickListener(this)
        binding.addRecord.setOnClickListener(this)

        startC = Calendar.getInstance()
        endC = Calendar.getInstance()
        // Shows the current date until the first load replaces the label.
        binding.lastDate.text = "${getString(R.string.lastestDate)} ${DateTimeManager.getDateTime(endC.timeInMillis)}"

        // If the LiveData already holds a value, LiveData delivers it on observe, so this usually
        // triggers the first load.
        recordMainViewModel.rangeNormalDaysLiveData.observe(viewLifecycleOwner) {
            days = it
            getData()
        }
        binding.swipeRefreshLayout.setOnRefreshListener {
            getData()
        }

        // Usage tracking is fire-and-forget: errors are swallowed and there is no observeOn
        // because the result never touches the UI.
        val single = addUsageViewModel.addUsageStatTempuratureView()
            .subscribeOn(Schedulers.io())
        single.subscribeBy(
            onError = {
            }
        ).addTo(onCreateCompositeDisposable)

        // Logs a fixed analytics event each time the view is created.
        firebaseManager.logEvent("體溫紀錄")

    }

    fun getData(){

        binding.swipeRefreshLayout.isRefreshing = true
        // Both calendars are reset to now, so repeated calls never accumulate earlier offsets.
        startC.timeInMillis = System.currentTimeMillis()
        endC.timeInMillis = System.currentTimeMillis()
        // With days = 7 this subtracts 6, so the start is six days ago at the current time of day
        // and the range spans seven calendar days including today; with days = 1 start equals end.
        startC.add(Calendar.DAY_OF_MONTH, -days+1)
        val star = startC.timeInMillis
        tempuratureViewModel.getEmRange(star, endC.timeInMillis)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                binding.swipeRefreshLayout.isRefreshing = true
            }
            .subscribeBy(
                onError = {
                    binding.swipeRefreshLayout.isRefreshing = false
                },
                onSuccess = {
                    binding.swipeRefreshLayout.isRefreshing = false
                    binding.tMax.text = it.first[0]
                    binding.tCurrent.text = it.first[1]
                    binding.tMin.text = it.first[2]
                    binding.lastDate.text = "${getString(R.string.lastestDate)} ${DateTimeManager.getDateTime(endC.timeInMillis)}"
                    val data = arrayListOf(it.second)
                    RecordBloodFg.setChart(requireContext(), binding.chart, data)
                }
            ).addTo(onCreateCompositeDisposable)
    }


    override fun onClick(view: View) {
        when(view.id) {
            // Tapping the summary or the chart opens the same detail dialog with the current day
            // count.
            R.id.bmiAll,
            R.id.chart -> {
                val dia = RecordTempuratureDetailDia.newInstance().setDays(days)
                dia.show(childFragmentManager)
            }
            R.id.addRecord -> {
                // The menu offers either a Bluetooth device scan or manual entry; only the manual
                // path reloads the data on success.
                var dia = MenuTempuratureDia.newInstance().setOnDevice {
                    var dia = BleDeviceScanDia.newInstance().setType(3).setOnFinish {
                    }
                    dia.show(childFragmentManager)
                }.setOnHand {
                    var dia = AddTempturatureDia.newInstance().setOnAddSuccess {
                        getData()
                    }
                    dia.show(childFragmentManager)
                }
                dia.show(childFragmentManager)
            }
        }
    }
}
