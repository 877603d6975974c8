/*
 * All temperature readings of the last `days` days (set through setDays on an instance from
 * newInstance), newest first as the server returns them; pull to refresh; an item's more option
 * deletes it and reloads the list.
 */
package chief.health.ui.record.tempurature.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.R
import chief.health.databinding.DiaRecyclerviewBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.record.tempurature.adapter.RecordTempuratureAdapter
import chief.health.ui.record.tempurature.viewmodel.TempuratureViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecordTempuratureDetailDia(override var TAG: String = Companion.javaClass.name) :
    BaseFullDia(), View.OnClickListener {

    private val tempuratureViewModel: TempuratureViewModel by viewModel()
    private lateinit var binding: DiaRecyclerviewBinding
    private lateinit var adapter: RecordTempuratureAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaRecyclerviewBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.setText("全部")
        binding.nav.back.setOnClickListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Item clicks do nothing. The more option deletes that reading through the view model and,
        // on success, reloads the whole list with getDatas instead of removing the row locally. A
        // failure shows its message in a MsgDia.
        adapter = RecordTempuratureAdapter().setOnItemClick { }.setOnMoreOption { data ->
            tempuratureViewModel.delete(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
                }, onSuccess = {
                    getDatas()
                }).addTo(onCreateCompositeDisposable)
        }
        binding.recyclerView.adapter = adapter
        // The list loads once when the view is made, and the swipe listener reloads it on each
        // pull.
        getDatas()
        binding.swipeRefreshLayout.setOnRefreshListener { getDatas() }
    }

    fun getDatas() {
        // The range starts days minus one days back, at the current time of day, and ends now. For
        // example, 7 days goes back 6 days from this moment.
        val startDate = Calendar.getInstance().also {
            it.add(Calendar.DATE, -requireArguments().getInt("days") + 1)
        }
        // doOnSubscribe sits below subscribeOn, so it runs on the subscribing thread, the main
        // thread here, and can turn the spinner on. Both outcomes turn it off again. The
        // subscription joins onCreateCompositeDisposable from BaseFullDia.
        tempuratureViewModel.getRt(startDate.timeInMillis, System.currentTimeMillis())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { binding.swipeRefreshLayout.isRefreshing = true }
            .subscribeBy(onError = {
                binding.swipeRefreshLayout.isRefreshing = false
                MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
            }, onSuccess = {
                binding.swipeRefreshLayout.isRefreshing = false
                adapter.setData(it)
            }).addTo(onCreateCompositeDisposable)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.back) dismiss()
    }

    /**
     * days goes into the arguments bundle, which the fragment framework keeps across recreation;
     * getDatas reads it back with getInt. A dialog built through the constructor has no arguments,
     * and requireArguments then throws IllegalStateException.
     */
    fun setDays(days: Int): RecordTempuratureDetailDia {
        requireArguments().putInt("days", days)
        return this
    }

    companion object {
        /**
         * An empty Bundle is attached here so setDays has somewhere to write.
         */
        fun newInstance(): RecordTempuratureDetailDia {
            val fragment = RecordTempuratureDetailDia()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
