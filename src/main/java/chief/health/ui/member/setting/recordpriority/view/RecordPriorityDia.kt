/*
 * Shows a full-screen dialog that lists record items, lets the user reorder them by dragging a
 * handle, and saves the new order. onViewCreated wires the back and save buttons, a vertical list
 * and pull-to-refresh. getDatas loads the list from recordPriorityViewModel.mds and hands it to
 * the adapter. Each drag step moves the item inside the adapter, so the adapter's list is the
 * order that save sends to memberViewModel.saveRecordPriority. Loading and saving run on the io
 * scheduler and touch views on the main thread.
 */
package chief.health.ui.member.setting.recordpriority.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.databinding.DiaRecordpriorityBinding
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.member.setting.recordpriority.adapter.RecordPriorityAdapter
import chief.health.ui.member.setting.recordpriority.viewmodel.RecordPriorityViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * TAG defaults to the Java name of the companion class, so every instance gets the same tag unless
 * one is passed in.
 */
class RecordPriorityDia(override var TAG:String= Companion::class.java.name) : BaseFullDia(), View.OnClickListener {
    private lateinit var binding: DiaRecordpriorityBinding
    private lateinit var adapter: RecordPriorityAdapter
    /**
     * Assigned after the adapter is built; the adapter's drag callback reads it only when a drag
     * starts, and by then it is set.
     */
    private lateinit var ith: ItemTouchHelper

    private val memberViewModel: MemberViewModel by viewModel()
    private val recordPriorityViewModel: RecordPriorityViewModel by viewModel()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding=DiaRecordpriorityBinding.inflate(inflater, null, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = getString(R.string.member_dataSync)

        binding.nav.back.setOnClickListener(this)
        binding.save.setOnClickListener(this)

        binding.recyclerView.layoutManager= LinearLayoutManager(requireContext())
        // The lambda reads ith when a drag begins, not when the adapter is built, so ith being
        // assigned a few lines later is fine.
        adapter= RecordPriorityAdapter()
            .apply {
                setOnStartDrag {
                    ith.startDrag(it)
                }
            }
        binding.recyclerView.adapter=adapter

        // Drag only via the adapter's handle; long-press drag and swipe are disabled
        val simpleItemTouchCallback = object : ItemTouchHelper.Callback() {

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder):
                    Boolean {
                // Each onMove call is a single step. For example, dragging row 0 down past two
                // rows gives itemMoved(0, 1) and then itemMoved(1, 2).
                adapter.itemMoved(viewHolder.adapterPosition, target.adapterPosition)
                // Returning true tells ItemTouchHelper the move was applied, so it keeps the
                // dragged view over its new slot.
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Only up and down drag flags are set and no swipe flags, so onSwiped is never
                // reached.
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags)
            }
            // With long-press drag off, a drag starts only when the adapter's handle calls
            // startDrag.
            override fun isLongPressDragEnabled(): Boolean {
                return false
            }
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
            }
        }
        ith= ItemTouchHelper(simpleItemTouchCallback)
        ith.attachToRecyclerView(binding.recyclerView)

        // Pull-to-refresh reruns the same load, and its result replaces the whole list, including
        // any unsaved drags.
        binding.swipeRefreshLayout.setOnRefreshListener { getDatas() }
        getDatas()
    }

    /**
     * Each call subscribes to mds again. The refresh spinner is turned on when the subscription
     * starts and off on success or error. On success the adapter's list is replaced, and on error
     * the message is shown in a MsgDia.
     */
    fun getDatas() {
        recordPriorityViewModel.getMds()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                binding.swipeRefreshLayout.isRefreshing = true
            }
            .subscribeBy (
                onSuccess = {
                    binding.swipeRefreshLayout.isRefreshing = false
                adapter.setmDatas(it)
            }, onError = {
                binding.swipeRefreshLayout.isRefreshing = false
                MsgDia
                    .newInstance()
                    .setContent(it.message)
                    .show(childFragmentManager)
                it.printStackTrace()
            })
            .addTo(onCreateCompositeDisposable)
    }

    companion object {
        fun newInstance () : RecordPriorityDia{
            return RecordPriorityDia()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> dismiss()
            // Saves the adapter's current order, with every drag applied so far. A loading dialog
            // covers the call, and it is hidden on both success and error.
            R.id.save -> {
                //save data

                memberViewModel.saveRecordPriority(adapter.getmDatas())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        LoadingDia.showLoading(childFragmentManager)
                    }
                    .subscribeBy(onSuccess = {
                        LoadingDia.hideLoading(childFragmentManager)
                        MsgDia
                            .newInstance()
                            .setContent(getString(R.string.saveSuccess))
                            .show(childFragmentManager)
                    }, onError = {
                        LoadingDia.hideLoading(childFragmentManager)
                        MsgDia
                            .newInstance()
                            .setContent(it.message)
                            .show(childFragmentManager)
                    }
                    )
                    .addTo(onCreateCompositeDisposable)


            }
        }
    }
}
