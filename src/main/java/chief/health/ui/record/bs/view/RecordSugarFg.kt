/*
 * Blood-sugar tab of the record screens: highest, latest and lowest glucose, the trend of the
 * selected meal time and the before/after comparison chart (BsViewModel's trendChartLiveData and
 * c2TChartLiveData, filled by getChart), for the range chosen in RecordMainViewModel. addRecord
 * opens MenuSugarDia: photo recognition (BloodGlucose of the reply) into AddSugarDia, manual
 * entry, or a Bluetooth meter scan; each reloads the tab.
 */
package chief.health.ui.record.bs.view

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import chief.health.R
import chief.health.databinding.FgRecordSugarBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.PhotoUtilDia
import chief.health.ui.member.setting.rossmax.view.BleDeviceScanDia
import chief.health.ui.record.bp.view.RecordBloodFg
import chief.health.ui.record.bs.viewmodel.BsViewModel
import chief.health.ui.record.main.viewmodel.RecordMainViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

/**
 * The hosting activity has to provide RecordMainViewModel, since this fragment shares it through
 * activityViewModel(). BsViewModel belongs to this fragment alone.
 */
class RecordSugarFg(override var TAG: String = javaClass.name) : BaseFragment(), View.OnClickListener {

    companion object {
        fun newInstance(): RecordSugarFg {
            return RecordSugarFg()
        }
    }

    private lateinit var binding: FgRecordSugarBinding
    private val bsViewModel: BsViewModel by viewModel()
    private val recordMainViewModel: RecordMainViewModel by activityViewModel()
    /**
     * Day span of the current range. It is 7 until the first value of rangeNormalDaysLiveData
     * replaces it, just before getData runs.
     */
    private var days = 7

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fg_record_sugar, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.addRecord.setOnClickListener(this)
        // Shows the current time until the first load succeeds. Each successful load then replaces
        // it with the time that load started.
        binding.lastDate.text = "${getString(R.string.lastestDate)} ${DateTimeManager.getDateTime(System.currentTimeMillis())}"
        // BsViewModel fills this LiveData while getChart runs inside getData, so the chart follows
        // each load. A null value leaves the previous chart in place. RecordBloodFg.setChart draws
        // every series in the list, here just one.
        bsViewModel.trendChartLiveData.observe(viewLifecycleOwner) {
            if (it != null) RecordBloodFg.setChart(requireContext(), binding.chart, listOf(it))
        }
        // The pair holds two series, drawn together on sugarChart, first then second.
        bsViewModel.c2TChartLiveData.observe(viewLifecycleOwner) {
            if (it != null) RecordBloodFg.setChart(requireContext(), binding.sugarChart, listOf(it.first, it.second))
        }
        // The LiveData starts at 7, so this observer fires once the view starts and triggers the
        // first load. Later picks from the shared range, such as 30, reload with the new span.
        recordMainViewModel.rangeNormalDaysLiveData.observe(viewLifecycleOwner) {
            days = it
            getData()
        }
        binding.swipeRefreshLayout.setOnRefreshListener { getData() }
    }

    fun getData() {
        val end = System.currentTimeMillis()
        val startC = Calendar.getInstance()
        // With days 30, the start is now minus 29 days at the same clock time, so today counts as
        // one of the 30 days.
        startC.add(Calendar.DAY_OF_MONTH, -days + 1)
        // Both requests run together, and zip waits for both to finish. Only the getEmData result
        // reaches onSuccess: highest, latest and lowest as first, second and third. getChart's
        // output arrives through the chart LiveData instead. If either request fails, only the
        // spinner is cleared and the old figures stay on screen.
        Single.zip(bsViewModel.getEmData(startC.timeInMillis, end), bsViewModel.getChart(startC.timeInMillis, end)) { em, _ -> em }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { binding.swipeRefreshLayout.isRefreshing = true }
            .subscribeBy(
                onError = { binding.swipeRefreshLayout.isRefreshing = false },
                onSuccess = {
                    binding.swipeRefreshLayout.isRefreshing = false
                    binding.sMax.text = it.first
                    binding.sCurrent.text = it.second
                    binding.sMin.text = it.third
                    binding.lastDate.text = "${getString(R.string.lastestDate)} ${DateTimeManager.getDateTime(end)}"
                }
            ).addTo(onCreateCompositeDisposable)
    }

    override fun onClick(view: View) {
        // Only the add button is registered with this listener, so any other id is ignored.
        if (view.id != R.id.addRecord) return
        MenuSugarDia.newInstance().setOnAiPhoto {
            PhotoUtilDia.newInstance().setOnGetFilesPath {
                // Only the first path from PhotoUtilDia is sent for recognition. The loading
                // dialog opens on subscribe, and doFinally closes it whether recognition succeeds
                // or fails.
                bsViewModel.recognizebloodsugar(it[0]).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
                    LoadingDia.showLoading(childFragmentManager)
                }.doFinally {
                    LoadingDia.hideLoading(childFragmentManager)
                }.subscribeBy(onError = {
                    MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
                }, onSuccess = {
                    AddSugarDia.newInstance().setSource(Build.MANUFACTURER).setValue(it["BloodGlucose"] ?: 0).setOnAddSuccess {
                        // Reached only when AddSugarDia reports a save. That dialog was opened
                        // with the reply's BloodGlucose entry (0 when the key is absent) and
                        // Build.MANUFACTURER as its source.
                        getData()
                    }.show(childFragmentManager)
                }).addTo(onCreateCompositeDisposable)
            }.show(childFragmentManager)
        }.setOnHand {
            // Manual entry opens AddSugarDia with no preset value or source.
            AddSugarDia.newInstance().setOnAddSuccess { getData() }.show(childFragmentManager)
        }.setOnDevice {
            // The scan dialog is opened with type 1 and reloads the tab when it finishes.
            BleDeviceScanDia.newInstance().setType(1).setOnFinish { getData() }.show(childFragmentManager)
        }.show(childFragmentManager)
    }
}
