/*
 * Drives a filtered, paged media list and a multipart media upload. The two selection flows and
 * the reload counter are merged with combineLatest. Every distinct triple replaces the running
 * Pager through switchMap, and the resulting PagingData is cached in viewModelScope before being
 * exposed as a Kotlin Flow. Uploads turn files and text fields into request parts, send them
 * through the repository, and map the raw HTTP response to the server's message or to an error.
 */
package chief.health.ui.analyze.ntu.viewmodel

import android.app.Application

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.rxjava3.cachedIn
import androidx.paging.rxjava3.flowable

import chief.health.extension.createImagePartList
import chief.health.extension.createTextPart
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.ntu.data.NtuMediaRp
import chief.health.ui.analyze.ntu.data.UploadResultRp
import chief.health.ui.analyze.ntu.page.NtuMediaPagingSource
import chief.health.ui.base.BaseViewModel
import chief.health.ui.common.customselect.data.CustomOption

import com.google.gson.Gson

import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

import java.io.File

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx3.asFlowable

import okhttp3.RequestBody

class NtuViewModel(
    val repository: RepositoryImp,
    val preferManager: PreferManager,
    application: Application
) : BaseViewModel(application) {

    /* -------------------------------------------------
       1.  常數選項（可集中維護）
       ------------------------------------------------- */
    val optionsMediaType = listOf(
        CustomOption("", "全部"),
        CustomOption("image", "照片"),
        CustomOption("video", "影片")
    )
    /**
     * Both option lists put an empty-valued entry first, and that index 0 entry is what the
     * selection flows start from.
     */
    val optionsImageType = listOf(
        CustomOption("", "全部"),
        CustomOption("face", "臉部"),
        CustomOption("stool", "糞便"),
        CustomOption("urine", "尿液"),
        CustomOption("wound", "傷口"),
        CustomOption("other", "其他")
    )

    /* -------------------------------------------------
       2.  狀態容器
       ------------------------------------------------- */
    val selectedMediaType = MutableStateFlow(optionsMediaType[0])
    val selectedImageType = MutableStateFlow(optionsImageType[0])

    /** 當這個 Flow 的值改變（例如 +1），PagingSource 就會 reload() */
    val reloadTrigger = MutableStateFlow(0)
    val resultList = mutableStateListOf<NtuMediaRp>()

    /* -------------------------------------------------
       3.  分頁 Flow（核心）
       ------------------------------------------------- */
    /** 對 Compose 暴露的分頁資料流 */
    val pagingFlow: Flow<PagingData<NtuMediaRp>> = run {

        // Step 1:把三個 StateFlow 轉成 RxJava Flowable 並且合併
        val combinedFlow: Flowable<Triple<CustomOption, CustomOption, Int>> =
            Flowable.combineLatest(
                selectedMediaType.asFlowable(),
                selectedImageType.asFlowable(),
                reloadTrigger.asFlowable()
            ) { mediaType, imageType, reload ->
                Triple(mediaType, imageType, reload)  //回傳一個 Triple，代表目前三個條件的最新值。
            }

        // Step 2:切換到新的 Pager，並產生 PagingData
        val pagingFlowable: Flowable<PagingData<NtuMediaRp>> =
            combinedFlow
                .distinctUntilChanged() // 避免重複值，只有真正變動才會往下
                .switchMap { (mediaType, imageType, _) ->  // 收到三元組，只取前兩個條件，第三個只用來觸發重新載入
                    val memberData = preferManager.memberData!!
                    // memberData is read again on every filter change; if it is null, the !!
                    // throws inside switchMap and RxJava delivers that as an error that terminates
                    // pagingFlow.
                    val chiefId = memberData.chiefId
                    val imageTypeValue = imageType
                    val mediaTypeValue = mediaType


                    // Each emission builds a fresh Pager, and switchMap drops the previous one.
                    // Because the factory captures chiefId and both filters, later refreshes of
                    // this Pager keep the same filters. Bumping reloadTrigger, e.g. from 0 to 1,
                    // yields a new triple that passes distinctUntilChanged and so rebuilds the
                    // Pager even when the filters are unchanged.
                    Pager(
                        config = PagingConfig(pageSize = 10, initialLoadSize = 10),
                        pagingSourceFactory = {   // 宣告資料來源怎麼拿
                            NtuMediaPagingSource(
                                repository = repository,
                                chiefId = chiefId,
                                mediaType = mediaTypeValue,
                                imageType = imageTypeValue,
                            )
                        }
                    ).flowable
                }

        // Step 3:把 PagingData 加上快取與 CoroutineScope，再轉成 Kotlin Flow
        pagingFlowable.cachedIn(viewModelScope).asFlow()
    }

    /**
     * Returns a Single that emits the server's message on success and signals an error for every
     * other outcome.
     */
    fun uploadNTUMedia(
        chiefId: String,
        files: List<File>,
        media_type: String,
        image_type:String?,
        file_desc: String
    ): Single<String> {

        val filePartList = createImagePartList(files, "files")
        val textMap = mutableMapOf<String, RequestBody>()
        textMap["chief_id"] = createTextPart(chiefId)
        textMap["media_type"] = createTextPart(media_type)
        textMap["file_desc"] = createTextPart(file_desc)
        // When image_type is null, the request carries no image_type part at all rather than an
        // empty one.
        if (image_type != null) {
            textMap["image_type"] = createTextPart(image_type)
        }

        return repository.uploadNTUMedia(filePartList, textMap)
            .map { response ->
                val responseBody: String? = try {
                    // The error body is read too, because failed responses are parsed with the
                    // same JSON shape to get their message; each OkHttp body can be read only
                    // once, so it is read here and nowhere else.
                    when {
                        response.isSuccessful -> response.body()?.string()
                        else -> response.errorBody()?.string()
                    }
                } catch (e: Exception) {
                    throw Throwable("回應內容讀取失敗", e)
                }

                // A null or empty body is treated as an error even when the HTTP status is
                // successful.
                if (responseBody.isNullOrEmpty()) {
                    throw Throwable("伺服器未回傳資料")
                }

                val rp = try {
                    Gson().fromJson(responseBody, UploadResultRp::class.java)
                } catch (e: Exception) {
                    throw Throwable("回傳格式解析失敗", e)
                }

                // The status is checked only after parsing so that a failed request surfaces the
                // server's own text, e.g. a 400 whose JSON carries a message becomes a Throwable
                // with that message.
                if (!response.isSuccessful) {
                    throw Throwable(rp.message)
                }
                return@map rp.message
            }

    }

}
