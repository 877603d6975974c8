/*
 * View model of the health questionnaire (LV1-LV3): loads a level's questions (dataasurvey) and
 * sends the filled answers (dataaupload) for DataaQFillDia.
 */
package chief.health.ui.analyze.nromalquestion.viewmodel

import android.app.Application
import chief.health.extension.createJsonBody
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.nromalquestion.data.DataaQData
import chief.health.ui.base.BaseViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.core.Single

class DataaQViewModel(val repository: RepositoryImp, val preferManager: PreferManager, myApplication: Application) : BaseViewModel(myApplication) {

    /** The questions of one level ("LV1".."LV3"), from the reply's Data entry. */
    fun getQuestions(surveyType: String): Single<List<DataaQData>> {
        val para = HashMap<String, String>()
        para["SurveyType"] = surveyType
        return repository.getNormalQuestion(para).map {
            val gson = Gson()
            gson.fromJson<List<DataaQData>>(gson.toJsonTree(it["Data"]), object : TypeToken<List<DataaQData>>() {}.type)
        }
    }

    /** Sends each question's answer (the chosen option values for option questions); orderNo is empty outside a rapid-test order. */
    fun fillQuestions(surveyType: String, orderNo: String, questions: List<DataaQData>): Single<Boolean> {
        val answers = questions.map { q ->
            mapOf("q_number" to q.q_number, "answer" to (q.option?.takeIf { it.isNotEmpty() }?.filter { it.isSelected }?.map { it.value } ?: q.answer))
        }
        val body = mapOf("SurveyType" to surveyType, "OrderNo" to orderNo, "Answers" to answers)
        return repository.fillNormalQuestion(createJsonBody(Gson().toJson(body)))
    }
}
