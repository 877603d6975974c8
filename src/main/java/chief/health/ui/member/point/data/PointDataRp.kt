/*
 * Holds one point transaction from a response: its code, its integer point value, and optional
 * time, amount and description. PointType lists the known point-earning kinds.
 */
package chief.health.ui.member.point.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PointDataRp(
  val PTCode: String,
  @SerializedName("Point") val point: Int,
  @SerializedName("TransTime") val transTime: String?,
  @SerializedName("TransAmt") val transAmt: String?,
  @SerializedName("TransDesc") val transDesc: String?
): Serializable {
  /**
   * Each constant's value is the same string as its own name, so the name and the value give the
   * same text.
   */
  enum class PointType(var value: String) {
    reg("reg"),
    login_daily("login_daily"),
    health_record_daily("health_record_daily"),
    read_health_advice("read_health_advice"),
    join_social("join_social"),
    step_hit_goal_daily("step_hit_goal_daily"),
    emome_login_daily("emome_login_daily"),
    bind_health_kit("bind_health_kit"),
    bind_google_fit("bind_google_fit"),
    bind_garmin("bind_garmin"),
    upload_diet("upload_diet"),
    challenge_hit_goal("challenge_hit_goal")
  }
}
