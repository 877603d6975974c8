/*
 * A full-screen dialog that lets the member reorder their tabs by dragging and then save that
 * order. The tab list comes from the stored member data and is handed to TabOrderAdapter. A drag
 * starts only when the adapter calls back into the ItemTouchHelper, and each move is passed back
 * to the adapter. Saving sends the adapter's current list through MemberViewModel on an IO thread
 * and shows a loading dialog while it runs. On success it shows a message and pushes the stored
 * member data to the activity-scoped MainViewModel.
 */
package chief.health.ui.member.taborder.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chief.health.R
import chief.health.databinding.DiaTabOrderBinding
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.viewmodel.MainViewModel
import chief.health.ui.member.taborder.adapter.TabOrderAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class TabOrderDia(override var TAG: String = TabOrderDia.javaClass.name) : BaseFullDia(), View.OnClickListener {

    private lateinit var binding: DiaTabOrderBinding

    private lateinit var adapter: TabOrderAdapter

    private val memberViewModel by viewModel<MemberViewModel>()

    private val mainViewModel by activityViewModel<MainViewModel>()

    private lateinit var ith: ItemTouchHelper

    private val disposables = CompositeDisposable()



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without a parent, so the root view is created standalone and
        // returned as the dialog's content.
        binding = DiaTabOrderBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nav.pageTitle.text = getString(R.string.member_tab)
        binding.nav.back.setOnClickListener(this)
        binding.save.setOnClickListener(this)

        // The !! throws if no member data is stored, so the dialog must only be opened once member
        // data exists.
        val data = preferManager.memberData!!
        val tabs = data.tabs

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        adapter = TabOrderAdapter().also {
            it.setmDatas(tabs)
            // The lambda reads the lateinit ith, which is assigned further down. This works
            // because the lambda only runs when the user starts a drag, after onViewCreated has
            // finished.
            it.setOnStartDrag { holder ->
                ith.startDrag(holder)
            }
        }.apply {
            binding.recyclerView.adapter = this
        }

        ith = object : ItemTouchHelper.Callback() {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // The adapter's positions at the time of the move are passed to itemMoved.
                // Returning true tells ItemTouchHelper that the move was applied, so it keeps
                // dragging from the new position.
                adapter.itemMoved(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }

            // With long-press dragging off, a drag can only begin through the adapter's start-drag
            // callback.
            override fun isLongPressDragEnabled() = false

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Vertical dragging only
                return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP or ItemTouchHelper.DOWN)
            }

            // The movement flags contain drag directions only, so ItemTouchHelper never swipes and
            // this callback is left empty.
            override fun onSwiped(
                viewHolder: RecyclerView.ViewHolder,
                direction: Int
            ) {

            }
        }.let {
            ItemTouchHelper(it)
        }.apply {
            attachToRecyclerView(binding.recyclerView)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back ->{
                dismiss()
            }

            R.id.save -> {
                // The order saved is whatever the adapter holds after the user's drags. A failure
                // only hides the loading dialog and shows no message.
                disposables.add(memberViewModel.saveTabOrder(adapter.getmDatas())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        LoadingDia.showLoading(childFragmentManager)
                    }
                    .subscribeBy(
                        onError = {
                            LoadingDia.hideLoading(childFragmentManager)
                        },
                        onSuccess = {
                            LoadingDia.hideLoading(childFragmentManager)
                            MsgDia.newInstance()
                                .setContent(getString(R.string.saveSuccess))
                                .show(childFragmentManager)
                            mainViewModel.memberInfoLiveData.postValue(preferManager.memberData)
                        }
                    ))
            }
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }



    companion object {
        fun newInstance(): TabOrderDia {
            return TabOrderDia()
        }
    }
}
