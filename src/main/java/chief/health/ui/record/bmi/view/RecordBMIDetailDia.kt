/*
 * All weight/BMI readings of the last `days` days (set through setDays on an instance from
 * newInstance), newest first as the server returns them; pull to refresh; an item's more option
 * deletes it and reloads the list.
 */
package chief.health.ui.record.bmi.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.R
import chief.health.databinding.DiaRecyclerviewBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.record.bmi.adapter.RecordBMIAdapter
import chief.health.ui.record.bmi.viewmodel.BmiViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A full-screen list whose window length comes from the "days" argument and whose subscriptions
 * live in a private CompositeDisposable tied to the view.
 */
class RecordBMIDetailDia(override var TAG: String = Companion.javaClass.name) :
    BaseFullDia(), View.OnClickListener {

    private val bmiViewModel: BmiViewModel by viewModel()
    private lateinit var binding: DiaRecyclerviewBinding
    /**
     * Holds the load and delete requests; onDestroyView clears it so results arriving after the
     * view is gone are not delivered to the released binding.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaRecyclerviewBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.setText("全部")
        binding.nav.back.setOnClickListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The first load runs before the refresh listener is set; later loads come from pull to
        // refresh and from each successful delete.
        getDatas()
        binding.swipeRefreshLayout.setOnRefreshListener { getDatas() }
    }

    /**
     * Deletes with no loading indicator; on success the whole list is fetched again instead of the
     * row being removed locally, and on error only the message is shown.
     */
    private fun delete(data: chief.health.ui.record.bmi.data.BodyMassDataRp) {
        bmiViewModel.delete(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
            }, onSuccess = {
                getDatas()
            }).addTo(disposables)
    }

    fun getDatas() {
        val startDate = Calendar.getInstance().also {
            // Calendar.getInstance starts at the current moment, so subtracting days - 1 keeps the
            // time of day: with days = 7 the start is exactly six days before now, covering today
            // and the six days before it. If setDays was never called, getInt gives 0 and the
            // start lands one day after now.
            it.add(Calendar.DATE, -requireArguments().getInt("days") + 1)
        }
        // Each successful load builds a new RecordBMIAdapter over the returned list and replaces
        // the old adapter; item clicks do nothing and the more option triggers delete.
        bmiViewModel.getRt(startDate.timeInMillis, System.currentTimeMillis())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { binding.swipeRefreshLayout.isRefreshing = true }
            .subscribeBy(onError = {
                binding.swipeRefreshLayout.isRefreshing = false
                MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
            }, onSuccess = {
                binding.swipeRefreshLayout.isRefreshing = false
                binding.recyclerView.adapter = RecordBMIAdapter(requireContext(), it).setOnItemClick { }.setOnMoreOption { data -> delete(data) }
            }).addTo(disposables)
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the container usable, so a recreated view can add new
        // requests to it.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        if (view.id == R.id.back) dismiss()
    }

    fun setDays(days: Int): RecordBMIDetailDia {
        requireArguments().putInt("days", days)
        return this
    }

    companion object {
        fun newInstance(): RecordBMIDetailDia {
            val fragment = RecordBMIDetailDia()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
