/*
 * Holds social-page counters and a list of challenge banners, filled from JSON whose keys match
 * the property names. getTimeString reformats a challenge's start time for display and falls back
 * to the raw text.
 */
package chief.health.ui.community.social.data

import chief.health.manager.DateTimeManager
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SocialIndexRp : Serializable {
    var FriendReqtCnt: Int = 0
    var ChallengeReqtCnt: Int = 0
    var DailyTaskCnt: Int = 0
    var OKDailyTaskCnt: Int = 0
    var ChallengeCount: Int = 0
    var TeamCompCntInMonth: Int = 0
    var TeamCompCntInMonthOngoing: Int = 0
    var FreeContestCompCntInMonth: Int = 0
    var FreeContestChalCntInMonth: Int = 0
    var FreeContestHitGoalCntInMonth: Int = 0
    var OffiCompCntInMonthOngoing: Int = 0
    var OffiChalCntInMonthOngoing: Int = 0
    var OffiHitGoalCntInMonth: Int = 0
    var TotalBadgeInYear: Int = 0
    var TotalOwnedBadgeInYear: Int = 0
    var TotalBannerCount: Int = 0

    /**
     * Stays null when the JSON has no Challenges key.
     */
    @SerializedName("Challenges")
    var challenges: MutableList<Challenges>? = null

    /**
     * Being inner, each Challenges holds a reference to its enclosing SocialIndexRp, which is also
     * Serializable.
     */
    inner class Challenges : Serializable {
        var SId: String? = null
        var Name: String? = null
        var BeginEventDT: String? = null
        var BannerMime: String? = null
        var BannerImage: String? = null
        /**
         * ChallengeAdapter draws black text for 1 and white text for anything else.
         */
        var BannerTextColor: Int = 0

        /**
         * Parses BeginEventDT as a UTC-style timestamp into millis, then formats it as day, month
         * and year. Any exception, including a null BeginEventDT, returns the raw value as text,
         * which is "null" when the value is null.
         */
        fun getTimeString(): String {
            try {
                val temp = DateTimeManager.stringToMillis(
                    BeginEventDT!!,
                    "yyyy-MM-dd'T'HH:mm:ss'Z'"
                )
                return DateTimeManager.getTimeString(temp, "dd MM月 yyyy")
            } catch (e: Exception) {
                return "" + BeginEventDT
            }
        }
    }
}
