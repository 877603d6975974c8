/*
 * Shows one family member's steps of the last seven days (today, average, total and each day) in a
 * full-screen dialog; setMemberId must be called before it is shown, as with FamilyMemberSportDia.
 */
package chief.health.ui.community.family.icare.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaFamilyMemberStepBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.community.family.icare.viewmodel.FamilyMemberViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Reads the member id from its arguments Bundle and, once the view exists, requests that member's
 * step data from FamilyMemberViewModel. The result fills four text views. newInstance creates the
 * Bundle that setMemberId writes into, so the dialog has to be built through newInstance. The
 * request is tied to onCreateCompositeDisposable, and a failure is only printed.
 */
class FamilyMemberStepDia(override var TAG: String = FamilyMemberStepDia::class.java.name) : BaseFullDia() {

    private lateinit var binding: DiaFamilyMemberStepBinding

    private val familyMemberViewModel by viewModel<FamilyMemberViewModel>()

    companion object {
        fun newInstance(): FamilyMemberStepDia {
            val fragment = FamilyMemberStepDia()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    fun setMemberId(memberId: String?): FamilyMemberStepDia {
        // requireArguments throws IllegalStateException if the dialog was constructed without
        // newInstance. A null id is stored as given, and the !! in onViewCreated then throws a
        // NullPointerException.
        requireArguments().putString("memberId", memberId)
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaFamilyMemberStepBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.back.setOnClickListener { dismiss() }
        binding.nav.pageTitle.text = "步數"
        // The time shown is the moment the view was created, read from the device clock, not a
        // time taken from the step data.
        binding.textviewTime.text = "最後更新日期 ${DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")}"
        familyMemberViewModel.getStep(requireArguments().getString("memberId")!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ item ->
                binding.textviewToday.text = "今日 ${item.todayStep ?: "-"} / ${item.targetStep ?: "-"}"
                // avgStep and totalStep are printed as given, without the "-" fallback that today
                // and target use.
                binding.textviewAvg.text = "平均 ${item.avgStep}"
                binding.textviewTotal.text = "總計 ${item.totalStep}"
                // Each map entry becomes one line: key, two spaces, value, in the map's own
                // iteration order. For example, entries a=1 and b=2 give "a  1" and "b  2" on two
                // lines. An empty map leaves the text empty.
                binding.textviewDays.text = item.map.entries.joinToString("\n") { "${it.key}  ${it.value}" }
            }, { it.printStackTrace() })
            .addTo(onCreateCompositeDisposable)
    }
}
