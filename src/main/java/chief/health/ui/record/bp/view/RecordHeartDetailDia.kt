/*
 * Shows a full-screen list of heart-rate records for the last few days, with pull-to-refresh.
 * newInstance attaches an empty arguments bundle, and setDays stores "days" into it, so call
 * setDays before the view is created. onViewCreated sets up the list and the adapter, then calls
 * getDatas, and each swipe calls getDatas again. getDatas reads "days" to build a time window,
 * fetches records through BpViewModel off the main thread, and hands them to the adapter.
 */
package chief.health.ui.record.bp.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.R
import chief.health.databinding.DiaRecyclerviewBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.record.bp.adapter.RecordHeartAdapter
import chief.health.ui.record.bp.viewmodel.BpViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecordHeartDetailDia(override var TAG: String = Companion.javaClass.name):
    BaseFullDia(), View.OnClickListener {

    private val bpViewModel: BpViewModel by viewModel()

    private lateinit var binding: DiaRecyclerviewBinding
    private lateinit var adapter: RecordHeartAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is kept in a field so that getDatas and the refresh callbacks can reach the
        // list and the swipe layout later.
        binding = DiaRecyclerviewBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nav.pageTitle.setText("全部")
        binding.nav.back.setOnClickListener(this)

        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager

        adapter = RecordHeartAdapter()
        binding.recyclerView.adapter = adapter

        getDatas()

        binding.swipeRefreshLayout.setOnRefreshListener {
            getDatas()
        }
    }

    /**
     * Rebuilds the window from the current time on every call, so a refresh also moves the window
     * forward to now.
     */
    fun getDatas() {
        val startDate = Calendar.getInstance().also {
            // Moves the start back by days - 1 so that today counts as one of the days. For
            // example, days = 7 adds -6, giving today plus the six days before it. Both Calendars
            // keep the current time of day.
            it.add(Calendar.DATE, -requireArguments().getInt("days") + 1)
        }
        val endDate = Calendar.getInstance()
        // The fetch runs on the io scheduler and results come back on the main thread. The spinner
        // turns on at subscribe and off on both success and error. Success replaces the adapter's
        // data.
        bpViewModel.getHeartRt(startDate.timeInMillis, endDate.timeInMillis)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { binding.swipeRefreshLayout.isRefreshing = true }
            .subscribeBy(onError = {
                binding.swipeRefreshLayout.isRefreshing = false
                MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
            }, onSuccess = {
                binding.swipeRefreshLayout.isRefreshing = false
                adapter.setDatas(it)
            }).addTo(onCreateCompositeDisposable)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                dismiss()
            }
            else -> {}
        }
    }

    /**
     * requireArguments throws if no bundle is attached, so create the instance through
     * newInstance. The method returns this so it can be chained after newInstance.
     */
    fun setDays(days: Int): RecordHeartDetailDia {
        requireArguments().putInt("days", days)
        return this
    }

    companion object {

        fun newInstance(): RecordHeartDetailDia {

            val args = Bundle().apply {

            }
            val fragment = RecordHeartDetailDia()
            fragment.arguments = args
            return fragment
        }
    }
}
