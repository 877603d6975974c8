/*
 * Blood-pressure tab of the record screens: systolic/diastolic max, latest and min with their
 * chart, and heart-rate max, latest and min with its chart, for the range of days chosen in
 * RecordMainViewModel; the chart opens RecordBloodDetailDia, the heart summary opens RecordHeartDetailDia and addRecord opens
 * AddBloodDia, which reloads on success. The companion's setChart is the shared line-chart
 * filler of the record and family screens.
 */
package chief.health.ui.record.bp.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.databinding.DataBindingUtil
import chief.health.R
import chief.health.databinding.FgRecordbloodBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.data.ChartData
import chief.health.ui.record.bp.viewmodel.BpViewModel
import chief.health.ui.record.main.viewmodel.RecordMainViewModel
import com.github.mikephil.charting.charts.LineChart
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar

/**
 * A tab fragment whose reloads are driven by the activity-wide day range and by pull to refresh,
 * with four requests per load.
 */
class RecordBloodFg(override var TAG: String = javaClass.name) : BaseFragment(), View.OnClickListener {

    companion object {
        fun newInstance(): RecordBloodFg {
            return RecordBloodFg()
        }

        /**
         * Draws each list of datas as one line of the chart over the first list's x labels, in
         * colors taken in turn (the app's red, blue and green by default).
         */
        fun setChart(
            ctx: Context,
            chart: LineChart,
            datas: List<List<ChartData>>,
            colors: List<Color> = listOf(Color(0xFFE53935), Color(0xFF1E88E5), Color(0xFF43A047))
        ) {
            // The x labels come only from the first series, so every series is meant to share its
            // points; an empty datas passes empty labels and no series. Colors are turned from
            // Compose Color into ARGB ints, one per series in order: with the defaults, series 0
            // is red, 1 blue and 2 green.
            chart.setSeries(
                datas.firstOrNull()?.map { it.x } ?: emptyList(),
                datas.map { list -> list.map { it.y }.toFloatArray() },
                colors.map { it.toArgb() }.toIntArray()
            )
        }
    }

    private lateinit var binding: FgRecordbloodBinding
    private val bpViewModel: BpViewModel by viewModel()
    /**
     * Shared with the activity, so a range chosen elsewhere reaches this tab through
     * rangeNormalDaysLiveData.
     */
    private val recordMainViewModel: RecordMainViewModel by activityViewModel()
    /**
     * Used until the range LiveData delivers a value, and passed to the detail dialogs so they
     * cover the same window.
     */
    private var days = 7

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fg_recordblood, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.addRecord.setOnClickListener(this)
        binding.chart.setOnClickListener(this)
        binding.heartAll.setOnClickListener(this)
        binding.heartChart.setOnClickListener(this)
        // Shows the current time before any data arrives; a successful load sets it again to the
        // end of the requested window.
        binding.lastDate.text = "${getString(R.string.lastestDate)} ${DateTimeManager.getDateTime(System.currentTimeMillis())}"
        // Loading starts from this observer: LiveData delivers its current value on observe, and
        // if it has none, nothing loads until a value arrives or the user pulls to refresh.
        recordMainViewModel.rangeNormalDaysLiveData.observe(viewLifecycleOwner) {
            days = it
            getData()
        }
        binding.swipeRefreshLayout.setOnRefreshListener { getData() }
    }

    fun getData() {
        val end = System.currentTimeMillis()
        val startC = Calendar.getInstance()
        // With days = 7 the start is now minus six days at the same time of day, giving today and
        // the six days before it.
        startC.add(Calendar.DAY_OF_MONTH, -days + 1)
        val start = startC.timeInMillis
        // zip subscribes to all four requests and waits for every one; if any fails, the spinner
        // stops and no view is updated. The results are packed into a List<Any>, so the order in
        // listOf must match the indexes cast back below: 0 summary, 1 chart, 2 heart summary, 3
        // heart chart. In each summary array index 0 fills the max view, 1 the current view and 2
        // the min view; the pair's first side feeds the sbp views and the first chart line, and
        // the second side feeds the dbp views and the second line.
        Single.zip(
            bpViewModel.getBpEmData(start, end), bpViewModel.getBpChart(start, end),
            bpViewModel.getHeartEmData(start, end), bpViewModel.getHeartChart(start, end)
        ) { bpEm, bpChart, heartEm, heartChart -> listOf(bpEm, bpChart, heartEm, heartChart) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { binding.swipeRefreshLayout.isRefreshing = true }
            .subscribeBy(
                onError = { binding.swipeRefreshLayout.isRefreshing = false },
                onSuccess = {
                    binding.swipeRefreshLayout.isRefreshing = false
                    @Suppress("UNCHECKED_CAST")
                    val bpEm = it[0] as Pair<Array<String?>, Array<String?>>
                    @Suppress("UNCHECKED_CAST")
                    val bpChart = it[1] as Pair<List<ChartData>, List<ChartData>>
                    @Suppress("UNCHECKED_CAST")
                    val heartEm = it[2] as Array<String>
                    @Suppress("UNCHECKED_CAST")
                    val heartChart = it[3] as List<ChartData>
                    binding.sbpMax.text = bpEm.first[0]
                    binding.sbpCurrent.text = bpEm.first[1]
                    binding.sbpMin.text = bpEm.first[2]
                    binding.dbpMax.text = bpEm.second[0]
                    binding.dbpCurrent.text = bpEm.second[1]
                    binding.dbpMin.text = bpEm.second[2]
                    binding.hMax.text = heartEm[0]
                    binding.hCurrent.text = heartEm[1]
                    binding.hMin.text = heartEm[2]
                    binding.lastDate.text = "${getString(R.string.lastestDate)} ${DateTimeManager.getDateTime(end)}"
                    setChart(requireContext(), binding.chart, listOf(bpChart.first, bpChart.second))
                    setChart(requireContext(), binding.heartChart, listOf(heartChart))
                }
            ).addTo(onCreateCompositeDisposable)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Passes the current days so the detail list shows the same window as this tab.
            R.id.chart -> RecordBloodDetailDia.newInstance().setDays(days).show(childFragmentManager)
            R.id.heartAll, R.id.heartChart -> RecordHeartDetailDia.newInstance().setDays(days).show(childFragmentManager)
            // A successful add reloads all four requests so the new reading shows in the summaries
            // and charts.
            R.id.addRecord -> AddBloodDia.newInstance().setOnAddSuccess { getData() }.show(childFragmentManager)
        }
    }
}
