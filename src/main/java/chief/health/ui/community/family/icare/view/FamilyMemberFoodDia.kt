/*
 * Shows a full-screen dialog listing one family member's food records, fetched through
 * FamilyMemberViewModel. Callers create it with newInstance, which attaches an empty arguments
 * Bundle, then call setMemberId, which stores the id in that Bundle; onViewCreated reads the id
 * back, so both calls must happen before the view is created. Records are fetched on the io
 * scheduler and handed to a RecordFoodAdapter on the main thread, while a failure shows a message
 * dialog whose confirm also closes this one.
 */
package chief.health.ui.community.family.icare.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import chief.health.databinding.DiaFamilyMemberFoodBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.adapter.LineDecoration
import chief.health.ui.common.view.MsgDia
import chief.health.ui.community.family.icare.viewmodel.FamilyMemberViewModel
import chief.health.ui.record.food.adapter.RecordFoodAdapter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

//成員飲食
class FamilyMemberFoodDia(
    override var TAG: String = this::class.java.name
) : BaseFullDia() {

    private lateinit var binding: DiaFamilyMemberFoodBinding
    private val familyMemberViewModel by viewModel<FamilyMemberViewModel>()
    private lateinit var adapter: RecordFoodAdapter

    /**
     * Returns this so it can be chained after newInstance; requireArguments throws if no Bundle
     * was attached.
     */
    fun setMemberId(memberId: String): FamilyMemberFoodDia {
        requireArguments().putString("memberId", memberId)
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DiaFamilyMemberFoodBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //set listener
        binding.nav.back.setOnClickListener { dismiss() }
        // The last-update text below uses the device clock when the view is built, not a time
        // taken from the loaded records.
        binding.nav.pageTitle.text = "飲食"
        //last update time
        binding.textviewTime.text =
            "最後更新日期 ${
                DateTimeManager.getTimeString(
                    System.currentTimeMillis(),
                    "yyyy-MM-dd HH:mm:ss"
                )
            }"
        //recyclerView
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(LineDecoration(requireContext()))

        adapter = RecordFoodAdapter()
        binding.recyclerView.adapter = adapter

        //load the member's food records
        val memberId = requireArguments().getString("memberId")!!
        // The id read above uses !!, so it throws here if setMemberId was never called.
        familyMemberViewModel.getFood(memberId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    val dia = MsgDia.newInstance().setContent(it.message).setOnConfirm {
                        // Confirming the error closes this dialog as well, leaving no empty list
                        // on screen.
                        dismiss()
                    }
                    dia.show(childFragmentManager)
                }
                , onSuccess = {
                    adapter.setData(it)
                })
                .addTo(onCreateCompositeDisposable)
    }

    companion object {
        fun newInstance(): FamilyMemberFoodDia {
            val args = Bundle()
            val fragment = FamilyMemberFoodDia()
            // Attaching the Bundle here is what lets setMemberId write into it.
            fragment.arguments = args
            return fragment
        }
    }
}
