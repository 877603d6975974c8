/*
 * Shows one family member's single-day blood oxygen records as a list in a full-screen dialog.
 * newInstance gives the dialog an empty arguments bundle, setMemberId puts the member id into it,
 * and onViewCreated reads that id back to request the records from the view model. The request
 * runs on an IO thread, and its result reaches the adapter on the main thread.
 */
package chief.health.ui.community.family.icare.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import chief.health.databinding.DiaFamilyMemberSleepBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.community.family.icare.adapter.FamilySingleDayO2Adapter
import chief.health.ui.community.family.icare.viewmodel.FamilyMemberViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

class FamilyMemberO2Dia(override var TAG: String = javaClass.name) : BaseFullDia() {

    private val familyMemberViewModel: FamilyMemberViewModel by viewModel()
    private lateinit var adapter: FamilySingleDayO2Adapter
    private var o2Disposable: Disposable? = null

    private lateinit var binding: DiaFamilyMemberSleepBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DiaFamilyMemberSleepBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.back.setOnClickListener { dismiss() }
        binding.nav.pageTitle.text = "夜間血氧"
        // The shown time is the device clock when the view is created, not a time taken from the
        // loaded records.
        binding.textviewTime.text = "最後更新日期 ${DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")}"

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter =
            FamilySingleDayO2Adapter(requireContext())
        binding.recyclerView.adapter = adapter

        // The non-null assertion throws if setMemberId was not called before the view is created.
        val memberId = requireArguments().getString("memberId")!!
        o2Disposable = familyMemberViewModel.getSingleDayO2(memberId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                adapter.setmDatas(it)
            }, {
                // A failed load only prints the stack trace, so the list stays empty.
                it.printStackTrace()
            })
    }

    override fun onDestroyView() {
        o2Disposable?.dispose()
        o2Disposable = null
        super.onDestroyView()
    }

    /**
     * Call this only after newInstance, because requireArguments throws when no bundle is set. It
     * returns the same dialog so calls can be chained.
     */
    fun setMemberId(memberId: String): FamilyMemberO2Dia {
        requireArguments().putString("memberId", memberId)
        return this
    }

    companion object {
        fun newInstance(): FamilyMemberO2Dia {
            val args = Bundle()
            val fragment = FamilyMemberO2Dia()
            fragment.arguments = args
            return fragment
        }
    }
}
