/*
 * Holds one exam result as read from JSON, with each field bound to a capitalised key. A missing
 * key leaves null, 0 or 0.0 in place.
 */
package chief.health.ui.record.body.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class A1cTcTgReportDataRp : Serializable {
    @SerializedName("HmcId")
    var hmcId: String? = null

    @SerializedName("ExamDate")
    var examDate: String? = null

    @SerializedName("SubjectCode")
    var subjectCode: Int = 0

    @SerializedName("Results")
    var results: String? = null

    @SerializedName("ResultsValue")
    var resultsValue: Double = 0.0

    @SerializedName("ResultsIndicateThat")
    var resultsIndicateThat: String? = null
}
