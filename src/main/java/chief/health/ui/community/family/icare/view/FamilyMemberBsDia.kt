/*
 * Shows a full-screen dialog with one family member's readings, fetched by member id, and a chart
 * filtered by meal-time period. The caller builds it with newInstance, then chains setMemberId and
 * optionally setCurrentValue, which store values in the arguments bundle that onViewCreated reads
 * later. onViewCreated fills the summary area from the first part of the loaded result, caches the
 * second part in allLists, and draws the chart for the selected meal option. Picking another
 * option in the selection dialog redraws the chart from the cached lists without reloading.
 */
package chief.health.ui.community.family.icare.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.util.Log
import android.widget.Toast

import chief.health.R
import chief.health.databinding.DiaFamilyMemberBsBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.customselect.data.CustomOption
import chief.health.ui.common.customselect.view.SelectDia
import chief.health.ui.common.data.ChartData
import chief.health.ui.community.family.icare.viewmodel.FamilyMemberViewModel
import chief.health.ui.record.bp.view.RecordBloodFg

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

class FamilyMemberBsDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia() {
    private lateinit var binding: DiaFamilyMemberBsBinding
    private val familyMemberViewModel by viewModel<FamilyMemberViewModel>()
    /**
     * Chart series from the last load; getMealT picks one by fixed index, so the order of the
     * loaded lists matters.
     */
    private val allLists = ArrayList<List<ChartData>>()
    private val mealTLOptions = ArrayList<CustomOption>()
    private lateinit var curMealOption: CustomOption

    /**
     * Writes into the arguments bundle, so the instance must come from newInstance; it must be
     * called before the view is created, since onViewCreated reads the id with a non-null
     * assertion.
     */
    fun setMemberId(memberId: String): FamilyMemberBsDia {
        requireArguments().putString("memberId", memberId)
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaFamilyMemberBsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = "血糖"
        binding.nav.back.setOnClickListener { dismiss() }
        binding.textviewTime.text =
            "最後更新日期 " + DateTimeManager.getTimeString(
                System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm:ss"
            )
        binding.emArea.textviewCurrenttitle.text = "目前血糖"

        var option: String
        option = getString(R.string.record_mealTime1)
        mealTLOptions.add(CustomOption(option))
        option = getString(R.string.record_mealTime2)
        mealTLOptions.add(CustomOption(option))
        option = getString(R.string.record_mealTime3)
        mealTLOptions.add(CustomOption(option))
        option = getString(R.string.record_mealTime4)
        mealTLOptions.add(CustomOption(option))
        option = getString(R.string.record_mealTime5)
        mealTLOptions.add(CustomOption(option))
        option = getString(R.string.record_mealTime6)
        mealTLOptions.add(CustomOption(option))
        option = getString(R.string.record_mealTime7)
        mealTLOptions.add(CustomOption(option))
        option = getString(R.string.record_mealTime8)
        mealTLOptions.add(CustomOption(option))
        // The first option is the default, so the chart shown after loading uses allLists[3]
        // whenever that option's text matches the first label in getMealT.
        curMealOption = mealTLOptions[0]
        binding.mealT.text = curMealOption.showText

        familyMemberViewModel.getSugar(requireArguments().getString("memberId")!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val emData = result.first
                // The current value comes only from setCurrentValue; the text is cleared first so
                // that a null value leaves the field blank.
                binding.emArea.textviewCurrentValue.text =""
                requireArguments().getString("currentValue")?.let {
                    binding.emArea.textviewCurrentValue.text = it
                }
                binding.emArea.textviewCurrentValueTime.text =""
                binding.emArea.textviewMaxValue.text = emData.maxValue
                binding.emArea.textviewMaxValueTime.text = "發生於 " + emData.maxTime
                binding.emArea.textviewMinValue.text = emData.minValue
                binding.emArea.textviewMinValueTime.text = "發生於 " + emData.minTime

                // Clearing before adding replaces the cache on each load instead of appending to
                // it.
                allLists.clear()
                allLists.addAll(result.second)
                setChart(curMealOption)
            }, { error ->
                Log.e(TAG, "getSugar failed", error)
                context?.let { Toast.makeText(it, "血糖資料讀取失敗", Toast.LENGTH_SHORT).show() }
            })
            .addTo(onCreateCompositeDisposable)


        binding.mealT.setOnClickListener {
            SelectDia.newInstance()
                .setOptions(mealTLOptions)
                .setOnItemClick {
                    // Changing the selection only redraws from allLists; no new request is made.
                    curMealOption = it
                    binding.mealT.text = curMealOption.showText
                    setChart(curMealOption)
                }.show(childFragmentManager)
        }

    }

    private fun setChart(customOption: CustomOption) {
        val lists = ArrayList<List<ChartData>>()
        // RecordBloodFg.setChart takes a list of series, so the single selected series is wrapped
        // in one.
        lists.add(getMealT(customOption.showText))
        RecordBloodFg.setChart(requireContext(), binding.sugarChart, lists)
    }

    /**
     * Matches the option's display text against fixed labels, so the record_mealTime string
     * resources must equal these literals. Any other text gives an empty list. For example, "午餐前"
     * selects allLists[5]. Indices 0 to 2 are never read here.
     */
    fun getMealT(text: String): List<ChartData> = when (text) {
        "早餐前(空腹)" -> allLists[3]
        "早餐後" -> allLists[4]
        "午餐前" -> allLists[5]
        "午餐後" -> allLists[6]
        "晚餐前" -> allLists[7]
        "晚餐後" -> allLists[8]
        "點心前" -> allLists[9]
        "點心後" -> allLists[10]
        else -> ArrayList()
    }

    /**
     * Like setMemberId, this needs the arguments bundle from newInstance. A null value is stored
     * too and leaves the current-value text blank.
     */
    fun setCurrentValue(currentValue: String?): FamilyMemberBsDia {
        requireArguments().putString("currentValue", currentValue)
        return this

    }

    companion object {
        /**
         * Attaches an empty bundle so that the chained setters can write into requireArguments().
         */
        fun newInstance(): FamilyMemberBsDia {
            val args = Bundle()
            val fragment = FamilyMemberBsDia()
            fragment.arguments = args
            return fragment
        }
    }
}
