/*
 * Builds requests for body-index and lab-inspection data and passes them to the repository,
 * returning its RxJava Singles unchanged so callers subscribe and choose threading. getReport
 * turns epoch-millisecond bounds into day strings in a query map. add assembles a nested JSON
 * payload with a single SUB_DATA entry and posts it as a JSON request body.
 */
package chief.health.ui.record.body.viewmodel

import android.app.Application
import android.util.Log

import chief.health.extension.createJsonBody
import chief.health.manager.DateTimeManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.record.body.data.A1cTcTgReportDataRp
import chief.health.ui.record.body.data.BodyIndexDataRp

import io.reactivex.rxjava3.core.Single

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RecordBodyViewModel (
    val repository: RepositoryImp,
    application: Application
)  : BaseViewModel (application) {

    fun getBodyIndex(): Single<BodyIndexDataRp> {
        return repository.getbodyindex()
    }

    /**
     * startDate and endDate are formatted with a day-only pattern, so any time of day is dropped
     * from the query; subjectCode is sent as its decimal string.
     */
    fun getReport(startDate:Long, endDate:Long, subjectCode:Int): Single<MutableList<A1cTcTgReportDataRp>> {
        val inspectionReportQueryRp = HashMap<String, String>()
        inspectionReportQueryRp["StartDate"] = DateTimeManager.getTimeString(startDate, "yyyy-MM-dd")
        inspectionReportQueryRp["EndDate"] = DateTimeManager.getTimeString(endDate, "yyyy-MM-dd")
        inspectionReportQueryRp["SubjectCode"] = subjectCode.toString()

        return repository.getinspectionreportsubhx(inspectionReportQueryRp).map { it.toMutableList() }
    }

    fun add(hmcid: String, examdate: String, subjectcode: String?, resultvalue: Double, results: String, resultindicates: String): Single<Boolean> {
        var addinspectionreportdata = JSONObject()
        try {
            addinspectionreportdata.put("HMC_ID", hmcid)
            addinspectionreportdata.put("EXAM_DATE", examdate)

            var subdata = JSONObject()
            subdata.put("SUBJECT_CODE", subjectcode)
            subdata.put("RESULTS_VALUE", resultvalue)
            subdata.put("RESULTS", results)
            subdata.put("RESULTS_INDICATE_THAT", resultindicates)


            var subDatas = JSONArray()
            subDatas.put(subdata)

            // DATA is always an empty object; the measurement travels only in the one-element
            // SUB_DATA array.
            addinspectionreportdata.put("DATA", JSONObject())
            addinspectionreportdata.put("SUB_DATA", subDatas)
        } catch (e: JSONException) {
            Log.v("QQQ", "exception")
        }
        // A JSONException is only logged, and the object is then serialized and sent with whatever
        // fields it holds at that point.
        val body = addinspectionreportdata.toString().createJsonBody()
        return repository.addinspectionreportdata(body)
    }
}
