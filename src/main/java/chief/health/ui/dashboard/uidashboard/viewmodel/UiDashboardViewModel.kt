/*
 * Drives the dashboard screen. On creation it loads the four option lists, the chosen background
 * and the member flags, then resumes AI avatar polling if a generation flag is stored. Network
 * results come through RxJava chains that run on the io scheduler, switch to the main thread and
 * write into StateFlow or Compose state that the screen observes. One-shot signals such as
 * loading, toasts, dialog dismissal and operation results go out through uiEvent. AI generation
 * runs in a fixed order: send the request, store the flag, poll the status until it leaves
 * "started", then poll member info until the avatar URL matches the returned image URL.
 */
package chief.health.ui.dashboard.uidashboard.viewmodel

import android.app.Application
import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope

import chief.health.extension.createJsonBody
import chief.health.manager.DateTimeManager
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.common.Common
import chief.health.ui.dashboard.uidashboard.component.CircleTargetData
import chief.health.ui.dashboard.uidashboard.data.DashboardBgRp.DashboardBgItem
import chief.health.ui.record.sport.data.DailyStepRp

import com.google.gson.JsonObject

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

//首頁UI 與 View Event
  /*
   * UiState : 彈Toast, 彈Loading
   * Dialog : 彈Dialog
   * Operation : Repository API結果回傳
	*/
