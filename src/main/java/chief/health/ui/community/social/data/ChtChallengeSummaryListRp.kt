/*
 * Holds a response that Gson fills from JSON: a list of challenge summaries with names, event
 * dates, day counts, scores, an achievement rate and a URL.
 */
package chief.health.ui.community.social.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChtChallengeSummaryListRp {
    @SerializedName("ChtChallengeSummaryList") // this name must be the same as in json data
    var chtChallengeSummaryList: List<ChtChallengeSummaryListData> = emptyList()

    /**
     * Property names serve as the JSON keys under Gson's default naming.
     */
    class ChtChallengeSummaryListData(
        val Name: String,
        val BeginEventDate: String,
        val EndEventDate: String,
        val HitDays: Int,
        val MissDays: Int,
        val TotalDays: Int,
        val ElapsedDays: Int,
        val RemainingDays: Int,
        val CurrentScore: Double,
        val AvgDailyScore: Double,
        val AchievementRate: Double,
        val Url: String
    ) :
        Serializable
}
