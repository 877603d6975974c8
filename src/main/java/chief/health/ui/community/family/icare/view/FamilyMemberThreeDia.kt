/*
 * Shows one family member's reading in a full-screen dialog, with its value, ratio, level header
 * image and level text. The caller builds the dialog with newInstance, then calls setData, so the
 * record sits in the arguments before the view is created. onViewCreated reads the record back,
 * formats the numbers, and passes the rounded level to AnaDetailThreeDia for the wording.
 */
package chief.health.ui.community.family.icare.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import chief.health.databinding.DiaFamilyMemberThreeBinding
import chief.health.ui.analyze.anadetail.view.AnaDetailThreeDia
import chief.health.ui.analyze.main.viewmodel.AnalyzeViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.community.family.data.FamilyMemberDataRp
import chief.health.ui.community.family.icare.viewmodel.FamilyMemberViewModel

import java.text.DecimalFormat

import org.koin.androidx.viewmodel.ext.android.viewModel

import kotlin.math.roundToInt

// The default TAG resolves javaClass against the companion object
class FamilyMemberThreeDia(override var TAG: String = javaClass.name) : BaseFullDia() {
    companion object {
        /**
         * The empty Bundle is needed, because setData calls requireArguments and would throw if no
         * arguments were set.
         */
        fun newInstance(): FamilyMemberThreeDia {
            val dia = FamilyMemberThreeDia()
            val args = Bundle()
            dia.arguments = args
            return dia
        }
    }
    private lateinit var binding: DiaFamilyMemberThreeBinding
    private val familyMemberViewModel: FamilyMemberViewModel by viewModel()
    /**
     * Returns this, so newInstance().setData(data) can be chained before the dialog is shown.
     */
    fun setData(data: FamilyMemberDataRp.Data): FamilyMemberThreeDia {
        requireArguments().putSerializable("data", data )
        return this
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaFamilyMemberThreeBinding.inflate(inflater, container, false)
        return binding.root;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.goBack.setOnClickListener {
            dismiss()
        }
        // The record must hold a non-null th_lvl, since it is forced with !!; a missing th or
        // th_rat becomes 0.0.
        val data = requireArguments().getSerializable("data") as FamilyMemberDataRp.Data
        val thLvl: Double = data.th_lvl!!.toDouble()
        val value: Double = data.th?.let { data.th!!.toDouble() } ?: 0.0
        val ratio: Double = data.th_rat?.let { data.th_rat!!.toDouble() } ?: 0.0
        // 数字格式化：保留一位小数，并适当舍入
        val df = DecimalFormat("#.#")
        binding.threePercent.text = df.format(value)
        binding.ratio.text = df.format(ratio)
        // A small value such as 0.04 formats to "0" under "#.#", so it is shown as "--" just like
        // a missing value.
        if (binding.ratio.text.toString() == "0") {
            binding.ratio.text = "--"
        }
        if (binding.threePercent.text.toString() == "0") {
            binding.threePercent.text = "--"
        }

        // thLvl.roundToInt() rounds ties upward, so 2.5 picks the level-3 header.
        binding.header0.setImageBitmap(
            Common.getBitmapBySource(
                requireContext(),
                AnalyzeViewModel.getHeaderDrawableResource("dkabio-th-lvl", thLvl.roundToInt())
            )
        )
        // Uses the same rounding as the header, so the image and the text always show the same
        // level.
        val lvl: Int = thLvl.roundToInt()
        AnaDetailThreeDia.setContent(
            requireContext(), lvl, binding.content, binding.textviewSummary
        )
    }
}
