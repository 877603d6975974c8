/*
 * Displays one family member's age figures in a full-screen dialog: the real age, the bla value, a
 * header image, and descriptive content chosen from bla_lvl. Callers create it with newInstance,
 * which supplies an empty arguments bundle, and must then call setData before showing it.
 * onViewCreated reads the stored data back from those arguments and casts it without a check.
 */
package chief.health.ui.community.family.icare.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaFamilyMemberAgeBinding
import chief.health.ui.analyze.age.AnaDetailAgeDia
import chief.health.ui.analyze.main.viewmodel.AnalyzeViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.community.family.data.FamilyMemberDataRp
import kotlin.math.roundToInt

class FamilyMemberAgeDia(override var TAG: String = javaClass.name) : BaseFullDia() {

    private lateinit var binding: DiaFamilyMemberAgeBinding

    companion object {
        fun newInstance(): FamilyMemberAgeDia {
            return FamilyMemberAgeDia().apply { arguments = Bundle() }
        }
    }

    /**
     * Stores the data in the arguments bundle, which the fragment keeps when it is recreated, and
     * returns this so the call chains after newInstance; requireArguments throws if no bundle was
     * set.
     */
    fun setData(data: FamilyMemberDataRp.Data): FamilyMemberAgeDia {
        requireArguments().putSerializable("data", data)
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaFamilyMemberAgeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.goBack.setOnClickListener { dismiss() }

        requireArguments().let {
            val data = it.getSerializable("data") as FamilyMemberDataRp.Data
            val bodyAge = data.bla?.toDouble()
            val contentIndex = data.bla_lvl!!.toDouble()
            if (data.age != null) binding.realAge.text =
                data.age!!.toDouble().toString() else binding.realAge.text = "--"
            if (data.bla != null) binding.bodyAge.text = data.bla else binding.bodyAge.text = "--"
            binding.header0.setImageBitmap(
                Common.getBitmapBySource(
                    requireContext(),
                    AnalyzeViewModel.getHeaderDrawableResource(
                        "dkabio-bla-lvl",
                        contentIndex.roundToInt()
                    )
                )
            )

            AnaDetailAgeDia.setContent(
                requireContext(),
                contentIndex.roundToInt(),
                binding.content1,
                binding.content2
            )
        }
    }

}
