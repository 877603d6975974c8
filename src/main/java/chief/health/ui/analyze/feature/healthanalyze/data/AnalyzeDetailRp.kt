/*
 * Holds a health-analysis detail response: a status plus one AnalyzeDetailData block carrying the
 * score history, risk criteria, rank figures and recommendation text. The companion turns the
 * analysis_type code and single-letter color codes into display values (title, icon drawable,
 * Compose Color), so screens can render rows without branching on codes themselves.
 */
package chief.health.ui.analyze.feature.healthanalyze.data

import androidx.compose.ui.graphics.Color
import chief.health.R

data class AnalyzeDetailRp(
    val status: String,
    val data: AnalyzeDetailData
) {
    companion object {
        /**
         * Maps an analysis_type code to its list-row label; any unrecognised code yields an empty
         * string instead of an error.
         */
        fun getListTitle(analysis_type: String): String {
            return when (analysis_type) {
                "RECOMMENDED_STEPS" -> "今日步數"
                "EXERCISE_ACHIEVEMENT" -> "運動達成率"
                "BMI" -> "BMI"
                "BMR" -> "基礎代謝"
                "METABOLIC_AGE" -> "代謝年齡"
                "IDEAL_WEIGHT" -> "理想體重"
                else -> ""
            }
        }

        /**
         * The letters Y, R and G map to fixed ARGB colors; null or any other value falls back to
         * white, so getColor(null) returns Color.White.
         */
        fun getColor(color: String?): Color {
            return when (color) {
                "Y" -> Color(0xFFFCBA1F)
                "R" -> Color(0xFFF47944)
                "G" -> Color(0xFF83BB79)
                else -> Color.White
            }
        }

        /**
         * Unknown analysis types get R.drawable.white_bmi rather than failing.
         */
        fun getAnalyzeIcon(analysis_type: String): Int {
            return when (analysis_type) {
                "RECOMMENDED_STEPS" -> R.drawable.bigicon_step
                "EXERCISE_ACHIEVEMENT" -> R.drawable.bigicon_exercise
                "BMI" -> R.drawable.bigicon_bmi
                "BMR" -> R.drawable.bigicon_bmr
                "METABOLIC_AGE" -> R.drawable.bigicon_bodyage
                "IDEAL_WEIGHT" -> R.drawable.bigicon_weight
                else -> R.drawable.white_bmi
            }
        }
    }

    /**
     * latest_score is the only var here, so it alone can be changed after the object is built.
     */
    data class AnalyzeDetailData(
        val analysis_type: String,
        val points: List<HealthHistoryPoint>,
        val latest_color: String,
        var latest_score: Float,
        val min_score: Float,
        val max_score: Float,
        val risk_analysis: RiskAnalysisData,
        val advanced_recommendation: String,
        val rank: String,
        val rank_min: Float,
        val rank_max: Float,
        val latest_rank_score: Float,
        val rank_desc_zh: String,
        val rank_desc_en: String,
        val today_steps: Int,
        val age: Int,
        val weight: Float,
        val days: Int,
    ) {
        fun getCriteriaArray(): List<CriteriaData> {
            return risk_analysis.criteria ?: listOf()
        }

        fun getMessage(): String {
            return risk_analysis.message ?: ""
        }

        fun getRecommend(): String {
            return advanced_recommendation ?: ""
        }

        /**
         * Uses the same codes as getListTitle, but the BMR label here carries a "BMR" suffix.
         */
        fun getDetailTitle(): String {
            return when (analysis_type) {
                "RECOMMENDED_STEPS" -> "今日步數"
                "EXERCISE_ACHIEVEMENT" -> "運動達成率"
                "BMI" -> "BMI"
                "BMR" -> "基礎代謝BMR"
                "METABOLIC_AGE" -> "代謝年齡"
                "IDEAL_WEIGHT" -> "理想體重"
                else -> ""
            }
        }
    }

    /**
     * One dated entry in the score history, with its own color code for getColor.
     */
    data class HealthHistoryPoint(
        val exam_date: String,
        val score: Float,
        val color: String,
        val message: String,
    )

    data class RiskAnalysisData(
        val color: String,
        val criteria: List<CriteriaData>,
        val message: String,
    )

    /**
     * One criterion line paired with the color code it is shown in.
     */
    data class CriteriaData(
        val color: String,
        val criteria: String,
    )
}
