/*
 * Steps detail of one day of the activity tab (the day that starts at setTime): the day's step
 * counts as a chart, fetched through WalkDetailViewModel's repository (getstepcountxm, hourly).
 */
package chief.health.ui.record.sport.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import chief.health.R
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.record.bp.view.RecordBloodFg
import chief.health.ui.record.sport.viewmodel.WalkDetailViewModel
import com.github.mikephil.charting.charts.LineChart
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.SimpleDateFormat

/**
 * time defaults to the moment this object is created. onViewCreated reads it once for both the
 * date label and the request, so setTime must come before the view is created.
 */
class RecordActivityWalkDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia() {

    private val walkDetailViewModel: WalkDetailViewModel by viewModel()
    private var time = System.currentTimeMillis()
    private var stepCountDisposable: Disposable? = null

    fun setTime(time: Long): RecordActivityWalkDia {
        this.time = time
        return this
    }

    companion object {
        fun newInstance() = RecordActivityWalkDia()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dia_record_activity_walk, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.back).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.date).text = DateTimeManager.getTimeString(time, "yyyy-MM-dd")
        // Each bound formats time as its local calendar date followed by a quoted literal: the
        // start of the day for StartTime and its last second for EndTime. That text goes to
        // DateTimeManager.localToUTC, with pattern as both its read and write format. Interval
        // asks for hourly buckets.
        val pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        val params = hashMapOf(
            "StartTime" to DateTimeManager.localToUTC(SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'").format(time), pattern, pattern),
            "EndTime" to DateTimeManager.localToUTC(SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'").format(time), pattern, pattern),
            "Interval" to "hourly"
        )
        // The reply is passed unchanged to RecordBloodFg.setChart as its data. The request runs on
        // io and its result is handled on the main thread; an error leaves the chart as it is.
        stepCountDisposable = walkDetailViewModel.repositoryImp.getstepcountxm(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
            }, onSuccess = {
                RecordBloodFg.setChart(requireContext(), view.findViewById<LineChart>(R.id.chart), it)
            })
    }

    override fun onDestroyView() {
        // The field is cleared after disposing, so it holds no finished subscription once the view
        // is gone.
        stepCountDisposable?.dispose()
        stepCountDisposable = null
        super.onDestroyView()
    }
}
