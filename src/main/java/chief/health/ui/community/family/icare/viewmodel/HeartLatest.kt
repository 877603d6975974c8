/*
 * Works like BpLatestSummary, but for heart rate: every record's dateTime is rewritten in place to
 * local text with a trailing space, and the first record is then read as the latest. Unlike the
 * blood pressure version, no value check is made, so any first record is reported. An empty list
 * gives ("-", "-").
 */
package chief.health.ui.community.family.icare.viewmodel

import chief.health.manager.DateTimeManager
import chief.health.ui.record.bp.data.HeartRateDataRp
import io.reactivex.rxjava3.functions.Function
import kotlin.Pair

/**
 * 把每筆 dateTime 就地改寫成當地時間，並回傳最新一筆的心率與時間。
 */
object HeartLatest : Function<List<HeartRateDataRp>, kotlin.Pair<String, String>> {

    override fun apply(datas: List<HeartRateDataRp>): kotlin.Pair<String, String> {
        for (i in 0..datas.size - 1) {
            val date: String = datas.get(i).dateTime
            val convertDate: String = DateTimeManager.utcToLocal(
                date,
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyy-MM-dd HH:mm:ss "
            )
            datas.get(i).dateTime = convertDate
        }
        return when {
            datas.size > 0 -> Pair(
                "${datas.get(0).heartRate}",
                datas.get(0).dateTime
            )
            else -> Pair("-", "-")
        }
    }
}
