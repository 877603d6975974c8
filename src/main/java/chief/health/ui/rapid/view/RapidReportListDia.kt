/*
 * Shows a full-screen dialog that lists reports, loading them from RapidViewModel on an IO thread
 * and handing results to the main thread. The same load runs when the view is first created and
 * again on each swipe-to-refresh. Tapping a row opens a detail dialog for that item, and the
 * buy-list button opens a goods dialog, both as child dialogs. Subscriptions are kept in the base
 * class's onCreateCompositeDisposable.
 */
package chief.health.ui.rapid.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import chief.health.R
import chief.health.databinding.DiaRapidreportlistBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.adapter.LineDecoration
import chief.health.ui.common.view.MsgDia
import chief.health.ui.rapid.adapter.RapidReportsAdapter
import chief.health.ui.rapid.viewmodel.RapidViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * TAG defaults to the companion object's class name, not this dialog's class name.
 */
class RapidReportListDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia(), View.OnClickListener {

    companion object {
        fun newInstance(): RapidReportListDia {
            // The arguments Bundle is attached but left empty, so no values are passed in.
            val args = Bundle()
            val dia =
                RapidReportListDia()
            dia.arguments = args
            return dia
        }
    }

    private val rapidViewModel: RapidViewModel by viewModel()

    private lateinit var binding: DiaRapidreportlistBinding
    private lateinit var adapter: RapidReportsAdapter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binding must be assigned here, because onViewCreated reads its button, list and refresh
        // views through it.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dia_rapidreportlist,
            container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.pageTitle).text = "分析報告"
        view.findViewById<ImageView>(R.id.back).setOnClickListener(this)
        binding.btnGoRapidBuyList.setOnClickListener(this)

        // The adapter is created before the first getReports call, because onSuccess writes into
        // it.
        adapter = RapidReportsAdapter(requireContext())
        adapter.setOnItemClick {
            RapidReportDetailDia.newInstance().setData(it).show(childFragmentManager)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(LineDecoration(requireContext()))
        binding.recyclerView.adapter = adapter
        binding.swipeRefreshLayout.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getReports()
            }
        })
        getReports()
    }

    fun getReports() {
        // Each call adds a new subscription without cancelling earlier ones, so overlapping
        // refreshes can each deliver a result.
        rapidViewModel.getReportList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                binding.swipeRefreshLayout.isRefreshing = false
                MsgDia.newInstance()
                    .setContent("${it.message}")
                    .setOnConfirm {
                        // Confirming the error message dismisses this whole list dialog, not just
                        // the message.
                        dismiss()
                    }
                    .show(childFragmentManager)
            }, onSuccess = {
                binding.swipeRefreshLayout.isRefreshing = false
                adapter.setDatas(it)
                adapter.notifyDataSetChanged()
            }).addTo(onCreateCompositeDisposable)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> dismiss()
            R.id.btn_goRapidBuyList -> {
                RapidGoodListDia.newInstance().setIsShowToRapidList(false).show(childFragmentManager)
            }
        }
    }
}
