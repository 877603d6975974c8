/*
 * Shows the member's point-redemption history as a list, loaded through PointViewModel. Setup
 * depends on the fragment lifecycle order: onCreateView inflates the binding, onViewCreated builds
 * the adapter and wires pull-to-refresh, and onResume triggers the first fetch. Both a refresh
 * gesture and every return to the screen call getData, and each result replaces the adapter's
 * whole list.
 */
package chief.health.ui.member.point.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.databinding.ViewRecyclerviewBinding
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.adapter.LineDecoration
import chief.health.ui.member.point.adapter.RedeemPointAdapter
import chief.health.ui.member.point.data.RedeemRp
import chief.health.ui.member.point.viewmodel.PointViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

class PointRedeemRecordFg(override var TAG: String = javaClass.name) : BaseFragment() {

    companion object {
        fun newInstance(): PointRedeemRecordFg {
            return PointRedeemRecordFg()
        }
    }

    private val pointViewModel by viewModel<PointViewModel>()
    private lateinit var binding: ViewRecyclerviewBinding
    /**
     * Assigned only in onViewCreated, so calling setData or getData before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: RedeemPointAdapter
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with no parent and is not attached, and its root becomes the
        // fragment's view.
        binding = ViewRecyclerviewBinding.inflate(inflater, null, false)
        return binding.root
    }

    /**
     * Replaces the list contents directly and bypasses the view model.
     */
    fun setData(data: List<RedeemRp>) {
        adapter.setmDatas(data)
    }

    fun getData() {
        // The spinner is switched on before the request and switched off in the success or error
        // callback.
        binding.swipeRefreshLayout.isRefreshing = true
        // The request runs on the IO scheduler, and the result comes back on the main thread
        // before any views or the adapter are touched.
        pointViewModel.getRedeemPointHistory()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    binding.swipeRefreshLayout.isRefreshing = false
                    adapter.setmDatas(it)
                },
                onError = {
                    binding.swipeRefreshLayout.isRefreshing = false
                }
            ).addTo(onCreateCompositeDisposable)
    }

    override fun onResume() {
        super.onResume()
        getData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.addItemDecoration(LineDecoration(requireContext()))
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = RedeemPointAdapter()
        binding.recyclerView.adapter = adapter
        binding.swipeRefreshLayout.setOnRefreshListener {
            getData()
        }
    }
}
