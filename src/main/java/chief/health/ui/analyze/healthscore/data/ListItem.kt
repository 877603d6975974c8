/*
 * One dated point of a metric's history (HistoryRp.LIST): its date, score and note.
 */
package chief.health.ui.analyze.healthscore.data

import java.io.Serializable

class ListItem(
    var DATE: String = "",
    var SCORE: Float = 0f,
    var MEMO: String = ""
) : Serializable
