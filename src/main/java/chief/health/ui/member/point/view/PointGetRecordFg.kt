/*
 * Shows the member's point-receiving history in a pull-to-refresh list. onViewCreated sets up the
 * list and its adapter, and getData loads records from the view model off the main thread and
 * hands them to that adapter. Loading runs on every onResume and on each swipe-down, so the list
 * is fetched again whenever the page returns to view.
 */
package chief.health.ui.member.point.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.databinding.ViewRecyclerviewBinding
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.adapter.LineDecoration
import chief.health.ui.member.point.adapter.GetPointAdapter
import chief.health.ui.member.point.data.GetPointData
import chief.health.ui.member.point.viewmodel.PointViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 积分获取记录
 *
 */
class PointGetRecordFg(override var TAG: String = javaClass.name) :
    BaseFragment() {

    companion object {
        const val TAG = "PointGetRecordFg"

        fun newInstance(): PointGetRecordFg {
            return PointGetRecordFg()
        }
    }

    /**
     * Koin resolves this lazily on first use, from a view model scoped to this fragment.
     */
    private val pointViewModel by viewModel<PointViewModel>()
    private lateinit var binding: ViewRecyclerviewBinding
    private lateinit var adapter: GetPointAdapter
    private val disposables = CompositeDisposable()

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // This relies on onCreateView and onViewCreated having already set binding and adapter,
        // which the fragment lifecycle runs before onResume.
        getData()
    }

    @SuppressLint("CheckResult")
    private fun getData() {
        // The spinner shows before the request starts. Both paths below turn it off, and the
        // success path replaces the adapter's rows with the result.
        binding.swipeRefreshLayout.isRefreshing = true
        val pointHistoryRequest = pointViewModel.getReceivePointHistory()
            .subscribeOn(Schedulers.io())  //在子线程中订阅和加载资源
            .observeOn(AndroidSchedulers.mainThread()) //在主线程中观察和处理数据
        pointHistoryRequest.subscribeBy(onSuccess = {
            binding.swipeRefreshLayout.isRefreshing = false
            adapter.setmDatas(it)
        }, onError = {
            binding.swipeRefreshLayout.isRefreshing = false
        }).addTo(disposables)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ViewRecyclerviewBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.addItemDecoration(LineDecoration(requireContext()))
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = GetPointAdapter()
        binding.recyclerView.adapter = adapter


        binding.swipeRefreshLayout.setOnRefreshListener {
            getData()
        }
    }


    /**
     * This replaces the rows directly without a request. Calling it before onViewCreated has set
     * adapter throws, because adapter is lateinit.
     */
    fun setData(data: List<GetPointData>) {
        adapter.setmDatas(data)
    }
}
