/*
 * Shows a full-screen dialog with a family member's weight: the current value, the recorded
 * maximum and minimum with their times, and a one-week trend chart. A caller builds it with
 * newInstance, which attaches an empty arguments Bundle, then chains setMemberId and
 * setCurrentValue to store values in that Bundle before showing it. When the view is created, the
 * member id is read back and passed to the view model's getWeight stream, which runs on the IO
 * scheduler. Its result arrives on the main thread, where it fills the text fields and hands the
 * data list to RecordBloodFg.setChart.
 */
package chief.health.ui.community.family.icare.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaFamilyMemberWeightBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.data.ChartData
import chief.health.ui.community.family.data.EmData
import chief.health.ui.community.family.icare.viewmodel.FamilyMemberViewModel
import chief.health.ui.record.bp.view.RecordBloodFg
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

class FamilyMemberWeightDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia() {
    private val familyMemberViewModel: FamilyMemberViewModel by viewModel()
    lateinit var binding: DiaFamilyMemberWeightBinding
    private var weightDisposable: Disposable? = null

    /**
     * Returns the dialog itself so calls can chain; requireArguments throws unless arguments were
     * set first, as newInstance does.
     */
    fun setMemberId(memberId: String) = this.also {
        requireArguments().putString("memberId", memberId)
    }

    fun setCurrentValue(currentValue: String?) = this.also {
        requireArguments().putString("currentValue", currentValue)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaFamilyMemberWeightBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nav.pageTitle.text = "體重"
        binding.nav.back.setOnClickListener { dismiss() }

        // Shows the device clock at the moment the view is created, not the time of any fetched
        // record.
        binding.textviewTime.text = "最後更新日期 ${
            DateTimeManager.getTimeString(
                System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm:ss"
            )
        }"

        binding.emArea.textviewCurrenttitle.text = "目前體重"
        binding.textviewCharttitle.text = "一周體重趨勢"

        // Throws if setMemberId was never called, since the key is then absent.
        val memberId = requireArguments().getString("memberId")!!
        // On error the stack trace is only printed, and the fields keep their layout values.
        weightDisposable?.dispose()
        weightDisposable = familyMemberViewModel.getWeight(memberId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (info: EmData, dataList: List<ChartData>) ->
                binding.emArea.textviewCurrentValue.text = ""
                // The current value comes from the caller, not from the fetched info; when it is
                // null or unset, the field stays empty.
                requireArguments().getString("currentValue")?.let { currentValue ->
                    binding.emArea.textviewCurrentValue.text = currentValue
                }
                binding.emArea.textviewCurrentValueTime.text = ""
                binding.emArea.textviewMaxValue.text = info.maxValue
                binding.emArea.textviewMaxValueTime.text = "發生於 ${info.maxTime}"
                binding.emArea.textviewMinValue.text = info.minValue
                binding.emArea.textviewMinValueTime.text = "發生於 ${info.minTime}"
                // setChart takes a list of series, so the single weight series is wrapped as its
                // only element.
                val chartDataList = ArrayList<List<ChartData>>()
                chartDataList.add(dataList)

                RecordBloodFg.setChart(
                    requireContext(),
                    binding.chart,
                    chartDataList
                )
            }, { error ->
                error.printStackTrace()
            })
    }

    override fun onDestroyView() {
        weightDisposable?.dispose()
        weightDisposable = null
        super.onDestroyView()
    }

    companion object {
        const val TAG = "FamilyMemberWeightDia"
        fun newInstance(): FamilyMemberWeightDia = FamilyMemberWeightDia().apply {
            arguments = Bundle()
        }
    }
}
