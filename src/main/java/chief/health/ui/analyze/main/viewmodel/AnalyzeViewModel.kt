/*
 * Gives the analysis screen today's step total and the analysis result from the repository, both
 * as RxJava Singles. It also maps a metric code and level to a header drawable, a corner drawable
 * or an ARGB color. getTodayStep builds today's window through getTodayStartEndMillisTimeToPair,
 * formats both ends as dates and asks for daily totals with details. The companion lookups hold no
 * state and share the same code strings and level scales. Unknown codes or levels fall back to -1
 * for headers and to gray for the other two.
 */
package chief.health.ui.analyze.main.viewmodel

import android.app.Application
import android.graphics.Color

import chief.health.R
import chief.health.manager.DateTimeManager
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.data.DataaAnaResultRp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.record.sport.data.DailyStepRp

import io.reactivex.rxjava3.core.Single

import java.util.Calendar

/**
 * Built with the repository, preference manager and application. The companion lookups need no
 * instance, so any code that has a metric code and level can call them.
 */
class AnalyzeViewModel(
    val repository: RepositoryImp, val preferManager: PreferManager, val myApplication: Application
) : BaseViewModel(myApplication) {
    fun getTodayStep(): Single<Int> {
        // Both ends fall on today's local date, so with the yyyy-MM-dd pattern the two parameters
        // name the same day.
        val timeToPair = getTodayStartEndMillisTimeToPair()
        val map: HashMap<String, String> = hashMapOf()
        map["StartDate"] = DateTimeManager.getTimeString(timeToPair.first, "yyyy-MM-dd")
        map["EndDate"] = DateTimeManager.getTimeString(timeToPair.second, "yyyy-MM-dd")
        // Sent as the string "true" because the query map holds only strings.
        map["ContainsDetails"] = "true"
        return repository.gettotaldailysteps(map).map {
            // A successful response's body is read as a map and its Data entry is cast to
            // DailyStepRp. A null body or a Data value of another type throws inside map, and the
            // Single then errors.
            if (it.isSuccessful) {
                (it.body()!!["Data"] as DailyStepRp).total
            } else {
                // An unsuccessful HTTP response is reported as 0 steps rather than as an error.
                // Failures before any response arrives still reach the subscriber as Single
                // errors.
                0
            }
        }
    }

    /**
     * 获取当前的开始和结束时间戳
     */
    fun getTodayStartEndMillisTimeToPair(): Pair<Long, Long> {
        // Starts from the current instant in the default time zone, and milliseconds are not
        // reset. At 14:30:12.345 the pair is 00:00:00.345 to 23:59:59.345 of today.
        val todayCalendar = Calendar.getInstance()
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0)
        todayCalendar.set(Calendar.MINUTE, 0)
        todayCalendar.set(Calendar.SECOND, 0)
        // Read before the same calendar is moved to the end of the day, because the later set
        // calls overwrite these fields.
        val start = todayCalendar.timeInMillis
        todayCalendar.set(Calendar.HOUR_OF_DAY, 23)
        todayCalendar.set(Calendar.MINUTE, 59)
        todayCalendar.set(Calendar.SECOND, 59)
        val end = todayCalendar.timeInMillis
        return Pair(start, end)
    }

    /**
     * Returns the repository's Single unchanged, so its errors and threading are whatever the
     * repository gives.
     */
    fun getDatas(): Single<DataaAnaResultRp> {
        return repository.dataaresult()
    }

    companion object {
        /**
         * Color.GRAY is a compile-time constant, so this can be const. The parsed colors below are
         * computed once when the companion initializes and are opaque ARGB ints.
         */
        const val lightColorGray = Color.GRAY
        val lightColorGreenDark: Int = Color.parseColor("#508019")
        val lightColorGreen: Int = Color.parseColor("#91D24A")
        val lightColorYellow: Int = Color.parseColor("#FAD942")
        val lightColorOrange: Int = Color.parseColor("#F68626")
        val lightColorPink: Int = Color.parseColor("#FE6E8C")
        val lightColorRed: Int = Color.parseColor("#CB3340")
        val lightColorRedDark: Int = Color.parseColor("#9C2532")
        val lightColorPurple: Int = Color.parseColor("#8610E4")
        /**
         * Maps a metric code and level to a header drawable id. A null or unknown code, or a level
         * outside that code's scale, returns -1, which is not a resource id, so callers must check
         * for it. For example, ("dkabio-imm-lvl", 4) gives -1.
         */
        fun getHeaderDrawableResource(currentCode: String?, lvl: Int): Int {
            var background = -1
            when (currentCode) {
                "dkabio-bla-lvl" -> background = when (lvl) {
                    1 -> R.drawable.header_body_green
                    2 -> R.drawable.header_defend_green
                    3 -> R.drawable.header_bmi_yellow
                    4 -> R.drawable.header_self_orange
                    5 -> R.drawable.header_bmi_red
                    6 -> R.drawable.header_bmi_purple
                    else -> -1
                }

                "dkabio-bmi-lvl" -> background = when (lvl) {
                    // Levels 3 and 4 share the orange header, so this scale shows five backgrounds
                    // over six levels.
                    1 -> R.drawable.header_bmi_green
                    2 -> R.drawable.header_bmi_yellow
                    3 -> R.drawable.header_self_orange
                    4 -> R.drawable.header_self_orange
                    5 -> R.drawable.header_bmi_red
                    6 -> R.drawable.header_bmi_purple
                    else -> -1
                }

                "dkabio-imm-lvl" -> background = when (lvl) {
                    // This code and dkabio-dm-lvl use three levels, and dkabio-hs-lvl uses four;
                    // any higher level gives -1.
                    1 -> R.drawable.header_body_green
                    2 -> R.drawable.header_bmi_yellow
                    3 -> R.drawable.header_bmi_red
                    else -> -1
                }

                "dkabio-dm-lvl" -> background = when (lvl) {
                    1 -> R.drawable.header_body_green
                    2 -> R.drawable.header_bmi_yellow
                    3 -> R.drawable.header_bmi_red
                    else -> -1
                }

                "dkabio-hs-lvl" -> background = when (lvl) {
                    1 -> R.drawable.header_bmi_green
                    2 -> R.drawable.header_bmi_yellow
                    3 -> R.drawable.header_bmi_red
                    4 -> R.drawable.header_bmi_purple
                    else -> -1
                }

                "dkabio-sc-lvl" -> background = when (lvl) {
                    1 -> R.drawable.header_body_green
                    2 -> R.drawable.header_defend_green
                    3 -> R.drawable.header_bmi_yellow
                    4 -> R.drawable.header_bmi_orange
                    5 -> R.drawable.header_bmi_red
                    6 -> R.drawable.header_bmi_purple
                    else -> -1
                }

                "dkabio-th-lvl" -> background = when (lvl) {
                    // This code accepts levels 1 to 13, with several levels sharing a drawable; 0
                    // or 14 give -1.
                    1 -> R.drawable.header_body_green
                    2 -> R.drawable.header_defend_green
                    3 -> R.drawable.header_bmi_yellow
                    4 -> R.drawable.header_self_orange
                    5 -> R.drawable.header_three_pink
                    6, 7 -> R.drawable.header_bmi_red
                    8, 9 -> R.drawable.header_three_red
                    10, 11, 12, 13 -> R.drawable.header_bmi_purple
                    else -> -1
                }

                "dkabio-exe-all" -> background = if (lvl == -1) {
                    // For this code lvl is compared against thresholds instead of matched to fixed
                    // levels. -1 gets green, below 34 red, 34 to 66 yellow and 67 and above green,
                    // so 50 gives header_bmi_yellow.
                    R.drawable.header_body_green
                } else if (lvl < 34) {
                    R.drawable.header_bmi_red
                } else if (lvl < 67) {
                    R.drawable.header_bmi_yellow
                } else {
                    R.drawable.header_body_green
                }
            }
            return background
        }

        /**
         * Uses the same codes and level scales as getHeaderDrawableResource but returns corner
         * drawables. The fallback is gray_cor instead of -1, so every input returns a drawable id.
         */
        fun getCorDrawableResource(currentCode: String?, lvl: Int): Int {
            var background = R.drawable.gray_cor
            when (currentCode) {
                "dkabio-bla-lvl" -> background = when (lvl) {
                    1 -> R.drawable.cor_darkgreen
                    2 -> R.drawable.cor_green
                    3 -> R.drawable.cor_yellow
                    4 -> R.drawable.cor_orange
                    5 -> R.drawable.cor_red
                    6 -> R.drawable.cor_purple
                    else -> R.drawable.gray_cor
                }

                "dkabio-bmi-lvl" -> background = when (lvl) {
                    1 -> R.drawable.cor_green
                    2 -> R.drawable.cor_yellow
                    3 -> R.drawable.cor_orange
                    4 -> R.drawable.cor_orange
                    5 -> R.drawable.cor_red
                    6 -> R.drawable.cor_purple
                    else -> R.drawable.gray_cor
                }

                "dkabio-imm-lvl" -> background = when (lvl) {
                    1 -> R.drawable.cor_darkgreen
                    2 -> R.drawable.cor_yellow
                    3 -> R.drawable.cor_red

                    else -> R.drawable.gray_cor
                }

                "dkabio-dm-lvl" -> background = when (lvl) {
                    1 -> R.drawable.cor_darkgreen
                    2 -> R.drawable.cor_yellow
                    3 -> R.drawable.cor_red

                    else -> R.drawable.gray_cor
                }

                "dkabio-hs-lvl" -> background = when (lvl) {
                    1 -> R.drawable.cor_green
                    2 -> R.drawable.cor_yellow
                    3 -> R.drawable.cor_red
                    4 -> R.drawable.cor_purple
                    else -> R.drawable.gray_cor
                }

                "dkabio-sc-lvl" -> background = when (lvl) {
                    1 -> R.drawable.cor_darkgreen
                    2 -> R.drawable.cor_green
                    3 -> R.drawable.cor_yellow
                    4 -> R.drawable.cor_orange
                    5 -> R.drawable.cor_red
                    6 -> R.drawable.cor_purple
                    else -> R.drawable.gray_cor
                }

                "dkabio-th-lvl" -> background = when (lvl) {
                    1 -> R.drawable.cor_darkgreen
                    2 -> R.drawable.cor_green
                    3 -> R.drawable.cor_yellow
                    4 -> R.drawable.cor_orange
                    5 -> R.drawable.cor_pink
                    // As in the header table, levels 6–7 and 8–9 share colors, and only 1 to 13
                    // get one.
                    6, 7 -> R.drawable.cor_red
                    8, 9 -> R.drawable.cor_darkred
                    10, 11, 12, 13 -> R.drawable.cor_purple
                    else -> R.drawable.gray_cor
                }

                "dkabio-exe-all" -> background = if (lvl == -1) {
                    // Here -1 gives gray, while the header table gives green for the same input.
                    // 33 maps to red, 34 to yellow and 67 to dark green.
                    R.drawable.gray_cor
                } else if (lvl < 34) {
                    R.drawable.cor_red
                } else if (lvl < 67) {
                    R.drawable.cor_yellow
                } else {
                    R.drawable.cor_darkgreen
                }
            }
            return background
        }

        /**
         * Returns an ARGB color int for the same codes and levels and defaults to gray.
         * dkabio-dm-lvl shares the dkabio-imm-lvl branch.
         */
        fun getColor(currentCode: String?, lvl: Int): Int {
            var background: Int = lightColorGray
            when (currentCode) {
                "dkabio-bla-lvl" -> background = when (lvl) {
                    1 -> lightColorGreenDark
                    2 -> lightColorGreen
                    3 -> lightColorYellow
                    4 -> lightColorOrange
                    5 -> lightColorRed
                    6 -> lightColorPurple
                    else -> lightColorGray
                }

                "dkabio-bmi-lvl" -> background = when (lvl) {
                    1 -> lightColorGreen
                    2 -> lightColorYellow
                    3 -> lightColorOrange
                    4 -> lightColorOrange
                    5 -> lightColorRed
                    6 -> lightColorPurple
                    else -> lightColorGray
                }

                "dkabio-imm-lvl", "dkabio-dm-lvl" -> background = when (lvl) {
                    1 -> lightColorGreenDark
                    2 -> lightColorYellow
                    3 -> lightColorRed

                    else -> lightColorGray
                }

                "dkabio-hs-lvl" -> background = when (lvl) {
                    1 -> lightColorGreenDark
                    2 -> lightColorYellow
                    3 -> lightColorRed
                    4 -> lightColorPurple
                    else -> lightColorGray
                }

                "dkabio-sc-lvl" -> background = when (lvl) {
                    1 -> lightColorGreenDark
                    2 -> lightColorGreen
                    3 -> lightColorYellow
                    4 -> lightColorOrange
                    5 -> lightColorRed
                    6 -> lightColorPurple
                    else -> lightColorGray
                }

                "dkabio-th-lvl" -> background = when (lvl) {
                    1 -> lightColorGreenDark
                    2 -> lightColorGreen
                    3 -> lightColorYellow
                    4 -> lightColorOrange
                    5 -> lightColorPink
                    6, 7 -> lightColorRed
                    8, 9 -> lightColorRedDark
                    10, 11, 12, 13 -> lightColorPurple
                    else -> lightColorGray
                }

                "dkabio-exe-all" -> if (lvl == -1) {
                    // -1 shows gray. Otherwise the thresholds match the drawable tables: below 34
                    // red, 34 to 66 yellow, 67 and up dark green.
                    background = lightColorGray
                } else background = if (lvl < 34) {
                    lightColorRed
                } else if (lvl < 67) {
                    lightColorYellow
                } else {
                    lightColorGreenDark
                }
            }
            return background
        }
    }
}
