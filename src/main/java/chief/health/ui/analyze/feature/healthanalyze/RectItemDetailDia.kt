/*
 * Detail of one analysis type (argument "type"): title, latest score, risk bar, criteria, risk
 * message and recommendation, loaded through analyzeDetailModel when the dialog opens.
 */
package chief.health.ui.analyze.feature.healthanalyze

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.ui.analyze.feature.healthanalyze.data.AnalyzeDetailRp
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.component.LoadingDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Build it through newInstance(type): the title reads the "type" argument with a non-null
 * assertion.
 */
class RectItemDetailDia(override var TAG: String = javaClass.name) : BaseFullDia() {
    companion object {
        fun newInstance(type: String): RectItemDetailDia {
            val dia = RectItemDetailDia()
            dia.arguments = Bundle().apply { putString("type", type) }
            return dia
        }
    }

    /**
     * The Koin view model's isLoading and detailData flows drive everything drawn below.
     */
    val analyzeDetailModel: AnalyzeDetailModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // The report is requested once when the content first composes; recompositions
                // caused by the flows do not request it again.
                LaunchedEffect(Unit) { loadReport(this@RectItemDetailDia) }
                LoadingDialog(visible = analyzeDetailModel.isLoading.collectAsState().value)
                // Until detailData holds a reply with data, only the title row is drawn.
                val data = analyzeDetailModel.detailData.collectAsState().value?.data
                Column(Modifier.fillMaxSize().background(Color.White).verticalScroll(rememberScrollState()).padding(15.dp)) {
                    // The title row doubles as the back control: tapping it dismisses the dialog.
                    Text("< " + AnalyzeDetailRp.getListTitle(requireArguments().getString("type")!!), Modifier.padding(bottom = 10.dp).clickable { dismiss() }, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    if (data != null) {
                        Text(data.getDetailTitle() + " " + data.latest_score.formatScore(), fontSize = 18.sp, color = AnalyzeDetailRp.getColor(data.latest_color))
                        // The span is the width of the rank scale that the risk bar covers.
                        val span = data.rank_max - data.rank_min
                        // The bar position is where the latest rank score sits on the scale, as a
                        // fraction. For example, min 0, max 200 and score 150 give 0.75. Scores
                        // outside the scale are clamped to 0 or 1, and a zero or negative span
                        // gives 0 so nothing is divided by zero.
                        RiskBar(value = if (span > 0) ((data.latest_rank_score - data.rank_min) / span).coerceIn(0f, 1f) else 0f, label = data.rank)
                        // Each criterion line is drawn in its own colour, mapped through
                        // AnalyzeDetailRp.getColor.
                        data.getCriteriaArray().forEach { Text(it.criteria, color = AnalyzeDetailRp.getColor(it.color)) }
                        Text(data.getMessage(), Modifier.padding(top = 10.dp))
                        Text(data.getRecommend(), Modifier.padding(top = 10.dp))
                    }
                }
            }
        }
}
