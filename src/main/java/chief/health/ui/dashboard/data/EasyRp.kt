/*
 * Dashboard response read through Gson, carrying activity totals and health indicators, most as a
 * value plus a level. SerializedName maps short JSON keys onto readable property names, and
 * properties without it keep their JSON key as the name. Every property is nullable except
 * appServ, so a missing key leaves null. The check methods also treat -1 as absent, so callers
 * test one condition before showing a value.
 */
package chief.health.ui.dashboard.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EasyRp : Serializable {

    var sum_cal: Int? = null
    var steps: Int? = null
    var sp: Int? = null
    var dp: Int? = null
    var activity_minute: Int? = null

    /**
     * Unlike the nullable fields, this one keeps its 0 initializer when the key is missing from
     * the JSON.
     */
    @SerializedName("APP-SERV-5040105")
    var appServ: Int = 0

    /** ageLevel */
    @SerializedName("bla_lvl")
    var ageLevel: Int? = null

    /** ageValue */
    @SerializedName("bla")
    var ageValue: Double? = null

    /** bloodsugar */
    @SerializedName("bs")
    var bloodsugar: Int? = null

    /** bmi */
    var bmi: Double? = null

    /** bmi_level */
    @SerializedName("bmi_lvl")
    var bmiLevel: Int? = null

    /** defendLevel */
    @SerializedName("imm_lvl")
    var defendLevel: Int? = null

    /** defend */
    @SerializedName("imm")
    var defend: Double? = null

    /** 儀表板的-運動 指標 */
    var exe_all: Double? = null

    /** 儀表板的-健康分數指標 */
    @SerializedName("hs")
    var healthscore: Double? = null

    @SerializedName("hs_lvl")
    var healthscoreLevel: Int? = null

    /** selfLevel */
    @SerializedName("sc_lvl")
    var selfLevel: Int? = null

    /** selfValue */
    @SerializedName("sc")
    var selfValue: Double? = null


    var weight: Double? = null

    @SerializedName("th")
    var three: Double? = null

    @SerializedName("th_lvl")
    var threeLevel: Int? = null

    /**
     * Each check is true only when the field is present and not -1: for example, bmi = -1.0 gives
     * false, while bmi = 0.0 gives true.
     */
    fun isHealthScoreNonNull() = healthscore != null && healthscore != -1.0
    fun isBmiNonNull() = bmi != null && bmi != -1.0
    fun isBmiLevelNonNull() = bmiLevel != null && bmiLevel != -1
    fun isSelfNonNull() = selfValue != null && selfValue != -1.0
    fun isSelfLevelNonNull() = selfLevel != null && selfLevel != -1
    fun isAgeValueNonNull() = ageValue != null && ageValue != -1.0
    fun isAgeLevelNonNull() = ageLevel != null && ageLevel != -1
    fun isThreeNonNull() = three != null && three != -1.0
    fun isThreeLevelNonNull() = threeLevel != null && threeLevel != -1
    fun isDefendNonNull() = defend != null && defend != -1.0
    fun isDefendLevelNonNull() = defendLevel != null && defendLevel != -1
    fun isExeNonNull() = exe_all != null && exe_all != -1.0
}
