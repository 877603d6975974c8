/*
 * Full-screen dialog that lists the user's push messages, scrolls to the newest one, and lets the
 * user close it or open the consultants dialog. On view creation it wires the buttons, attaches a
 * PushAdapter to the list, and hands it every value that PushViewModel.getMsg() emits. It also
 * records a usage stat in the background and logs a Firebase event.
 */
package chief.health.ui.dashboard.healthkeep.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.databinding.DiaPushmsgBinding
import chief.health.manager.FirebaseManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.dashboard.consultant.view.ConsultantsDia
import chief.health.ui.dashboard.healthkeep.adapter.PushAdapter
import chief.health.ui.dashboard.healthkeep.viewmodel.PushViewModel
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class PushMsgDia(override var TAG: String = PushMsgDia::class.java.name) : BaseFullDia() {
    private val firebaseManager: FirebaseManager by inject()
    private val addUsageViewModel: AddUsageViewModel by viewModel()
    private val pushViewModel: PushViewModel by viewModel()
    lateinit var adapter: PushAdapter

    private lateinit var binding: DiaPushmsgBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaPushmsgBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imageviewBack.setOnClickListener {
            dismiss()
        }

        binding.textviewConsultant.setOnClickListener {
            ConsultantsDia.newInstance().show(childFragmentManager)
        }

        // Layout manager and adapter are set before observing, so the adapter exists when the
        // first value arrives.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = PushAdapter()
        binding.recyclerView.adapter = adapter

        // Pull-to-refresh is switched off, so the list changes only through the getMsg observer.
        binding.swipeRefreshLayout.isEnabled = false

        pushViewModel.getMsg().observe(viewLifecycleOwner) {
            it?.let {
                adapter.submitData(lifecycle, it)
                // Jump to the last message once the submitted page has been laid out
                binding.recyclerView.postDelayed({
                    // itemCount - 1 is the last index, so with 20 items this scrolls to position
                    // 19.
                    binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
                }, 500)

            }
        }

        // The request runs on the IO scheduler and any error is dropped. The log call inside apply
        // runs as soon as the request is subscribed, not when it finishes.
        addUsageViewModel.addUsageStatPush()
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = {})
            .apply {
                firebaseManager.logEvent("個人健康訊息")
            }
    }

    companion object {
        fun newInstance(): PushMsgDia {
            // The bundle is empty; the dialog reads no arguments.
            val bundle = Bundle()

            val fragment = PushMsgDia()
            fragment.arguments = bundle

            return fragment
        }
    }
}
