/*
 * Fills an empty BMI history with a single point built from the first BMI record, and passes a
 * non-empty history through untouched. It runs as an RxJava Function3 zipper, so it is called once
 * per emitted triple. The historyRp object it receives is mutated and returned as the same object,
 * so anything else holding it sees the new values.
 */
package chief.health.ui.community.family.icare.viewmodel

import chief.health.manager.DateTimeManager
import chief.health.ui.analyze.data.DataaAnaResultRp
import chief.health.ui.analyze.healthscore.data.HistoryRp
import chief.health.ui.analyze.healthscore.data.ListItem
import chief.health.ui.record.bmi.data.BodyMassDataRp
import io.reactivex.rxjava3.functions.Function3

/**
 * BMI 歷史沒有資料時，以最新一筆 BMI 補成單筆歷史（直接改寫並回傳 historyRp）。
 */
object BmiHistoryMerger :
    Function3<DataaAnaResultRp, List<BodyMassDataRp>, HistoryRp, HistoryRp> {

    override fun apply(
        dataresult: DataaAnaResultRp,
        bmis: List<BodyMassDataRp>,
        historyRp: HistoryRp
    ): HistoryRp {
        // Only an empty LIST with at least one BMI record triggers the fill. That first record
        // must have a non-null dateTime and BMI, or the !! operators throw.
        if (historyRp.LIST.size == 0 && bmis.isNotEmpty()) {
            var listItem: ListItem
            val last_time: String = DateTimeManager.utcToLocal(
                bmis.get(0).dateTime!!,
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                "yyyy-MM-dd"
            )
            val last_bmi = bmis.get(0).BMI!!.toDouble()
            // A fresh list replaces the old one before the add, so the history ends with exactly
            // one item.
            historyRp.LIST = ArrayList()
            listItem = ListItem(last_time, bmis.get(0).BMI!!.toFloat(), MEMO = "")
            historyRp.LIST.add(listItem)
            historyRp.LAST_DATE = last_time
            // With a single point, max, min, now and last are all the same value; for example, BMI
            // 22.5 sets all four to 22.5.
            historyRp.MAX_VAL = last_bmi
            historyRp.MIN_VAL = last_bmi
            historyRp.NOW_VAL = last_bmi
            historyRp.LAST_VAL = last_bmi
        }
        return historyRp
    }
}
