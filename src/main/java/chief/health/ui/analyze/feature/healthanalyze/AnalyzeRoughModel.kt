/*
 * Loads the member's health analysis summary and exposes it to the UI through state flows.
 * getResults sends chief_id to the repository and rebuilds the response's result map with a fixed
 * set of six keys. It copies server fields into each key where the server has them, so the UI
 * always gets all six entries. The loading flag starts true, turns true on subscription and false
 * when the request ends either way. Errors are only printed and leave data unchanged.
 */
package chief.health.ui.analyze.feature.healthanalyze

import android.app.Application
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.feature.healthanalyze.data.AnalyzeRoughRp
import chief.health.ui.base.BaseViewModel
import com.google.gson.JsonObject
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 分析粗略結果 ViewModel。
 *
 * 負責從儲存庫取得分析粗略結果資料，並管理載入狀態。
 *
 * @property repository 資料儲存庫，用於發送網路請求。
 * @property preferManager 偏好設定管理器，用於取得使用者資料。
 * @property myApplication 應用程式 Context。
 */
class AnalyzeRoughModel(
  val repository: RepositoryImp,
  val preferManager: PreferManager,
  val myApplication: Application,
) : BaseViewModel(myApplication) {

  // 內部狀態，儲存分析粗略結果資料。
  private val _data = MutableStateFlow<AnalyzeRoughRp?>(null)
  /**
   * Stays null until the first successful response.
   */
  val data: StateFlow<AnalyzeRoughRp?> = _data

  // 內部狀態，表示資料是否正在載入中。
  private val _isLoading = MutableStateFlow(true)
  /**
   * Starts true, so the screen shows loading even before getResults runs.
   */
  val isLoading: StateFlow<Boolean> = _isLoading

  /**
   * 取得分析粗略結果。
   *
   * 從儲存庫取得資料，並將結果更新到狀態中。 同時處理載入狀態和錯誤。  還包含一些根據 ID 更新資料的邏輯。
   */
  fun getResults() {
    val paramsObject = JsonObject().apply {
      addProperty("chief_id", preferManager.memberData!!.chiefId)
    }
    // memberData must be set, because the !! throws before any request is made.
    val params = HashMap<String, String>().apply { put("chief_id", preferManager.memberData!!.chiefId) }
    val getRx = repository.getAnalyzeRough(params)
      .map { rp ->
        mutableMapOf<String, AnalyzeRoughRp.HealthResult>().apply {
          // Every key starts as an empty placeholder with null score, rank and color. A key the
          // server omits therefore formats its score as "--".
          put("RECOMMENDED_STEPS", AnalyzeRoughRp.HealthResult("", null, null, "", null))
          put("EXERCISE_ACHIEVEMENT", AnalyzeRoughRp.HealthResult("", null, null, "", null))
          put("BMI", AnalyzeRoughRp.HealthResult("", null, null, "", null))
          put("IDEAL_WEIGHT", AnalyzeRoughRp.HealthResult("", null, null, "", null))
          put("METABOLIC_AGE", AnalyzeRoughRp.HealthResult("", null, null, "", null))
          put("BMR", AnalyzeRoughRp.HealthResult("", null, null, "", null))
        }.also { results ->
          results.forEach { (id, data) ->
            rp.data.results[id]?.also {
              // Copies the server's values into the placeholder in place, so each key keeps its
              // position in this map.
              data.exam_date = it.exam_date
              data.score = it.score
              data.rank = it.rank
              data.color = it.color
              data.rank_desc = it.rank_desc
            }
          }
          // Replacing the server's map drops any keys outside these six. The same response object
          // is then passed on, carrying the rebuilt map.
          rp.data.results = results
        }
        rp
      }
      .subscribeOn(Schedulers.io())
      .doOnSubscribe {
        // 在訂閱時，將載入狀態設為 true。
        _isLoading.value = true
      }
      .doFinally {
        // 在完成時，將載入狀態設為 false。
        _isLoading.value = false
      }

    // 訂閱 Rx 串流，處理成功和錯誤回應。
    getRx.subscribeBy(
      onError = {
        // 在發生錯誤時，列印堆疊追蹤。
        it.printStackTrace()
      },
      onSuccess = { response ->
        // 在成功時，更新 _data 的值。
        _data.value = response
      },
    ).addTo(compositeDisposable)
  }
}
