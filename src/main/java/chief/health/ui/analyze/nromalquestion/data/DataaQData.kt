package chief.health.ui.analyze.nromalquestion.data

import java.io.Serializable

/** One questionnaire question as the server sends it; answer holds what the member filled in. */
data class DataaQData(
    var q_number: String = "",
    var title: String = "",
    var type: String = "",
    var category: String = "",
    var marker_tc: String = "",
    var answer: Any? = null,
    var option: MutableList<DataaOption>? = null,
    var limit: List<Limit>? = null
) : Serializable {
    /** A "min" or "max" bound of a numeric answer. */
    data class Limit(var type: String = "", var value: Int = 0) : Serializable
}

/** One choice of a question; "NONE" excludes the other choices. */
data class DataaOption(
    var value: String = "",
    var text: String = "",
    var isSelected: Boolean = false
) : Serializable