class UiDashboardViewModel(
	val repository: RepositoryImp,
	val preferManager: PreferManager,
	myApplication: Application
) : BaseViewModel(myApplication) {

	/**
	 * Sent by generateAiHeadFace as "gender"; aiStyle below is sent there as "type_num".
	 */
	var gender= "boy"
	var aiStyle="1"

	/**
	 * Created with no replay and no buffer, so events emitted while nothing is collecting are
	 * dropped.
	 */
	val uiEvent = MutableSharedFlow<UiEvent>()
	val selectedBackgroundUrl = MutableStateFlow<String?>(null)
	/**
	 * Filled by getOptions, one list per image type; each list stays empty until its request
	 * succeeds.
	 */
	val backgroundOptionItems = MutableStateFlow<List<DashboardBgItem>>(mutableListOf())
	val pantsOptionItems = MutableStateFlow<List<DashboardBgItem>>(mutableListOf())
	val skirtOptionItems = MutableStateFlow<List<DashboardBgItem>>(mutableListOf())
	val upOptionItems = MutableStateFlow<List<DashboardBgItem>>(mutableListOf())
	/**
	 * Becomes true when status polling starts and false once the avatar URL syncs or the status is
	 * neither "started" nor "completed".
	 */
	val isAiGenerating = MutableStateFlow(false)
	val aiHeadUrl = MutableStateFlow<String?>(null)

	/**
	 * Kept apart from compositeDisposable so clear() stops only the current polling loop; both
	 * loops share it, so starting one cancels the other.
	 */
	var pollingDisposable: CompositeDisposable = CompositeDisposable()
	var isShowNewMemberIcon = mutableStateOf(false)
	var isShowRapidIcon = mutableStateOf(false)
	var isShowNewMemberDialog = mutableStateOf(false)
	var isShowDigimed = mutableStateOf(false)
	var isShowChtSign = mutableStateOf(false)
	/**
	 * Both stay null until getTargetViewData gets a successful response.
	 */
	var stepState = MutableStateFlow<CircleTargetData?>(null)
	var calState = MutableStateFlow<CircleTargetData?>(null)
	/**
	 * Both polling loops fire at once and then every 20 seconds.
	 */
	private val intervalSeconds = 20L //SECOND

	var isShowChtWebDialog by mutableStateOf(false)
	var chtHtml by mutableStateOf<String?>(null)

	// 打開頁面才需要執行一次
	init {
		// Every call here unwraps getMemberData() with !!, so member data must be stored before
		// the view model is created.
		getOptions("background", backgroundOptionItems)
		getOptions("pants", pantsOptionItems)
		getOptions("skirt", skirtOptionItems)
		getOptions("up", upOptionItems)
		getUserBackground()
		aiHeadUrl.value = preferManager.getMemberData()!!.getAIAvatarUrl()
		isShowDigimed.value = preferManager.getMemberData()!!.isDigimedUser()
		isShowChtSign.value = preferManager.getMemberData()!!.needShowChtSign()
		// Runs last, so aiHeadUrl already holds the stored URL while polling resumes.
		onEnterDashboard()
	}

	fun getTargetViewData(){

		// Keeps at most three decimals and drops trailing zeros, for example 1234.5 becomes
		// "1234.5" and 10.0 becomes "10".
		val df = DecimalFormat("#.###")

		//飲食資料
		val foodMap = hashMapOf<String,String>()
		foodMap["Date"] = DateTimeManager.getTimeString(System.currentTimeMillis(),"yyyy-MM-dd")
		// The ring's progress is total_cal / adv_cal, so 1500 of 2000 gives 0.75. An adv_cal of 0
		// gives 0, and errors leave calState unchanged.
		repository.getdietsummary(foodMap)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeBy(
				onSuccess = {
					val cal = if (it.adv_cal != 0f) it.total_cal / it.adv_cal else 0f
					val totalCal = df.format(it.total_cal)
					calState.value = CircleTargetData(title = "飲食卡路里", currentValue = totalCal, percent = cal)
				},onError = {
				})
			.addTo(compositeDisposable)

		//步數資料
		val sportMap = hashMapOf<String, String>()
		// Start and end are both today, so the query covers one day.
		sportMap["StartDate"] = DateTimeManager.getTimeString(System.currentTimeMillis(),"yyyy-MM-dd")
		sportMap["EndDate"] = DateTimeManager.getTimeString(System.currentTimeMillis(),"yyyy-MM-dd")
		sportMap["ContainsDetails"] = "true"

		// A non-successful response throws and goes to onError. Progress is total / goal, so 6000
		// of 8000 gives 0.75 and 12000 gives 1.5. A goal of 0 gives 0.
		repository.gettotaldailysteps(sportMap).map {
			if (it.isSuccessful) {
				val bodyString = it.body()!!
				(bodyString["Data"] as DailyStepRp)
			} else {
				throw Throwable("error")
			}
		}.observeOn(AndroidSchedulers.mainThread())
			.subscribeBy(
				onSuccess = {
					val cal = if (it.goal == 0) 0f else (it.total.toFloat() / it.goal)
					stepState.value = CircleTargetData(title = "每日步數",
						currentValue = it.total.toString(), percent = cal)
				},
				onError = {
				},
			).addTo(compositeDisposable)

	}

	fun getapppromos(){
		// Promos are fetched only after the "STARTGUIDE_HOME" guide has been read. On success the
		// returned HTML opens the web dialog.
		if(!preferManager.isGuideReaded("STARTGUIDE_HOME")) return
		repository.getapppromos()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeBy(
				onSuccess = {
					isShowChtWebDialog = true
					chtHtml = it
				},
				onError = {
					it.printStackTrace()
					isShowChtWebDialog = false
				})
			.addTo(compositeDisposable)
	}

	//第一次進入時檢查是否需要更新圖片
	fun onEnterDashboard() {
		// The flag is stored by the generate methods, so a generation requested in an earlier
		// visit is picked up here.
		if (preferManager.hasAiGenerateFlag()) {
			isAiGenerating.value = true
			startPollingGetAiHeadStatus()
		}
	}

	/**
	 * Reads "serviceFace" from the status map and falls back to 0.0 when the key is absent. The
	 * caller must subscribe.
	 */
	fun getServiceFace(): Single<Double> {
		val params = hashMapOf<String, String>()
		params["chief_id"] = preferManager.getMemberData()!!.chiefId
		return repository.getAiHeadStatus(params)
			.map { it.getOrDefault("serviceFace", 0.0) as Double }
	}

	/**
	 * Same request as getServiceFace, but it reads "serviceClothes".
	 */
	fun getServiceClothes(): Single<Double> {
		val params = hashMapOf<String, String>()
		params["chief_id"] = preferManager.getMemberData()!!.chiefId
		return repository.getAiHeadStatus(params)
			.map { it.getOrDefault("serviceClothes", 0.0) as Double }
	}

	//首頁運動教練抓影片
	fun getCoachVideo(gender:String, type_num:String): Single<String> {
		val params = hashMapOf<String, String>().apply {
			this["chief_id"] = preferManager.getMemberData()!!.chiefId
			this["gender"] = gender
			this["type_num"] = type_num
		}

		// Returns the "url" entry as text; a missing key gives the string "null".
		return repository
			.getCoachVideo(params)
			.map { it["url"].toString() }
	}

	// /***** Generate AI Head ***** //
	fun startPollingGetAiHeadStatus() {
		// Disposes any running status or sync loop. The CompositeDisposable stays usable after
		// clear().
		pollingDisposable.clear()

		// Each tick requests the status. takeUntil lets the first non-"started" response through
		// and then completes, so onNext sees the final status once.
		val pollingObservable = Observable.interval(0, intervalSeconds, TimeUnit.SECONDS)
			.flatMapMaybe {
				val params = hashMapOf<String, String>()
				params["chief_id"] = preferManager.getMemberData()!!.chiefId
				repository.getAiHeadStatus(params).toMaybe().onErrorComplete()
			}.takeUntil { it["status"].toString() != "started" }

		val disposable = pollingObservable
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeBy(
				onError = {
				}, onNext = {
					val status = it["status"].toString()
					if (status == "started") { //生成圖片還未結束
						isAiGenerating.value = true
						Log.v("QQQ","圖片生成中  等待ING")
					} else if(status=="completed"){ //生成圖片完成，輪詢會員資料直到圖片網址同步
						// The flag is removed first, so a later visit will not resume polling.
						// pollUntilAvatarSynced then clears pollingDisposable, which ends this
						// loop.
						preferManager.removeAiGenerateFlag().subscribe()
						pollUntilAvatarSynced(it["image_url"].toString())
						Log.v("QQQ","圖片生成完成  開始同步")
					}else{
						// Any other status, including "null" when the key is absent, ends the
						// generating state and shows the stored avatar.
						isAiGenerating.value = false
						aiHeadUrl.value = preferManager.getMemberData()!!.getAIAvatarUrl()
						Log.v("QQQ","圖片沒在生成  直接用AIAvatarUrl")
					}
				}
			)
		pollingDisposable.add(disposable)
	}

	//不停抓會員圖片資料 直到一樣
	fun pollUntilAvatarSynced(expectedUrl: String) {
		// When this runs from the status loop's onNext, clearing here disposes that loop.
		pollingDisposable.clear()

		val pollingObservable = Observable.interval(0, intervalSeconds, TimeUnit.SECONDS)
			.flatMapMaybe {
				val params = hashMapOf<String, String>()
				// Requests member info without the headshot but with preferences.
				params["ContainsHeadshot"] = "false"
				params["ContainsPreference"] = "true"
				repository.getMemberInfo(params).toMaybe().onErrorComplete()
			}.takeUntil {
				// Stops after the first response whose avatar URL equals expectedUrl. That
				// response still reaches onNext, which then sets aiHeadUrl and clears
				// isAiGenerating.
				expectedUrl == it.getAIAvatarUrl()
			}

		val disposable = pollingObservable
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeBy(onNext = {
				Log.v("QQQ", "圖片同步ING")
				isShowDigimed.value = it.isDigimedUser()
				if(it.getAIAvatarUrl()==expectedUrl){
					Log.v("QQQ","圖片同步完成")
					aiHeadUrl.value = it.getAIAvatarUrl()
					isAiGenerating.value = false
				}

			}, onError = {

			})
		pollingDisposable.add(disposable)
	}

	/**
	 * Sends Loading on subscribe and Idle on either outcome. Only success updates
	 * selectedBackgroundUrl.
	 */
	fun getUserBackground() {
		val params = hashMapOf<String, String>()
		params["chief_id"] = preferManager.getMemberData()!!.chiefId
		repository.getSelectedDashboardBg(params)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.doOnSubscribe {
				sendEvent(UiEvent.UiState.Loading)
			}.subscribeBy(
				onError = {
					sendEvent(UiEvent.UiState.Idle)
				},
				onSuccess = { selectedBgUrl ->
					selectedBackgroundUrl.value = selectedBgUrl
					sendEvent(UiEvent.UiState.Idle)
				}
			).addTo(compositeDisposable)
	}

	/**
	 * Makes one request per image_type and writes its images into the given flow. Errors keep the
	 * previous list.
	 */
	fun getOptions(image_type: String, state: MutableStateFlow<List<DashboardBgItem>>) {
		val params = hashMapOf<String, String>()
		params["chief_id"] = preferManager.getMemberData()!!.chiefId
		params["image_type"] = image_type
		repository.getDashboardOptions(params)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeBy(
				onError = {
					it.printStackTrace()
				},
				onSuccess = {
					state.value = it.images
				}
			)
			.addTo(compositeDisposable)
	}

	fun uploadDashboardUserBg(
		type_num: String
	) {
		// The background choice goes out as a raw JSON body holding chief_id and type_num.
		val toRawJsonBody = JsonObject().apply {
			this.addProperty("chief_id", preferManager.getMemberData()!!.chiefId)
			this.addProperty("type_num", type_num)
		}

		// On success it refetches the background so selectedBackgroundUrl shows the new choice.
		// Success and Dismiss are emitted in that order inside one coroutine.
		repository
			.uploadDashboardUserBg(toRawJsonBody.toString().createJsonBody())
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.doOnSubscribe {
				sendEvent(UiEvent.UiState.Loading)
			}.subscribeBy(
				onError = {
					sendEvent(UiEvent.UiState.Idle)
					viewModelScope.launch {
						uiEvent.emit(
							UiEvent.Operation.Error(
								source = UiSource.UploadBackgroundImage,
								message = it.message!!
							)
						)
					}
				},
				onSuccess = {
					getUserBackground()
					sendEvent(UiEvent.UiState.Idle)
					viewModelScope.launch {
						uiEvent.emit(UiEvent.Operation.Success(source = UiSource.UploadBackgroundImage))
						uiEvent.emit(UiEvent.Dialog.Dismiss)
					}
				}
			).addTo(compositeDisposable)
	}

	//上傳照片生成AI形象
	fun generateAiHeadFace(file: File) {
		val toRawJsonBody = JsonObject().apply {
			this.addProperty("chief_id", preferManager.getMemberData()!!.chiefId)
			this.addProperty("gender", gender)
			this.addProperty("type_num", aiStyle)
			this.addProperty("workflow_type", "face")
			// The photo is sent as Base64 text read from the file's path, together with the
			// current gender and aiStyle.
			this.addProperty("image", Common.getBase64FromPath(file.absolutePath))
		}

		// The flag is stored only after the generation request succeeds, and the server message is
		// passed on as the toast text. Status polling starts on success.
		repository.generateAiHead(toRawJsonBody.toString().createJsonBody()).flatMap { msg ->
			preferManager.setHasAiGenerateFlag().map{ msg }
		}.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.doOnSubscribe {
				sendEvent(UiEvent.UiState.Loading)
			}.subscribeBy(
				onError = {
					sendEvent(UiEvent.UiState.Idle)
					viewModelScope.launch {
						uiEvent.emit(
							UiEvent.Operation.Error(
								source = UiSource.GenerateAiImage,
								message = it.message!!
							)
						)
					}
				},
				onSuccess = {
					sendEvent(UiEvent.UiState.Idle)
					sendEvent(UiEvent.UiState.Toast(it))
					startPollingGetAiHeadStatus()
					viewModelScope.launch {
						uiEvent.emit(UiEvent.Operation.Success(source = UiSource.GenerateAiImage))
						uiEvent.emit(UiEvent.Dialog.Dismiss)
					}

				}
			).addTo(compositeDisposable)
	}

	//服裝配件或背景生成
	fun generateAiHeadOther(item: DashboardBgItem) {
		val toRawJsonBody = JsonObject().apply {
			this.addProperty("chief_id", preferManager.getMemberData()!!.chiefId)
			this.addProperty("type_num", item.type_num)
			// workflow_type comes from the item's image_type instead of "face", and no image or
			// gender is sent.
			this.addProperty("workflow_type", item.image_type)
		}

		repository.generateAiHead(toRawJsonBody.toString().createJsonBody()).flatMap { msg ->
			preferManager.setHasAiGenerateFlag().map{ msg }
		}.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.doOnSubscribe {
				sendEvent(UiEvent.UiState.Loading)
			}.doFinally {
				sendEvent(UiEvent.UiState.Idle)
			}.subscribeBy(
				onError = {
					viewModelScope.launch {
						uiEvent.emit(
							UiEvent.Operation.Error(
								source = UiSource.GenerateAiImage,
								message = it.message!!
							)
						)
					}
				},
				onSuccess = {
					sendEvent(UiEvent.UiState.Toast(it))
					startPollingGetAiHeadStatus()
					viewModelScope.launch {
						uiEvent.emit(UiEvent.Operation.Success(source = UiSource.GenerateAiImage))
						uiEvent.emit(UiEvent.Dialog.Dismiss)
					}
				}
			).addTo(compositeDisposable)
	}



	override fun onCleared() {
		pollingDisposable.dispose()
		super.onCleared()
	}

	/******* Helper Function *******/
	fun sendEvent(event: UiEvent) {
		// Rx callbacks are not suspend functions, so each event is emitted from a coroutine
		// launched on viewModelScope.
		viewModelScope.launch { uiEvent.emit(event) }
	}

	sealed class UiEvent {

		sealed class UiState : UiEvent() {
			object Idle : UiState()
			object Loading : UiState()
			data class Alert(val message: String) : UiState()
			data class Toast(val message: String) : UiState()
		}

		sealed class Dialog : UiEvent() {
			data class Show(val type: DialogType, val message: String? = null) : Dialog()
			object Dismiss : Dialog()
		}

		sealed class Operation : UiEvent() {
			/**
			 * The UiSource tag lets the screen tell which operation finished.
			 */
			data class Error(val source: UiSource, val message: String) : Operation()
			data class Success(val source: UiSource) : Operation()
		}
	}

	/**
	 * Picks which dialog a Dialog.Show event asks the screen to open.
	 */
	enum class DialogType {
		ThemeDialog,
		BackgroundDialog,
		ClothesDialog,
		PantsDialog,
		SkirtDialog,
		UpDialog,
		GenderDialog,
		AiStyleDialog,
		CoachsDialog,
		CoachFilmsDialog,
		AIConsultantSelectDialog,
		AITalkDialog,
		RecordTypeSelectDialog,
		AiPhotoFoodDialog,
		BpPre,
		BsPre,
		WeightPre
	}

	enum class UiSource {
		/**
		 * uploadDashboardUserBg reports UploadBackgroundImage; both generate methods report
		 * GenerateAiImage.
		 */
		UploadBackgroundImage, GenerateAiImage
	}
}
