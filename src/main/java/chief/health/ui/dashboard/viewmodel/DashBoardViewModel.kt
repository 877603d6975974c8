/*
 * Builds the data behind the dashboard screen from the repository and from the member data held by
 * preferManager. toAnaList turns a simplified analysis response into six display tiles, and
 * getLightAndHealthScore turns the full analysis result into traffic-light entries plus an
 * optional health-score result. getQ_type picks which questionnaire to offer from the member's
 * stored preferences. Most methods return an unsubscribed Single, so the caller chooses the
 * threads and owns the subscription. getapppromos is the exception: it subscribes itself, writes
 * the Compose state fields that the UI observes, and registers its disposable in
 * compositeDisposable.
 */
package chief.health.ui.dashboard.viewmodel

import android.app.Application
import android.graphics.Color
import android.text.SpannableString
import android.util.Pair

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import chief.health.extension.createJsonBody
import chief.health.manager.DateTimeManager
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.data.DataaAnaResultRp
import chief.health.ui.analyze.main.viewmodel.AnalyzeViewModel
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.auth.data.PreferenceData
import chief.health.ui.base.BaseViewModel
import chief.health.ui.dashboard.data.AnaItem
import chief.health.ui.dashboard.data.EasyRp
import chief.health.ui.dashboard.data.LightData
import chief.health.ui.dashboard.data.TargetStatusDataRp

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import java.text.DecimalFormat
import java.util.Calendar
import java.util.HashMap

import kotlin.math.roundToInt

