/*
 * Shows the push messages as a paged list in a swipe-refresh layout and jumps to the newest entry
 * at the bottom. On view creation it wires the adapter, observes PushViewModel's paging stream,
 * sends one usage-stat request in the background and logs an analytics event. Every resume calls
 * updateRead.
 */
package chief.health.ui.dashboard.healthkeep.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import chief.health.databinding.FgPushmsgBinding
import chief.health.manager.FirebaseManager
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.dashboard.healthkeep.adapter.PushAdapter
import chief.health.ui.dashboard.healthkeep.data.PushData_S
import chief.health.ui.dashboard.healthkeep.viewmodel.PushViewModel
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 推播訊息
 */
class PushMsgFg(override var TAG: String = this::class.java.name) : BaseFragment() {
    private val firebaseManager: FirebaseManager by inject()

    companion object {
        // The fragment is built with an empty arguments bundle, so it needs no input from the
        // caller.
        fun newInstance(): PushMsgFg {
            val bundle = Bundle()
            val newFragment = PushMsgFg()
            newFragment.arguments = bundle
            return newFragment
        }
    }

    private val addUsageViewModel: AddUsageViewModel by viewModel()
    private val pushViewModel: PushViewModel by viewModel()

    private lateinit var binding: FgPushmsgBinding

    lateinit var adapter: PushAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent and attachToParent false means the root's layout params are
        // not taken from the container.
        binding = FgPushmsgBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //推播訊息不用更新
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = PushAdapter()
        binding.recyclerView.adapter = adapter

        binding.swipeRefreshLayout.isEnabled = false

        // Each new PagingData replaces the adapter's content, and null emissions are ignored.
        pushViewModel.getMsg().observe(viewLifecycleOwner) { data: PagingData<PushData_S>? ->
            if (data == null) return@observe
            adapter.submitData(viewLifecycleOwner.lifecycle, data)
            // The 500 ms delay gives the submitted page time to load before itemCount is read, so
            // the scroll targets the last message.
            binding.recyclerView.postDelayed({
                binding.recyclerView.scrollToPosition(
                    adapter.itemCount - 1
                )
            }, 500)
        }

        val single = addUsageViewModel.addUsageStatPush().subscribeOn(Schedulers.io())
        // The empty onError keeps a failed usage-stat call from throwing, and the result is never
        // used.
        single.subscribeBy(onError = {})

        firebaseManager.logEvent("個人健康訊息")
    }

    fun updateRead() {

    }


    override fun onResume() {
        super.onResume()
        // This runs on every return to the fragment, not only the first time it is shown.
        updateRead()
    }
}
