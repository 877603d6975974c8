/*
 * Holds one analysis result filled by Gson from the JSON keys in the SerializedName annotations,
 * and turns each metric into display text and a level drawable. Every metric has a presence check
 * that rejects null or the -1.0 sentinel. Text getters format the value or fall back to "--".
 * Color getters round the level to an Int and pass it to AnalyzeViewModel.getCorDrawableResource
 * with the same JSON key, or fall back to defaultCor. The health score text and color also require
 * appServ to equal 3.
 */
package chief.health.ui.analyze.data

import chief.health.R
import chief.health.ui.analyze.main.viewmodel.AnalyzeViewModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.DecimalFormat
import kotlin.math.roundToInt

class DataaAnaResultRp : Serializable {
    //  <editor-fold desc="SerializedName">
    companion object {
        /**
         * Shared mutable companion value returned by every color getter when its level is missing;
         * reassigning it changes the fallback for all instances at once.
         */
        var defaultCor= R.drawable.gray_cor
    }
    @SerializedName("APP-SERV-5040105")
    var appServ=0

    @SerializedName("dkabio-bla-lvl")
    var ageLevel: Double? = null

    @SerializedName("dkabio-bla-val")
    var ageValue: Double? = null

    @SerializedName("dkabio-bmi-lvl")
    var bmiLevel: Double? = null

    @SerializedName("dkabio-bmi-val")
    var bmiValue: Double? = null

    @SerializedName("dkabio-hs-val")
    var healthScore: Double? = null

    @SerializedName("dkabio-hs-lvl")
    var healthLevel: Double? = null

    @SerializedName("dkabio-hs-nml")
    var healthOtherScore: Any? = null

    @SerializedName("dkabio-hs-rk")
    var healthRank: Any? = null

    @SerializedName("dkabio-dm-val")
    var diseaseValue: Double? = null

    @SerializedName("dkabio-dm-lvl")
    var diseaseLevel: Double? = null

    @SerializedName("dkabio-sc-val")
    var selfValue: Double? = null

    @SerializedName("dkabio-sc-lvl")
    var selfLevel: Double? = null

    @SerializedName("dkabio-th-rsk")
    var threeRsk: Double? = null

    @SerializedName("dkabio-th-lvl")
    var threeLevel: Double? = null

    @SerializedName("dkabio-th-rat")
    var threeRat: Any? = null

    @SerializedName("dkabio-imm-lvl")
    var defendLevel: Double? = null

    @SerializedName("dkabio-imm-val")
    var defendValue: Double? = null

    @SerializedName("dkabio-organ-advise")
    var organAdvise: String? = null

    @SerializedName("dkabio-organ-age")
    var organAgeList: List<OrganItem>? = null

    @SerializedName("dkabio-exe-all")
    var exeAll: Double? = null

    @SerializedName("dkabio-exe-cal")
    var exeCal: Double? = null

    @SerializedName("dkabio-exe-feq")
    var exeFeq: Double? = null

    @SerializedName("dkabio-exe-per")
    var exePer: Double? = null

    @SerializedName("dkabio-exe-reg")
    var exeReg: Double? = null

    @SerializedName("dkabio-exe-div")
    var exeDiv: Double? = null
    //</editor-fold>

    //<editor-fold desc="isNonNull">
    // A value of -1 marks a missing result
    fun isOrganNonNull(): Boolean {
        // Needs more than five entries to count as present, so a null list or one with 0 to 5
        // items gives false, and 6 items gives true; the entries' contents are not checked.
        return (organAgeList?.size ?: 0) > 5
    }

    fun isExeNonNull(): Boolean {
        // The comparison is exact, so only -1.0 itself is treated as missing; a value such as
        // -1.0001 counts as present.
        return exeAll != null && exeAll != -1.0
    }

    fun isDiseaseLevelNonNull(): Boolean {
        return diseaseLevel != null && diseaseLevel != -1.0
    }

    fun isDiseaseValueNonNull(): Boolean {
        return diseaseValue != null && diseaseValue != -1.0
    }

    fun isHealthScoreNonNull(): Boolean {
        return healthScore != null && healthScore != -1.0
    }

    fun isHealthLevelNonNull(): Boolean {
        return healthLevel != null && healthLevel != -1.0
    }

    fun isBmiNonNull(): Boolean {
        return bmiValue != null && bmiValue != -1.0
    }

    fun isBmiLevelNonNull(): Boolean {
        return bmiLevel != null && bmiLevel != -1.0
    }

    /**
     * 三高风险值
     */
    fun isThreeRskNonNull(): Boolean {
        return threeRsk != null && threeRsk != -1.0
    }

    /**
     * 三高风险值级别
     */
    fun isThreeLevelNonNull(): Boolean {
        return threeLevel != null && threeLevel != -1.0
    }

    fun isAgeValueNonNull(): Boolean {
        return ageValue != null && ageValue != -1.0
    }

    fun isAgeLevelNonNull(): Boolean {
        return ageLevel != null && ageLevel != -1.0
    }


    fun isSelfNonNull(): Boolean {
        return selfValue != null && selfValue != -1.0
    }

