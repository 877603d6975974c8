/*
 * Rewrites every record's UTC dateTime to local text in place, then reads the first record as the
 * latest reading. It returns that reading's systolic value, diastolic value and labelled time as
 * three strings. Because the records themselves are changed, later steps that hold the same
 * objects see local times rather than the original UTC strings.
 */
package chief.health.ui.community.family.icare.viewmodel

import chief.health.manager.DateTimeManager
import chief.health.ui.record.bp.data.BloodPressureDataRp
import io.reactivex.rxjava3.functions.Function

/**
 * 把每筆 dateTime 就地改寫成當地時間，並回傳最新一筆的收縮壓、舒張壓與發生時間。
 */
object BpLatestSummary : Function<List<BloodPressureDataRp>, Array<String>> {

    override fun apply(datas: List<BloodPressureDataRp>): Array<String> {
        var latest_sbp: String = "-"
        var latest_dbp: String = "-"
        var latest_date: String = "-"

        // Every record is converted, not only the first. The output pattern ends in a space, and
        // that space carries into the returned date string.
        for (i in 0..datas.size - 1) {
            val date: String = datas.get(i).dateTime!!
            val convertDate: String = DateTimeManager.utcToLocal(
                date,
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyy-MM-dd HH:mm:ss "
            )
            datas.get(i).dateTime = convertDate
        }

        val result = when {
            // An empty list, or a first record without a positive systolic value, yields the all
            // "-" array.
            datas.size > 0 && datas.get(0).sbp != null && datas.get(0).sbp!!.toFloat() > 0f -> {
                latest_sbp = "${datas.get(0).sbp!!}"
                latest_dbp = datas.get(0).dbp
                latest_date = "發生於 ${datas.get(0).dateTime}"
                arrayOf(latest_sbp, latest_dbp, latest_date)
            }
            else -> {
                arrayOf(latest_sbp, latest_dbp, latest_date)
            }
        }
        return result
    }
}
