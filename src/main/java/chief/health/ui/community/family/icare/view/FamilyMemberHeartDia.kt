/*
 * Shows a family member's heart-rate summary in a full-screen dialog. The caller builds it with
 * newInstance, then chains setMemberId and setCurrentValue, which store their values in the
 * arguments Bundle. Once the view exists, the dialog requests heart data for that member on an IO
 * thread and shows a loading dialog while subscribed. On the main thread it then fills in the
 * current, maximum and minimum values with their times and draws a weekly chart, and the
 * subscription is added to onCreateCompositeDisposable.
 */
package chief.health.ui.community.family.icare.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import chief.health.databinding.DiaFamilyMemberWeightBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.data.ChartData
import chief.health.ui.community.family.icare.viewmodel.FamilyMemberViewModel
import chief.health.ui.record.bp.view.RecordBloodFg

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

class FamilyMemberHeartDia(override var TAG: String = this::class.java.name) : BaseFullDia() {
    private lateinit var binding: DiaFamilyMemberWeightBinding
    /**
     * requireArguments throws if no Bundle was set, so call this only on an instance from
     * newInstance; it returns this so the setters can be chained.
     */
    fun setMemberId(memberId: String?): FamilyMemberHeartDia {
        this.requireArguments().putString("memberId", memberId)
        return this
    }
    fun setCurrentValue(currentValue: String?): FamilyMemberHeartDia {
        this.requireArguments().putString("currentValue", currentValue)
        return this
    }
    private val familyMemberViewModel: FamilyMemberViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DiaFamilyMemberWeightBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nav.pageTitle.text = "心率"
        binding.nav.back.setOnClickListener {dismiss()}

        binding.textviewTime.text = "最後更新日期 ${DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")}"
        binding.emArea.textviewCurrenttitle.text = "目前心率"
        binding.textviewCharttitle.text = "一周心率趨勢"

        // The !! throws if setMemberId was never called or was given null.
        val memberId = this.requireArguments().getString("memberId")!!
        familyMemberViewModel.getHeart(memberId = memberId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                LoadingDia.showLoading(childFragmentManager)
            }
            .subscribe({
                LoadingDia.hideLoading(childFragmentManager)

                // The result is a pair: first holds the max and min values with their times, and
                // second is the chart series.
                val emData = it.first
                // Cleared first so that a missing currentValue leaves the field blank instead of
                // keeping old text.
                binding.emArea.textviewCurrentValue.text = ""
                this.requireArguments().getString("currentValue")?.let{
                    binding.emArea.textviewCurrentValue.text = it
                }

                // 最高
                binding.emArea.textviewCurrentValueTime.text = ""
                binding.emArea.textviewMaxValue.text = emData.maxValue
                binding.emArea.textviewMaxValueTime.text = "發生於 ${ emData.maxTime }"
                binding.emArea.textviewMinValue.text = emData.minValue
                binding.emArea.textviewMinValueTime.text = "發生於 ${ emData.minTime }"
                // The single series is wrapped in a list because setChart takes a list of series.
                RecordBloodFg.setChart(requireContext(), binding.chart,
                    mutableListOf<List<ChartData>>().also { list -> list.add(it.second) })
            }, {
                LoadingDia.hideLoading(childFragmentManager)
            })
            .addTo(onCreateCompositeDisposable)
    }
    companion object {
        /**
         * An empty Bundle is attached here so the later requireArguments calls in the setters
         * succeed.
         */
        fun newInstance() : FamilyMemberHeartDia = FamilyMemberHeartDia().also {
                it.arguments = Bundle()
            }
    }
}
