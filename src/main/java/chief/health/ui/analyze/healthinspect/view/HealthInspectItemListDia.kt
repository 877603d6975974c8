/*
 * Shows a full-screen dialog listing health inspection items. When the view is created, it loads
 * the items once through the view model on an IO thread and shows a loading dialog until the load
 * finishes. On success the items go to the list adapter; on failure an error message dialog
 * appears. Tapping a row opens a detail dialog for that item, and the back button closes this
 * dialog.
 */
package chief.health.ui.analyze.healthinspect.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.R
import chief.health.databinding.DiaHealthinspectBinding
import chief.health.ui.analyze.healthinspect.adapter.HealthInspectListAdapter
import chief.health.ui.analyze.healthinspect.viewmodel.HealthInspectVIewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

class HealthInspectItemListDia(override var TAG: String = javaClass.name) : BaseFullDia(),
    View.OnClickListener {
    private lateinit var binding: DiaHealthinspectBinding
    private val healthInspectVIewModel: HealthInspectVIewModel by viewModel()
    private lateinit var adapter: HealthInspectListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating without a parent means the container's layout params are not applied to the
        // root view.
        binding = DiaHealthinspectBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.setText(getString(R.string.all))
        binding.nav.back.setOnClickListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = HealthInspectListAdapter()
        binding.recyclerView.adapter = adapter
        // Each tap builds a new detail dialog for the tapped item and shows it through
        // childFragmentManager, so that dialog belongs to this one.
        adapter.setOnClick {
            var dia =HealthInspectItemDetailDia.newInstance().setItem(it)
            dia.show(childFragmentManager)
        }
        // Swipe-to-refresh is turned off, so the list is loaded only once, here in onViewCreated.
        binding.swipeRefreshLayout.isEnabled = false
        // The loading dialog opens when the subscription starts and is hidden in both the success
        // and error handlers, so it closes whatever the result. The subscription is added to the
        // base class's on-create disposable.
        healthInspectVIewModel.getinspectItemList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
            .subscribeBy(
                onSuccess = {
                    LoadingDia.hideLoading(childFragmentManager)
                    adapter.setmDatas(it)
                },
                onError = {
                    LoadingDia.hideLoading(childFragmentManager)
                    MsgDia.newInstance().setContent(it.message + "")
                        .show(childFragmentManager)
                }
            ).addTo(onCreateCompositeDisposable)

    }

    /**
     * Only the back button's id is handled; clicks from any other view do nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                dismiss()
            }
        }
    }

    companion object {
        /**
         * The dialog is given an empty arguments bundle, because it needs no inputs.
         */
        fun newInstance(): HealthInspectItemListDia {
            val bundle = Bundle()
            val dia = HealthInspectItemListDia()
            dia.arguments = bundle
            return dia
        }
    }
}