class DashBoardViewModel(
        val repository: RepositoryImp,
        val preferManager: PreferManager,
        val myApplication: Application) : BaseViewModel(myApplication) {

    /**
     * Compose state: set true only when the promo request succeeds and false when it fails, so a
     * dialog bound to it opens only after html has content.
     */
    var isShowChtWebDialog by mutableStateOf(false)
    /**
     * Holds the promo content from the last successful getapppromos call; it stays null until then
     * and is not cleared when a later request fails.
     */
    var html by mutableStateOf<String?>(null)

    companion object {

        // Tiles are addressed by fixed index below (0 score, 1 BMI, 2 exercise, 3 age, 4 risk, 5
        // immunity), so titleList order must not change. Values and tints are filled first, then
        // service blanking overrides them, then text color is chosen from the final tint.
        fun toAnaList(easyRp: EasyRp, infoData: MemberRp): List<AnaItem> {

            val result = mutableListOf<AnaItem>()
            val titleList = arrayOf("健康\n分數", "BMI", "運動\n達成率", "身體\n年齡", "三高\n風險", "免疫\n力")
            // Formats to at most one decimal and drops a trailing zero: 23.46 becomes "23.5" and
            // 24.0 becomes "24".
            val decimalFormat = DecimalFormat("#.#")

            for (index in titleList.indices) {
                result.add(AnaItem().apply {title=titleList[index] })
            }

            // The score tile is filled only when appServ is 3; otherwise it keeps AnaItem's
            // default value and tint.
            if (easyRp.appServ == 3) {
                if (easyRp.isHealthScoreNonNull()) {
                    result[0].value = SpannableString(decimalFormat.format(easyRp.healthscore))
                }
                if (easyRp.healthscoreLevel != null) {
                    result[0].bgTint = AnalyzeViewModel.getColor("dkabio-hs-lvl", easyRp.healthscoreLevel!!)
                }
            }

            if (easyRp.isBmiNonNull()) {
                result[1].value = SpannableString(decimalFormat.format(easyRp.bmi))
            }
            if (easyRp.isBmiLevelNonNull()) {
                result[1].bgTint = AnalyzeViewModel.getColor("dkabio-bmi-lvl", easyRp.bmiLevel!!)
            }

            if (easyRp.isExeNonNull()) {
                result[2].value = SpannableString("${decimalFormat.format(easyRp.exe_all)}%")
                // The text keeps one decimal but the color lookup uses the rounded value, e.g.
                // 74.6 shows "74.6%" and looks up level 75.
                result[2].bgTint = AnalyzeViewModel.getColor("dkabio-exe-all", Math.round(easyRp.exe_all!!).toInt())
            }

            if (easyRp.isAgeValueNonNull()) {
                // Age is shown as a whole number: 41.5 rounds to "42".
                result[3].value = SpannableString("${Math.round(easyRp.ageValue!!)}")
            }
            if (easyRp.isAgeLevelNonNull()) {
                result[3].bgTint = AnalyzeViewModel.getColor("dkabio-bla-lvl", easyRp.ageLevel!!)
            }

            if (easyRp.isThreeNonNull()) {
                result[4].value = SpannableString("${decimalFormat.format(easyRp.three)}%")
                // A risk that formats to "0", such as 0.04, shows "-" instead of "0%".
                if (decimalFormat.format(easyRp.three) == "0") {
                    result[4].value = SpannableString("-")
                }
            }

            if (easyRp.isThreeLevelNonNull()) {
                result[4].bgTint = AnalyzeViewModel.getColor("dkabio-th-lvl", easyRp.threeLevel!!)
            }

            if (easyRp.isDefendNonNull()) {
                result[5].value = SpannableString(decimalFormat.format(easyRp.defend))
            }
            if (easyRp.isDefendLevelNonNull()) {
                result[5].bgTint = AnalyzeViewModel.getColor("dkabio-imm-lvl", easyRp.defendLevel!!)
            }

            // Any default service code missing from the member's codes, or every code when
            // lightServicesCode is null, blanks its tile to "-" and gray. This overwrites values
            // set above, so it must run after them. Tile 0 is never blanked here.
            val lightList = PreferenceData.defaultAllServiceCodes
            val shadowServicesCode = infoData.lightServicesCode
            for (item in lightList) {
                var isContain = false
                if (shadowServicesCode != null) {
                    for (codeI in shadowServicesCode.indices) {
                        if (shadowServicesCode[codeI] == item) {
                            isContain = true
                            break
                        }
                    }
                }
                if (!isContain) {
                    when (item) {
                        "5040102" -> {
                            result[1].value = SpannableString("-")
                            result[1].bgTint = Color.GRAY
                        }
                        "5040103" -> {
                            result[3].value = SpannableString("-")
                            result[3].bgTint = Color.GRAY
                        }
                        "5040106" -> {
                            result[5].value = SpannableString("-")
                            result[5].bgTint = Color.GRAY
                        }
                        "5040108" -> {
                            result[2].value = SpannableString("-")
                            result[2].bgTint = Color.GRAY
                        }
                        "5040104" -> {
                            result[4].value = SpannableString("-")
                            result[4].bgTint = Color.GRAY
                        }
                    }
                }
            }

            // Runs last so it sees the final tint. Only tiles tinted
            // AnalyzeViewModel.lightColorRed get white text; gray tiles keep their default text
            // color.
            for (i in 0 until 6) {
                if (result[i].bgTint == AnalyzeViewModel.lightColorRed) {
                    result[i].textColor = Color.WHITE
                }
            }

            return result
        }

        // Return values of getQ_type.
        const val Q_NONE = 0
        const val Q_ONLINELIFE = 1
        const val Q_DEFEND = 2
    }

    /**
     * Sends no request until the "STARTGUIDE_HOME" guide is marked read. Results are delivered on
     * the main thread because they write Compose state.
     */
    fun getapppromos() {
        if (!preferManager.isGuideReaded("STARTGUIDE_HOME")) return
        repository.getapppromos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    it.printStackTrace()
                    isShowChtWebDialog = false
                }, onSuccess = {
                    isShowChtWebDialog = true
                    html = it
                }).addTo(compositeDisposable)
    }

    /**
     * Lights follow the order of the member's service codes, and unknown codes are skipped. A
     * missing level gives Color.GRAY. Present levels are rounded with roundToInt, e.g. 2.5 becomes
     * 3. No schedulers are set here.
     */
    fun getLightAndHealthScore(): Single<Pair<MutableList<LightData>, DataaAnaResultRp?>> {
        return repository.dataaresult()
                .map { results ->
                    val lightDataList = mutableListOf<LightData>()
                    // Member data is read when the result arrives, not when this method is called,
                    // so it must be stored by then.
                    val shadowServicesCode = preferManager.getMemberData()!!.lightServicesCode
                    if (shadowServicesCode != null) {
                        for (value in shadowServicesCode) {
                            when (value) {
                                "5040102" -> {
                                    lightDataList.add(LightData("dkabio-bmi-lvl",
                                            if (results.isBmiLevelNonNull()) {
                                                AnalyzeViewModel.getColor("dkabio-bmi-lvl", results.bmiLevel!!.roundToInt())
                                            } else {
                                                Color.GRAY
                                            }, "BMI"))
                                }

                                "5040103" -> {
                                    lightDataList.add(LightData("dkabio-bla-lvl",
                                            if (results.isAgeLevelNonNull()) {
                                                AnalyzeViewModel.getColor("dkabio-bla-lvl", results.ageLevel!!.roundToInt())
                                            } else {
                                                Color.GRAY
                                            }, "身體年齡"))
                                }

                                "5040104" -> {
                                    lightDataList.add(LightData("dkabio-th-lvl",
                                            if (results.isThreeLevelNonNull()) {
                                                AnalyzeViewModel.getColor("dkabio-th-lvl", results.threeLevel!!.roundToInt())
                                            } else {
                                                Color.GRAY
                                            }, "三高風險"))
                                }

                                "5040106" -> {
                                    lightDataList.add(LightData("dkabio-imm-lvl",
                                            if (results.isDefendLevelNonNull()) {
                                                AnalyzeViewModel.getColor("dkabio-imm-lvl", results.defendLevel!!.roundToInt())
                                            } else {
                                                Color.GRAY
                                            }, "免疫力\n指數"))
                                }

                                "5040108" -> {
                                    lightDataList.add(LightData("dkabio-exe-all",
                                            if (results.isExeNonNull()) {

                                                AnalyzeViewModel.getColor("dkabio-exe-all", results.exeAll!!.roundToInt())
                                            } else {
                                                Color.GRAY
                                            }, "運動\n達成率"))
                                }
                            }
                        }
                    }

                    // The result is passed on only when a health score exists, appServ is 3 and
                    // the score is above 0. A score of 0.0 yields null, so the caller can hide the
                    // score.
                    if (!results.isHealthScoreNonNull() || results.appServ != 3 || !((results.healthScore as Double) > 0.0)) {
                        return@map Pair(lightDataList, null)
                    }
                    return@map Pair(lightDataList, results)
                }
    }

    /**
     * 依會員的問卷填寫時間與服務代碼決定問卷類型
     * */
    fun getQ_type(): Int {
        // If both lv1 and lv2 times are stored, the result is Q_NONE. If lv1 is missing, the
        // result is Q_ONLINELIFE even when lv2 exists. If only lv1 exists, the result is Q_DEFEND
        // when the service codes include "5040106", otherwise Q_NONE.
        val memberData = preferManager.getMemberData()!!
        if (memberData.getPreferenceItem("dataa_last_qr_time_lv1") != null && memberData.getPreferenceItem("dataa_last_qr_time_lv2") != null) return Q_NONE
        if (memberData.getPreferenceItem("dataa_last_qr_time_lv1") == null) return Q_ONLINELIFE
        if (memberData.getPreferenceItem("dataa_last_qr_time_lv2") == null) {
            var isDefend = false
            val servicesCode = memberData.lightServicesCode
            if (servicesCode != null) {
                for (item in servicesCode) {
                    if (item == "5040106") {
                        isDefend = true
                        break
                    }
                }
            }
            if (isDefend) return Q_DEFEND
            return Q_NONE
        }
        return Q_NONE
    }

    /**
     * The hour from the device calendar selects TimeOfDay: 4–10 gives "1", 11–17 gives "3", and
     * 18–23 and 0–3 give "4"; at 03:30 the hour is 3, so "4" is sent.
     */
    fun getGreeting(): Single<String> {
        val parameter= HashMap<String, String>()

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        if (hour >= 4 && hour < 11) {
            //早安
            parameter["TimeOfDay"]="1"
        } else if (hour >= 11 && hour < 18) {
            //午安
            parameter["TimeOfDay"]="3"
        } else {
            //晚安
            parameter["TimeOfDay"]="4"
        }
        return repository.getgreeting(parameter)
    }

    fun targetCheck(): Single<TargetStatusDataRp>  {
        val parameter = HashMap<String, String>()
        // The date is formatted from the current time at call time, so a Single built just before
        // midnight queries the earlier day.
        parameter["Date"] = DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd")

        return repository.getdailytargetstatus(parameter)
    }

    fun simpleview(): Single<EasyRp> {
        // The request body is an empty JSON object.
        return repository.simpleview(createJsonBody("{}"))
    }
}
