/*
 * Shows one family member's activity records in a full-screen dialog. Callers build it with
 * newInstance, which attaches an empty argument Bundle, then must call setMemberId before the view
 * is created. onViewCreated reads that id back and requests the member's sport data from
 * FamilyMemberViewModel on an IO thread. It hands each result to a RecordActivityAdapter on the
 * main thread, and the subscription is added to the base class's onCreateCompositeDisposable.
 */
package chief.health.ui.community.family.icare.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import chief.health.databinding.DiaFamilyMemberSportBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.community.family.icare.viewmodel.FamilyMemberViewModel
import chief.health.ui.record.sport.adapter.RecordActivityAdapter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

class FamilyMemberSportDia(override var TAG: String = FamilyMemberSportDia.javaClass.name) : BaseFullDia() {

    private lateinit var binding: DiaFamilyMemberSportBinding
    private lateinit var adapter: RecordActivityAdapter

    private val familyMemberViewModel by viewModel<FamilyMemberViewModel>()

    companion object {
        // Always attaching a Bundle keeps requireArguments in setMemberId and onViewCreated from
        // throwing; constructing the dialog directly skips this.
        fun newInstance(): FamilyMemberSportDia {
            val args = Bundle()

            val fragment = FamilyMemberSportDia()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns this so it chains after newInstance; a null id is stored as given and fails at the
     * !! in onViewCreated.
     */
    fun setMemberId(memberId: String?): FamilyMemberSportDia {
        requireArguments().putString("memberId", memberId)
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaFamilyMemberSportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nav.back.setOnClickListener { dismiss() }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = RecordActivityAdapter()
        adapter.setClickable(false)
        binding.recyclerView.adapter = adapter

        binding.nav.pageTitle.text = "運動時間"
        // The time shown is when the view was built, not when the data arrived.
        binding.textviewTime.text = "最後更新日期 ${DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")}"

        // Throws if setMemberId was never called or was given null.
        val memberId = requireArguments().getString("memberId")!!
        familyMemberViewModel.getSport(memberId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // This runs on the main thread because of observeOn, so the adapter can be updated
                // here.
                adapter.setData(it)
            }, { it.printStackTrace() })
            .addTo(onCreateCompositeDisposable)
    }

}
