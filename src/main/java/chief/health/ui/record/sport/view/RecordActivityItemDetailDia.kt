/*
 * One workout of the activity tab: its type, highest and mean heart rate, active energy and
 * duration, and the heart-rate chart between its start and end (SportDetailViewModel.getData).
 */
package chief.health.ui.record.sport.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import chief.health.R
import chief.health.ui.base.BaseFullDia
import chief.health.ui.record.bp.view.RecordBloodFg
import chief.health.ui.record.sport.viewmodel.SportDetailViewModel
import com.github.mikephil.charting.charts.LineChart
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Set this dialog up with the chained setters on an instance from newInstance. The values live in
 * plain fields that onViewCreated reads once, so set them before the dialog is shown.
 */
class RecordActivityItemDetailDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia() {

    private val sportDetailViewModel: SportDetailViewModel by viewModel()
    private var activityType = ""
    private var startTimeInMillis = 0L
    private var endTimeInMillis = 0L
    /**
     * This is kept so onDestroyView can cancel the load; otherwise a late reply would write into
     * views that no longer exist.
     */
    private var detailDisposable: Disposable? = null

    fun setActivityType(activityType: String): RecordActivityItemDetailDia {
        this.activityType = activityType
        return this
    }

    fun setStartTimeInMillis(startTimeInMillis: Long): RecordActivityItemDetailDia {
        this.startTimeInMillis = startTimeInMillis
        return this
    }

    fun setEndTimeInMillis(endTimeInMillis: Long): RecordActivityItemDetailDia {
        this.endTimeInMillis = endTimeInMillis
        return this
    }

    companion object {
        fun newInstance() = RecordActivityItemDetailDia()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dia_record_activity_detail, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.back).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.activityType).text = activityType
        // The load runs on the io scheduler, and its result is handled on the main thread. In the
        // result, first holds four values in order: they go to the hMax, hMin, energy and duration
        // views as strings. Second is wrapped in a one-element list for RecordBloodFg.setChart. On
        // error nothing is written, so the views keep their layout values.
        detailDisposable = sportDetailViewModel.getData(startTimeInMillis, endTimeInMillis, activityType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
            }, onSuccess = {
                view.findViewById<TextView>(R.id.hMax).text = "${it.first[0]}"
                view.findViewById<TextView>(R.id.hMin).text = "${it.first[1]}"
                view.findViewById<TextView>(R.id.energy).text = "${it.first[2]}"
                view.findViewById<TextView>(R.id.duration).text = "${it.first[3]}"
                RecordBloodFg.setChart(requireContext(), view.findViewById<LineChart>(R.id.chart), listOf(it.second))
            })
    }

    override fun onDestroyView() {
        // Disposing before super ends the subscription while the views still exist.
        detailDisposable?.dispose()
        super.onDestroyView()
    }
}
