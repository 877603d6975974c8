/*
 * Runs an AI chat screen: it holds voice/text mode, focus, loading and playback flags as flows,
 * pages stored messages for the current member and sends user messages to a server. A server reply
 * arrives as a multipart body that is split into reply text and an audio file. The text is saved
 * to the Room table and the audio is played through one shared ExoPlayer. Each Rx chain works off
 * the main thread, delivers on the main thread, raises isShowLoading while running and routes
 * errors to showAlert, which updates messageUiState. The player is released in onCleared.
 */
package chief.health.ui.dashboard.uidashboard.viewmodel

import android.app.Application
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import chief.health.extension.createJsonBody
import chief.health.manager.PreferManager
import chief.health.manager.TtsManager
import chief.health.retrofit.RepositoryImp
import chief.health.room.data.AiTalkTable
import chief.health.room.database.DB
import chief.health.ui.base.BaseViewModel
import chief.health.ui.common.Common
import chief.health.ui.common.data.MessageUiState
import com.google.gson.JsonObject
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import okhttp3.ResponseBody

class AiTalkViewModel(
    private val repository: RepositoryImp,
    val db: DB,
    val preferManager: PreferManager,
    myApplication: Application
) : BaseViewModel(myApplication) {

    var mode = MutableStateFlow(AiTalkMode.VOICE)

    var isTextFieldFocused = MutableStateFlow(false)

    var isPlayingVoice = MutableStateFlow(false)

    var recognizedText = MutableStateFlow("")
    var apiResponse = MutableStateFlow("")
    /**
     * Observers react to each flip rather than to a fixed value, because a StateFlow does not emit
     * when it is set to the value it already holds.
     */
    var clearFocusTrigger = MutableStateFlow(false)

    //全局載入指示
    var isShowLoading = MutableStateFlow(false)

    // 用於管理對話框的狀態
    private val _messageUiState = MutableStateFlow(MessageUiState())
    val messageUiState: StateFlow<MessageUiState> = _messageUiState.asStateFlow()

    /**
     * The listener mirrors the player's playing state into isPlayingVoice, and a playback error
     * forces the flag to false directly.
     */
    private val exoPlayer: ExoPlayer =
        ExoPlayer.Builder(getApplication()).build().apply {
            addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    super.onIsPlayingChanged(isPlaying)
                    isPlayingVoice.value = isPlaying
                }

                override fun onPlayerError(error: PlaybackException) {
                    isPlayingVoice.value = false
                }
            })
        }

    /**
     * The player is released before the base cleanup so its resources do not outlive the
     * ViewModel.
     */
    override fun onCleared() {
        exoPlayer.release()
        super.onCleared()
    }

    fun changeMode(newMode: AiTalkMode) {
        // Returning early means reselecting the current mode neither toggles clearFocusTrigger
        // again nor stops playback.
        if (mode.value == newMode) return
        mode.value = newMode
        when (newMode) {
            AiTalkMode.VOICE -> {
                isTextFieldFocused.value = false
                clearFocusTrigger.value = !clearFocusTrigger.value
            }

            AiTalkMode.TEXT -> {
                isTextFieldFocused.value = true
                // 停止任何可能的語音播放
                exoPlayer.pause()
                // Stopping and then clearing the media items leaves nothing queued that a later
                // play() could resume.
                exoPlayer.stop()
                exoPlayer.clearMediaItems()
            }
        }
    }

    /**
     * A TTS file is generated with a male or non-male voice flag and played on success; errors are
     * only printed, and the subscription is disposed with compositeDisposable.
     */
    fun speakOld(text: String) {
        TtsManager.playTtsRx(
            getApplication(),
            text,
            preferManager.aiConsultantGender == "male"
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { file ->
                    val mediaItem = MediaItem.fromUri(Uri.fromFile(file))
                    exoPlayer.apply {
                        setMediaItem(mediaItem)
                        prepare()
                        play()
                    }
                },
                onError = {
                    it.printStackTrace()
                }
            ).addTo(compositeDisposable)
    }

    /**
     * Replaces whatever item is loaded with this file and starts it; the callers in this class
     * invoke it from main-thread observers.
     */
    fun play(file: File) {
        val mediaItem = MediaItem.fromUri(Uri.fromFile(file))
        exoPlayer.apply {
            setMediaItem(mediaItem)
            prepare()
            play()
        }
    }

    fun onSpeechRecognized(text: String) {
        recognizedText.value = text
    }

    /**
     * Pages hold 20 rows. The factory runs again on every invalidation, so it re-reads chiefId
     * each time, and it throws if memberData is null.
     */
    val pagingFlow: Flow<PagingData<AiTalkTable>> = Pager(
        config = PagingConfig(
            pageSize = 20, enablePlaceholders = false
        ),
        pagingSourceFactory = {
            db.aiTalkDao().paging(preferManager.memberData!!.chiefId)
        }
    ).flow

    /**
     * isFromMe marks the member's own messages; the Single emits the inserted row id.
     */
    fun insertAiTalk(message: String, isFromMe: Boolean): Single<Long> = db.aiTalkDao().insert(
        AiTalkTable(
            message = message,
            isFromMe = isFromMe,
            chief_id = preferManager.memberData!!.chiefId
        )
    )

    /**
     * The loading flag wraps the getgoods request, success is ignored and a failure is shown as an
     * alert.
     */
    fun test() {
        repository.getgoods()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                isShowLoading.value = true
            }.doFinally {
                isShowLoading.value = false
            }.subscribeBy(
                onSuccess = {

                },
                onError = {
                    showAlert(message = "${it.message}")
                }
            ).addTo(compositeDisposable)
    }

    fun aiAdvise() {
        // Advice is requested only while the preference says it is due.
        if (!preferManager.isNeedAiDeviceNow) return
        val body = JsonObject().apply {
            addProperty("chief_id", preferManager.memberData!!.chiefId)
            addProperty(
                "gender",
                if (preferManager.aiConsultantGender == "male") "M" else "F"
            )
        }.toString()
        // The chain requests advice, splits the reply, stores the text as a non-user message,
        // records the current time as the advice time and then emits the audio file for playback.
        repository.aiAdvise(body.createJsonBody())
            .flatMap { body ->
                val outputFile = Common.createTtsFile(getApplication())
                // Parsing and the file write run upstream of observeOn, so they stay off the main
                // thread.
                val result = parseMultipartTtsRx_SAFE(body, outputFile)
                db.aiTalkDao().insert(
                    AiTalkTable(
                        message = result.first,
                        isFromMe = false,
                        chief_id = preferManager.memberData!!.chiefId
                    )
                ).flatMap {
                    // The advice time is recorded only after the insert succeeds, so a failed
                    // insert leaves advice still due.
                    preferManager.setAiDeviceTime(System.currentTimeMillis())
                }.map {
                    result
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                isShowLoading.value = true
            }
            .doFinally {
                isShowLoading.value = false
            }
            .subscribeBy(
                onSuccess = {
                    it.second?.let { file -> play(file) }
                },
                onError = {
                    it.printStackTrace()
                    showAlert(message = "${it.message}")
                }
            ).addTo(compositeDisposable)
    }

    /*
    * 解析 multipart 回應：
    * 第一段的內容為文字，第二段的內容為音頻並寫入 outputFile
    * 每段內容從標頭後的 換行換行 開始，到下一個邊界比對符前 2 個位元組 為止
    * 找不到音頻時回傳 null 檔案
    * */
    @Throws(IOException::class)
    fun parseMultipartTtsRx_SAFE(
        body: ResponseBody,
        outputFile: File
    ): Pair<String, File?> {
        // With no content type the result is empty text and no file. The delimiter is "--" plus
        // everything after "boundary=". For "multipart/mixed; boundary=B" this gives "--B".
        body.contentType()?.toString()?.let { ct ->
            val delimiter = "--" + ct.substringAfter("boundary=")
            // The whole body is read into memory and consumed here, so the body cannot be read a
            // second time.
            val allBytes = body.bytes()

            val boundaryBytes = delimiter.toByteArray()
            val headerEndBytes = "\r\n\r\n".toByteArray()

            // 第一段的標頭結尾：從頭找
            val headerEnd = allBytes.indexOf(headerEndBytes, 0)
            // Example: "--B\r\nContent-Type: text/plain\r\n\r\nHi\r\n--B..." makes the text start
            // right after the blank line, at "H".
            val textBodyStart = headerEnd + headerEndBytes.size

            // 第二個邊界：從文字內容開頭繼續往後找
            val secondBoundaryStart = allBytes.indexOf(boundaryBytes, textBodyStart)
            // The 2 bytes before a delimiter are the CRLF that belongs to the boundary line. In
            // the example, the span ends after "Hi".
            val textBodyEnd = secondBoundaryStart - 2

            val textBody = String(allBytes, textBodyStart, textBodyEnd - textBodyStart, Charsets.UTF_8)

            // 音頻段的邊界：從文字內容結尾繼續找
            val audioBoundaryStart = allBytes.indexOf(boundaryBytes, textBodyEnd)
            if (audioBoundaryStart < 0) {
                return textBody to null
            }

            val audioHeaderEnd = allBytes.indexOf(headerEndBytes, audioBoundaryStart)
            val audioBodyStart = audioHeaderEnd + headerEndBytes.size

            // 音頻內容的邊界
            val audioBoundaryEnd = allBytes.indexOf(boundaryBytes, audioBodyStart)
            // The closing "--B--" also matches, because it begins with the delimiter bytes.
            val audioBodyEnd = audioBoundaryEnd - 2

            // An empty audio part, or a missing closing boundary (which gives -3 here), yields no
            // file.
            if (audioBodyEnd <= audioBodyStart) {
                return textBody to null
            }

            // Only the audio bytes between the blank line and the CRLF before the next delimiter
            // are written, and the file is overwritten.
            FileOutputStream(outputFile).use { output ->
                output.write(allBytes, audioBodyStart, audioBodyEnd - audioBodyStart)
            }

            return textBody to outputFile
        } ?: return "" to null
    }

    /**
     * 逐位比對尋找 byte array 中 pattern 的起始位置 (indexOf 的 ByteArray 版本)
     */
    private fun ByteArray.indexOf(pattern: ByteArray, startIndex: Int): Int {
        // Linear scan with a byte-by-byte comparison at each start. It returns -1 when the pattern
        // is not found or is longer than the remaining data. An empty pattern matches at
        // startIndex.
        val dataSize = this.size
        val patternSize = pattern.size

        // 從 startIndex 開始搜尋
        var i = startIndex

        // 確保搜尋範圍在 data 內部
        while (i <= dataSize - patternSize) {
            var match = true
            // 內部比對 pattern
            for (j in 0 until patternSize) {
                if (this[i + j] != pattern[j]) {
                    match = false
                    break
                }
            }
            if (match) {
                return i
            }
            // 優化：可以根據 pattern 計算 skip distance，但在這裡先用最簡單的 i++
            i++
        }

        return -1
    }

    /**
     * The user's message is inserted before the request, so it shows in the paged list even if the
     * server call fails.
     */
    fun sendToServer(message: String, isNeedSpeak: Boolean) {
        insertAiTalk(message, true).flatMap {
            val body = JsonObject().apply {
                addProperty("chief_id", preferManager.memberData!!.chiefId)
                addProperty("message", message)
                addProperty(
                    "gender",
                    if (preferManager.aiConsultantGender == "male") "M" else "F"
                )
            }.toString()
            // The request body also carries the message text, besides chief_id and gender.
            repository.aiChat(body.createJsonBody())
        }.flatMap { body ->
            val outputFile = Common.createTtsFile(getApplication())
            val result = parseMultipartTtsRx_SAFE(body, outputFile)
            // The reply is stored as a non-user message, and the parsed result is emitted afterwards.
            insertAiTalk(result.first, false).map {
                result
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                isShowLoading.value = true
            }
            .doFinally {
                isShowLoading.value = false
            }
            .subscribeBy(
                onSuccess = {
                    if (isNeedSpeak) {
                        // The audio is played only when the caller asked for speech; the reply
                        // text is stored either way.
                        it.second?.let { file -> play(file) }
                    }
                },
                onError = {
                    it.printStackTrace()
                    showAlert(message = "${it.message}")
                }
            ).addTo(compositeDisposable)
    }

    //title 提示訊息
    fun showAlert(
        title: String = "提示訊息",
        message: String
    ) {
        // copy keeps any other fields of the dialog state and replaces only visibility, title and
        // message.
        _messageUiState.update {
            it.copy(
                showAlert = true,
                alertTitle = title,
                alertMessage = message
            )
        }
    }

    //隱藏 對話框
    fun hideAlert() {
        // Only visibility changes, so the last title and message stay in the state until the next
        // showAlert.
        _messageUiState.update {
            it.copy(
                showAlert = false
            )
        }
    }

}
