/*
 * Holds a rough health-analysis response: a status, a chief_id, today's step count and results
 * keyed by string.
 */
package chief.health.ui.analyze.feature.healthanalyze.data

data class AnalyzeRoughRp(
    val status: String,
    val data: AnalyzeRoughData,
) {
    data class AnalyzeRoughData(
        val chief_id: String,
        var results: Map<String, HealthResult>,
        val today_steps: Int,
    )

    /**
     * Only exam_date is non-null; callers must handle missing score, color or rank.
     */
    data class HealthResult(
        var exam_date: String,
        var score: Float?,
        var color: String?,
        var rank: String?,
        var rank_desc: String?,
    )
}
