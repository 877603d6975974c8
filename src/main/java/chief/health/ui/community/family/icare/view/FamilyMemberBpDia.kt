/*
 * Shows one family member's blood pressure in a full-screen dialog, with current, highest and
 * lowest systolic and diastolic values and a chart. Callers build it with newInstance, then chain
 * setMemberId and setCurrentValue, which write into the arguments Bundle before the dialog is
 * shown. Once the view exists, it reads the member id from those arguments and calls
 * FamilyMemberViewModel.getBp on an IO thread. The returned triple fills both areas on the main
 * thread. A loading dialog in childFragmentManager covers the request and is hidden on success or
 * error.
 */
package chief.health.ui.community.family.icare.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaFamilyMemberBpBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.data.ChartData
import chief.health.ui.community.family.data.EmData
import chief.health.ui.community.family.icare.viewmodel.FamilyMemberViewModel
import chief.health.ui.record.bp.view.RecordBloodFg
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

class FamilyMemberBpDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia() {
    companion object {
        fun newInstance(): FamilyMemberBpDia {
            val dia = FamilyMemberBpDia()
            // An empty Bundle is attached here so that both setters can call requireArguments
            // without it throwing.
            dia.arguments = Bundle()
            return dia
        }
    }

    fun setMemberId(memberId: String?): FamilyMemberBpDia {
        requireArguments().putString("memberId", memberId)
        return this
    }

    fun setCurrentValue(currentValue: String?): FamilyMemberBpDia {
        requireArguments().putString("currentValue", currentValue)
        return this
    }

    lateinit var binding: DiaFamilyMemberBpBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaFamilyMemberBpBinding.inflate(inflater, container, false)
        return binding.root
    }

    private val familyMemberViewModel: FamilyMemberViewModel by viewModel()

    private var bpDisposable: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nav.back.setOnClickListener { dismiss() }
        binding.nav.pageTitle.text = "血壓"

        binding.emAreaS.textviewCurrenttitle.text = "目前收縮壓"
        binding.emAreaD.textviewCurrenttitle.text = "目前舒張壓"
        // This shows the device clock at the moment the view opens, not a time taken from the
        // fetched data.
        binding.textviewTime.text = "最後更新日期 " + DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")

        // setMemberId must have stored a non-null id before the view is created, or the !! throws.
        bpDisposable = familyMemberViewModel.getBp(requireArguments().getString("memberId")!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
            .subscribe({
                LoadingDia.hideLoading(childFragmentManager)
                val emDataS = it.first
                val emDataD = it.second

                // The current fields are cleared first so that both stay empty when no
                // currentValue argument was given.
                binding.emAreaS.textviewCurrentValueTime.text = ""
                binding.emAreaS.textviewCurrentValue.text = ""
                binding.emAreaD.textviewCurrentValueTime.text = ""
                binding.emAreaD.textviewCurrentValue.text = ""

                requireArguments().getString("currentValue")?.let {
                    // The value is split on the slash, with the first part as systolic and the
                    // second as diastolic, so "120/80" shows 120 and 80.
                    val arr = it.split("/")

                    binding.emAreaS.textviewCurrentValue.text = arr[0]
                    binding.emAreaD.textviewCurrentValue.text = arr[1]
                }

                binding.emAreaS.textviewMaxValue.text = emDataS.maxValue
                binding.emAreaS.textviewMaxValueTime.text = "發生於 ${emDataS.maxTime}"
                binding.emAreaS.textviewMinValue.text = emDataS.minValue
                binding.emAreaS.textviewMinValueTime.text = "發生於 ${emDataS.minTime}"

                binding.emAreaD.textviewMaxValue.text = emDataD.maxValue
                binding.emAreaD.textviewMaxValueTime.text = "發生於 ${emDataD.maxTime}"
                binding.emAreaD.textviewMinValue.text = emDataD.minValue
                binding.emAreaD.textviewMinValueTime.text = "發生於 ${emDataD.minTime}"

                // The third element of the triple is the chart data, drawn by
                // RecordBloodFg.setChart into this dialog's chart view.
                RecordBloodFg.setChart(requireContext(), binding.chart, it.third)
            }, {
                // On error only the loading dialog is hidden, and the value fields keep what the
                // layout and the earlier title steps set.
                LoadingDia.hideLoading(childFragmentManager)
            })
    }

    override fun onDestroyView() {
        bpDisposable?.dispose()
        bpDisposable = null
        super.onDestroyView()
    }
}
