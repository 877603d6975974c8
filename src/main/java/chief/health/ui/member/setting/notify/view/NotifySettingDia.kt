/*
 * A full-screen dialog that loads the user's notification options through NotifyViewModel and
 * lists them under a swipe-to-refresh layout. The list loads once when the view is created and
 * again on each pull. Toggling a switch sends that single change through the view model, with a
 * loading dialog shown until the request ends. Errors appear in a message dialog, and a failed
 * load also closes this dialog once the message is confirmed. The back icon closes it too.
 */
package chief.health.ui.member.setting.notify.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.R
import chief.health.databinding.DiaRecyclerviewBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.adapter.LineDecoration
import chief.health.ui.common.view.MsgDia
import chief.health.ui.member.setting.notify.adapter.NotifySettingAdapter
import chief.health.ui.member.setting.notify.viewmodel.NotifyViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

// The default tag is the companion object's class name
class NotifySettingDia @JvmOverloads constructor(override var TAG: String = Companion.javaClass.name) :
    BaseFullDia(), View.OnClickListener {

    companion object {
        /**
         * Passes an empty Bundle, so the dialog takes no input options.
         */
        fun newInstance(): NotifySettingDia {
            val args = Bundle()
            val fragment = NotifySettingDia()
            fragment.arguments = args
            return fragment
        }
    }

    private val notifyViewModel by viewModel<NotifyViewModel>()

    private lateinit var binding: DiaRecyclerviewBinding
    /**
     * Assigned in onViewCreated before getDatas runs, because the load's success handler submits
     * results to it.
     */
    lateinit var adapter: NotifySettingAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DiaRecyclerviewBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.pageTitle).text = getString(R.string.all)
        view.findViewById<ImageView>(R.id.back).setOnClickListener(this)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.addItemDecoration(LineDecoration(requireContext()))
        adapter = NotifySettingAdapter()
        // Each toggle starts its own request. The loading dialog appears on subscribe and is
        // hidden on both success and error, and an error also shows its message in a dialog.
        adapter.setOnItemCheckChange { item, value ->
            notifyViewModel.updateCustomizePush(item, value)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                .subscribeBy(
                    onError = {
                        MsgDia.newInstance().setContent(it.message).show(childFragmentManager)
                        LoadingDia.hideLoading(childFragmentManager)
                    },
                    onSuccess = {
                        LoadingDia.hideLoading(childFragmentManager)
                    }
                ).addTo(onCreateCompositeDisposable)
        }
        binding.recyclerView.adapter = adapter
        // This is the first load; the refresh listener below repeats the same request on each
        // pull.
        getDatas()
        binding.swipeRefreshLayout.setOnRefreshListener {
            getDatas()
        }
    }

    private fun getDatas() {
        // The refresh spinner turns on when the request is subscribed and off when it ends either
        // way. A successful result replaces the adapter's list, which DiffUtil compares against
        // the previous one.
        notifyViewModel.getCustomPush()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { binding.swipeRefreshLayout.isRefreshing = true }
            .subscribeBy(
                onError = {
                    binding.swipeRefreshLayout.isRefreshing = false
                    MsgDia.newInstance().setContent(it.message).setOnConfirm {
                        // Confirming a load error closes the whole settings dialog, not only the
                        // message.
                        dismiss()
                    }.show(childFragmentManager)
                },
                onSuccess = {
                    binding.swipeRefreshLayout.isRefreshing = false
                    adapter.submitList(it)
                }
            ).addTo(onCreateCompositeDisposable)
    }

    /**
     * Only the back icon is registered with this listener, and it dismisses the dialog.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> dismiss()
        }
    }
}
