/*
 * The history of one health-score metric as gethistory returns it: the latest, highest, lowest and
 * current values and the dated points behind them.
 */
package chief.health.ui.analyze.healthscore.data

import java.io.Serializable

class HistoryRp(
    var LAST_DATE: String = "",
    var LAST_VAL: Double = 0.0,
    var MAX_VAL: Double = 0.0,
    var MIN_VAL: Double = 0.0,
    var NOW_VAL: Double = 0.0,
    var LIST: MutableList<ListItem> = mutableListOf()
) : Serializable
