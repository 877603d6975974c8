/*
 * Shows the training records for one day in a full-screen dialog, taking the day from a
 * "timeInMillis" argument. newInstance creates the argument bundle and setTimeInMillis writes the
 * day into it, so both must run before the dialog is shown. Once the view exists, getData turns
 * the stored time into a whole-day range, loads the records through the view model and hands them
 * to the list adapter. Pull-to-refresh and a successful delete both rerun getData, and the back
 * button dismisses the dialog.
 */
package chief.health.ui.record.sport.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import chief.health.R
import chief.health.databinding.DiaRecyclerviewBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MoreDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.record.sport.adapter.RecordTodayTrainAdapter
import chief.health.ui.record.sport.viewmodel.SportViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecordTodayTrainDia(
    override var TAG: String = RecordTodayTrainDia.javaClass.name
) : BaseFullDia(), View.OnClickListener {
    private lateinit var binding: DiaRecyclerviewBinding
    private val sportViewModel: SportViewModel by viewModel()
    /**
     * Assigned in onViewCreated before the first load, since getData's success callback writes
     * into it.
     */
    private lateinit var adapter: RecordTodayTrainAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DiaRecyclerviewBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = getString(R.string.record_todayTrain)
        binding.nav.back.setOnClickListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Stored in the field through also, so getData can later push new records into the same
        // adapter.
        RecordTodayTrainAdapter().also { adapter = it }
            .setOnItemClick {

            }.setOnMoreOption {
                var dia = MoreDia.newInstance().setOnDelete {
                    // The delete result arrives one second late and is handled on the main thread.
                    // Both outcomes hide the loading dialog: an error shows its message in a
                    // MsgDia, and success reloads the day's list.
                    sportViewModel.delete(it)
                        .delay(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            // Runs at subscription time, so the loading dialog is visible for the
                            // whole delete and its delay.
                            LoadingDia.showLoading(childFragmentManager)
                        }
                        .subscribeBy(onError = {
                            LoadingDia.hideLoading(childFragmentManager)
                            MsgDia.newInstance().setContent("" + it.message).show(childFragmentManager)
                        }, onSuccess = {
                            LoadingDia.hideLoading(childFragmentManager)
                            getData()
                        }).addTo(onCreateCompositeDisposable)
                }
                dia.show(childFragmentManager)
            }
        binding.recyclerView.adapter = adapter
        binding.swipeRefreshLayout.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getData()
            }

        })
        // The first load runs only after the adapter and refresh listener are in place.
        getData()
    }

    fun getData() {
        var start = Calendar.getInstance()
        var end = Calendar.getInstance()
        // newInstance always attaches a bundle. If setTimeInMillis was never called, getLong falls
        // back to 0.
        var time = requireArguments().getLong("timeInMillis")
        start.timeInMillis = time
        end.timeInMillis = time
        // The date stays the same and only the hour, minute and second change. For example, 14:30
        // on a given day gives a start of 00:00:00 and an end of 23:59:59 on that same day.
        start.set(Calendar.HOUR_OF_DAY, 0)
        start.set(Calendar.MINUTE, 0)
        start.set(Calendar.SECOND, 0)
        end.set(Calendar.HOUR_OF_DAY, 23)
        end.set(Calendar.MINUTE, 59)
        end.set(Calendar.SECOND, 59)

        sportViewModel.getTodayTrain(start.timeInMillis, end.timeInMillis)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // The spinner turns on at subscription and off in both callbacks, so the first
                // load and pull-to-refresh share one indicator.
                binding.swipeRefreshLayout.isRefreshing = true
            }.subscribeBy(onError = {
                binding.swipeRefreshLayout.isRefreshing = false
                MsgDia.newInstance().setContent("" + it.message).show(childFragmentManager)
            }, onSuccess = {
                binding.swipeRefreshLayout.isRefreshing = false

                adapter.setDatas(it)
            }).addTo(onCreateCompositeDisposable)

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {//返回上一页
                dismiss()
            }
        }
    }

    /**
     * 设置目标时间
     */
    fun setTimeInMillis(timeInMillis: Long): RecordTodayTrainDia {
        // Needs the bundle from newInstance and must run before show, because onViewCreated reads
        // the value at once. It returns this so the calls can be chained.
        val args = requireArguments()
        args.putLong("timeInMillis", timeInMillis)
        return this
    }

    companion object {
        fun newInstance(): RecordTodayTrainDia {
            val fragment = RecordTodayTrainDia()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

}
