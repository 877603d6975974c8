/*
 * Health score detail: the member's score, the score of people of the same age and sex
 * ("dkabio-hs-nml"), the rank, and the level header.
 */
package chief.health.ui.analyze.anadetail.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaAnaDetailHealthscoreBinding
import chief.health.ui.analyze.data.DataaAnaResultRp
import chief.health.ui.analyze.main.viewmodel.AnalyzeViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import kotlin.math.roundToInt

class AnaHealthScoreDetailDia(override var TAG: String = javaClass.name) : BaseFullDia() {
    companion object {
        fun newInstance(): AnaHealthScoreDetailDia {
            val dia = AnaHealthScoreDetailDia()
            // An empty Bundle is attached here so that setDataaAnaResultRp can call
            // requireArguments() on the new instance before it is shown.
            dia.arguments = Bundle()
            return dia
        }
    }

    private lateinit var binding: DiaAnaDetailHealthscoreBinding

    fun setDataaAnaResultRp(rp: DataaAnaResultRp): AnaHealthScoreDetailDia {
        // The result goes into the arguments rather than a field, so a recreated dialog reads the
        // same result again in onViewCreated; the method returns this so it can be chained after
        // newInstance().
        requireArguments().putSerializable("data", rp)
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaAnaDetailHealthscoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back control only closes the dialog; nothing is handed back to the caller.
        binding.goBack.setOnClickListener { dismiss() }
        val rp = requireArguments().getSerializable("data") as DataaAnaResultRp
        binding.healthScore.text = rp.getHealthScoreText()
        // A missing score or rank shows "--" rather than the text "null".
        binding.otherScore.text = rp.healthOtherScore?.toString() ?: "--"
        binding.rank.text = rp.healthRank?.toString() ?: "--"
        // The level header is drawn only when a level exists. The level is rounded to the nearest
        // whole number to pick the drawable, so 2.4 selects level 2 and 2.5 selects level 3.
        if (rp.isHealthLevelNonNull()) {
            binding.header0.setImageBitmap(Common.getBitmapBySource(requireContext(),
                AnalyzeViewModel.getHeaderDrawableResource("dkabio-hs-lvl", rp.healthLevel!!.roundToInt())))
        }
    }
}
