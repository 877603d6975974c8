/*
 * A full-screen dialog that shows one family member's temperature: the current value, the period's
 * highest and lowest readings with their times, and a trend chart. Create it with newInstance,
 * which attaches an empty Bundle, then call setMemberId and setCurrentValue before showing it,
 * because onViewCreated reads both from that Bundle. The view model's getTemperature stream runs
 * on the IO scheduler and its results are applied on the main thread. The first part of each
 * result fills the max/min labels and the second part feeds the chart.
 */
package chief.health.ui.community.family.icare.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import chief.health.databinding.DiaFamilyMemberWeightBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.data.ChartData
import chief.health.ui.community.family.icare.viewmodel.FamilyMemberViewModel
import chief.health.ui.record.bp.view.RecordBloodFg

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

class FamilyMemberTemperatureDia(
    // Resolves against the companion object, so the default is the companion's class name
    override var TAG: String = javaClass.name
): BaseFullDia() {

    /**
     * Assigned in onCreateView, so it may only be read from onViewCreated onward.
     */
    private lateinit var binding: DiaFamilyMemberWeightBinding
    private val familyMemberViewModel: FamilyMemberViewModel by viewModel()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =  DiaFamilyMemberWeightBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = "體溫"
        binding.nav.back.setOnClickListener{
            dismiss()
        }
        // The timestamp is the moment the view is built, not the time of any reading.
        binding.textviewTime.text = "最後更新日期 ${DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")}"
        binding.emArea.textviewCurrenttitle.text = "目前體溫"
        binding.textviewCharttitle.text = "一周體溫趨勢"

        // A missing memberId throws here through the non-null assertion, so setMemberId must come
        // first.
        familyMemberViewModel.getTemperature( requireArguments().getString("memberId")!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The label is cleared first, so it stays empty when no currentValue was passed.
                binding.emArea.textviewCurrentValue.text = ""
                requireArguments().getString("currentValue")?.let {
                    binding.emArea.textviewCurrentValue.text = it
                }
                binding.emArea.textviewCurrentValueTime.text = ""
                binding.emArea.textviewMaxValue.text = it.first.maxValue
                binding.emArea.textviewMaxValueTime.text = "發生於 "+it.first.maxTime
                binding.emArea.textviewMinValue.text = it.first.minValue
                binding.emArea.textviewMinValueTime.text = "發生於 "+it.first.minTime

                // setChart takes a list of series, so the single temperature series is wrapped as
                // a one-element list.
                val chartDataList = ArrayList<List<ChartData>>()
                chartDataList.add(it.second)
                RecordBloodFg.setChart(
                    requireContext(),
                    binding.chart,
                    chartDataList,
                )

            }, {
                it.printStackTrace()
            })
            .addTo(onCreateCompositeDisposable)
    }
    /**
     * requireArguments throws when no Bundle is attached, so use this only on instances from
     * newInstance.
     */
    fun setMemberId(memberId: String): FamilyMemberTemperatureDia {
        requireArguments().putString("memberId", memberId)
        return this
    }

    /**
     * A null value is stored as is, and the let in onViewCreated then skips setting the label.
     */
    fun setCurrentValue(currentValue: String?): FamilyMemberTemperatureDia {
        requireArguments().putString("currentValue", currentValue)
        return this
    }

    companion object {
        fun newInstance(): FamilyMemberTemperatureDia {
            return FamilyMemberTemperatureDia().apply {
                arguments = Bundle()
            }
        }
    }
}
