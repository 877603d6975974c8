/*
 * Displays one family member's BMI in a full-screen dialog: the value to one decimal place, a
 * marker on a four-colour range bar, a header image, and a category with descriptive content.
 * Callers create it with newInstance and must call setData before showing it. onViewCreated reads
 * the data back from the arguments, formats bmi once, and uses bmi_lvl rounded to the nearest
 * integer to pick both the header image and the content.
 */
package chief.health.ui.community.family.icare.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaFamilyMemberBmiBinding
import chief.health.ui.analyze.anadetail.view.AnaDetailBMIDia
import chief.health.ui.analyze.main.viewmodel.AnalyzeViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.community.family.data.FamilyMemberDataRp
import java.text.DecimalFormat
import kotlin.math.roundToInt

class FamilyMemberBmiDia(override var TAG: String = javaClass.name) : BaseFullDia() {

    private lateinit var binding: DiaFamilyMemberBmiBinding

    companion object {
        fun newInstance(): FamilyMemberBmiDia {
            return FamilyMemberBmiDia().apply { arguments = Bundle() }
        }
    }

    /**
     * Puts the data into the arguments bundle and returns this for chaining; it relies on the
     * bundle that newInstance creates.
     */
    fun setData(data: FamilyMemberDataRp.Data): FamilyMemberBmiDia {
        requireArguments().putSerializable("data", data)
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaFamilyMemberBmiBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.goBack.setOnClickListener { dismiss() }

        requireArguments().let {
            val data = it.getSerializable("data") as FamilyMemberDataRp.Data
            val selfScore = data.bmi!!.toDouble()
            val contentIndex = data.bmi_lvl!!.toDouble()

            // #.# keeps at most one decimal place and drops a trailing zero, so 23.46 shows as
            // 23.5 and 22.0 shows as 22.
            val decimalFormat = DecimalFormat("#.#")
            binding.selfScore.text = decimalFormat.format(selfScore)

            val sectionColors = ArrayList<Int>()
            sectionColors.add(Color.rgb(26, 174, 185))//blue
            sectionColors.add(Color.rgb(126, 211, 33))//light green
            sectionColors.add(Color.rgb(237, 168, 60))//yellow
            sectionColors.add(Color.rgb(255, 0, 180))//pink
            binding.linePoint.setSectionColor(sectionColors)
            // The bar gets the value parsed back from its one-decimal text, so the marker matches
            // the displayed number, with 42.0 and 15.0 passed as the range arguments.
            binding.linePoint.setValueAndRange(
                decimalFormat.parse(decimalFormat.format(selfScore))!!.toDouble(),
                42.0,
                15.0
            )
            binding.linePoint.invalidate()

            binding.header0.setImageBitmap(
                Common.getBitmapBySource(
                    requireContext(),
                    AnalyzeViewModel.getHeaderDrawableResource(
                        "dkabio-bmi-lvl",
                        contentIndex.roundToInt()
                    )
                )
            )


            binding.categoryText.text = AnaDetailBMIDia.getBmiCategory(data.bmi!!.toDouble())

            AnaDetailBMIDia.setContent(
                requireContext(),
                data.bmi_lvl!!.toDouble().roundToInt(),
                binding.content,
                binding.categoryText,
                binding.circleBg
            )
        }
    }

}