    fun isSelfLevelNonNull(): Boolean {
        return selfLevel != null && selfLevel != -1.0
    }


    fun isDefendNonNull(): Boolean {
        return defendValue != null && defendValue != -1.0
    }

    fun isDefendLevelNonNull(): Boolean {
        return defendLevel != null && defendLevel != -1.0
    }
    //</editor-fold>

    //<editor-fold desc="text">
    fun getHealthScoreText(): String {
        return if (isHealthScoreNonNull()&&appServ==3) {
            // The "#.#" pattern keeps at most one decimal and drops a trailing zero, using
            // half-even rounding and the default locale's separator: 85.25 gives "85.2" and 80.0
            // gives "80".
            var format = DecimalFormat("#.#")
            format.format(healthScore)

        }else{
            "--"
        }
    }
    fun getAgeText(): String {
        return if (isAgeValueNonNull()) {
            "$ageValue"
        } else "--"
    }
    fun getBmiText(): String {
        return if (isBmiNonNull()) {
            var format = DecimalFormat("#.#")
            format.format(bmiValue)
        } else "--"
    }
    fun getExeText(): String {
        return if (isExeNonNull()) {
            var format = DecimalFormat("#.#")
            format.format(exeAll)
        } else "--"
    }
    fun getThreeHighText(): String {
        return  if (isThreeRskNonNull()) {
            var text= DecimalFormat("#.#").format(threeRsk)
            // A risk that rounds to zero at one decimal, such as 0.04 formatting to "0", is shown
            // as "--", the same as a missing value.
            if (text=="0"){
                "--"
            }else{
                text
            }
        } else "--"
    }
    fun getDefendText(): String {
        return if (isDefendNonNull()) {
           // Keeps two decimals instead of one, so 0.456 shows as "0.46" and 1.5 as "1.5".
           DecimalFormat("#.##").format(defendValue)
        } else "--"
    }

    fun getSelfText(): String {
        return  if (isSelfNonNull()) {
            DecimalFormat("#.#").format(selfValue)
        } else "--"
    }

    fun getDiseaseText(): String {
        return  if (isDiseaseValueNonNull()) {
            DecimalFormat("#.#").format(diseaseValue)
        } else "--"
    }
    //</editor-fold>

    //<editor-fold desc="cor">
    fun getHealthScoreCor(): Int {
        return if (isHealthLevelNonNull()&&appServ==3) {
            // The presence check above means healthLevel is non-null here. roundToInt rounds ties
            // upward, so a level of 2.5 is looked up as 3 under the "dkabio-hs-lvl" key.
            AnalyzeViewModel.getCorDrawableResource("dkabio-hs-lvl", healthLevel!!.roundToInt())
        } else defaultCor
    }

    fun getBmiCor(): Int {
        return if (isBmiLevelNonNull()) {
            AnalyzeViewModel.getCorDrawableResource("dkabio-bmi-lvl", bmiLevel!!.roundToInt())
        } else defaultCor
    }

    fun getThreeHighCor(): Int {
        return if (isThreeLevelNonNull()) {
            // Only threeLevel decides the color, so a color can show while getThreeHighText shows
            // "--" for a zero or missing risk, and the reverse.
            AnalyzeViewModel.getCorDrawableResource("dkabio-th-lvl", threeLevel!!.roundToInt())
        } else defaultCor
    }

    fun getAgeCor(): Int {
        return if (isAgeLevelNonNull()) {
            AnalyzeViewModel.getCorDrawableResource("dkabio-bla-lvl", ageLevel!!.roundToInt())
        } else defaultCor
    }


    fun getSelfCor(): Int {
        return if (isSelfLevelNonNull()) {
            AnalyzeViewModel.getCorDrawableResource("dkabio-sc-lvl", selfLevel!!.roundToInt())
        } else defaultCor
    }

    fun getExeCor(): Int {
        return if (isExeNonNull()) {
            // Exercise has no separate level field, so the rounded exeAll score is passed as the
            // level. Text and color therefore share one presence check: 72.6 is looked up as 73.
            AnalyzeViewModel.getCorDrawableResource("dkabio-exe-all", exeAll!!.roundToInt())
        } else defaultCor
    }

    fun getDefendCor(): Int {
        return if (isDefendLevelNonNull()) {
                // The level is checked separately from defendValue, so the color can appear while
                // the text shows "--", and the reverse.
                AnalyzeViewModel.getCorDrawableResource(
                    "dkabio-imm-lvl",
                    defendLevel!!.roundToInt()
                )
        } else defaultCor
    }

    fun getDiseaseCor(): Int {
        return if (isDiseaseLevelNonNull()) {
            AnalyzeViewModel.getCorDrawableResource("dkabio-dm-lvl", diseaseLevel!!.roundToInt())
        } else defaultCor
    }
    //</editor-fold>

    inner class OrganItem : Serializable {
        /**
         * One entry of organAgeList. Both fields stay null when the JSON omits them, and the class
         * itself adds no checks or formatting for them.
         */
        var name: String? = null
        var value: Double? = null
    }
}
