/*
 * Wraps the health-records SDK behind RxJava Singles, one for each request: opening the SDK,
 * making a file ticket, and fetching a file. Each request method makes a fresh SingleSubject and
 * starts the SDK call when that Single is subscribed to. The SDK then calls one of the callback
 * overrides, which settles the subject the request made. A fetched file is decrypted by opening it
 * as a password-protected zip, using a password derived from the API key and the key the server
 * returned. Failure codes are turned into readable messages before they are emitted as errors.
 */
package chief.health.manager

import android.content.Context
import android.util.Base64
import android.util.Log
import com.calvazo.mhbsdk.MHB
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.SingleSubject
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.security.spec.KeySpec
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import net.lingala.zip4j.io.inputstream.ZipInputStream
import net.lingala.zip4j.model.LocalFileHeader

/**
 * Passes itself to every SDK call as the callback, so all results come back through the overrides
 * below.
 */
class MhbManager(var activityContext: Context) : MHB.MHBAgentTask {
    /**
     * These lateinit subjects are assigned only by the request methods, so a callback that arrives
     * before its request method has run throws UninitializedPropertyAccessException.
     */
    private lateinit var startProcSubject: SingleSubject<Boolean>
    private lateinit var getTicketSubject: SingleSubject<String>
    /**
     * Shared by fetchFile and fetchPreData, so only the most recent fetch request gets the result.
     */
    private lateinit var fetchDataSubject: SingleSubject<String>

    /**
     * MHB SDK API Key
     */
    val api_key = "YOUR_MHB_API_KEY"
    /**
     * Stays null if configure throws; configureError then keeps the cause, and every later request
     * fails with it when its Single is subscribed to.
     */
    private var configured: MHB? = null
    private var configureError: Exception? = null
    private val mhb: MHB
        get() = configured ?: throw configureError!!

    init {
        try {
            // Any exception is logged and kept, so construction never fails.
            configured = MHB.configure(activityContext, api_key)
            Log.v(TAG, "1. MHB.configure() success ")
        } catch (e: Exception) {
            Log.v(TAG, "MHB.configure() fail")
            e.printStackTrace()
            configureError = e
        }
    }

    companion object {
        const val TAG = "健康存摺_"
        // File Ticket Key 值Prefix
        const val prefix_filename = "File_Ticket_"

        // Auth Key 值Prefix
        const val prefix_authkey = "AuthKey_"

        // 實做SingleTon Design Pattern
        private var instance: MhbManager? = null
        /**
         * Builds the manager on the first call and again whenever the context changes, so the SDK
         * keeps the caller's current activity.
         */
        fun getInstance(applicationContext: Context): MhbManager {
            synchronized(applicationContext) {
                if (instance?.activityContext !== applicationContext) {
                    instance = MhbManager(applicationContext)
                }
            }
            return instance!!
        }

        /**
         * 讀Content
         * @param input 輸入流
         * @return StringBuilder
         */
        private fun getContent(input: InputStream): StringBuilder {
            var line: String?
            val sb = StringBuilder()
            // The reader uses the platform default charset. readLine strips line breaks, so a file
            // with several lines comes back joined into one line.
            val br = BufferedReader(InputStreamReader(input))
            try {
                while (br.readLine().also { line = it } != null) {
                    sb.append(line)
                }
            } catch (e: IOException) {
                // A read error is logged and rethrown, so no partial text is returned.
                Log.v(TAG, "getContent fail")
                throw e
            }
            return sb
        }
    }

    /**
     * 產製Key
     * @param serverKey 伺服器回傳的 Key
     * @return String KEY 值
     */
    fun generateKey(serverKey: String): String {
        // The server key, as ASCII bytes, is the PBKDF2 salt, and the API key is the password.
        val salt = serverKey.toByteArray(StandardCharsets.US_ASCII)
        var skf: SecretKeyFactory? = null
        var tmp: SecretKey? = null
        try {
            skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
        } catch (e: NoSuchAlgorithmException) {
            Log.v("QQQ", "NoSuchAlgorithmException")
        }
        val pwd = api_key.toCharArray()
        // 1000 iterations and a 256-bit length give a 32-byte key.
        val ks: KeySpec = PBEKeySpec(pwd, salt, 1000, 256)
        try {
            tmp = skf!!.generateSecret(ks)
        } catch (e: InvalidKeySpecException) {
            Log.v("QQQ", "InvalidKeySpecException")
        }
        // 32 bytes encode to 44 Base64 characters. DEFAULT mode adds a trailing newline, so the
        // string is 45 characters long before trimming.
        val res = Base64.encodeToString(tmp!!.encoded, Base64.DEFAULT)
        val string: String = res
        var i = 0
        var j = string.length - 1
        // The start flag trims leading characters first, and then the end flag trims trailing
        // ones. Anything at or below a space counts as blank.
        var start = true
        var end = true
        // 去除前後的空白與控制字元
        while (i <= j) {
            // For the 45-character key, i stays at 0 and j moves from 44 to 43, which drops the
            // newline and leaves the 44-character password.
            val c: Char = string[if (start) i else j]
            if (start) {
                if (c.code <= ' '.code) i++ else start = false
            } else {
                if (c.code <= ' '.code) j-- else end = false
            }
            if (!start && !end) {
                break
            }
        }
        // If every character is blank, i passes j and the result is empty.
        return string.subSequence(i, j + 1).toString()
    }

    /**
     * 打開SDK APP
     * @return Single
     */
    fun starProc(): Single<Boolean> {
        Log.v(TAG, "2. starProc 打開SDK SDK裡面看到公告與聲明書")
        // The subject is replaced before the Single is returned, so the callback settles only the
        // newest request.
        startProcSubject = SingleSubject.create()
        // The SDK call runs on each subscription, so subscribing twice starts the process twice.
        return startProcSubject.doOnSubscribe {
            mhb.startProc(this@MhbManager)
        }
    }

/**
     * 取檔
     * @param filename 產製TICKETNUM
     * @return Single 正常為檔案內容，失敗為錯誤訊息
     */
    fun fetchFile(filename: String): Single<String> {
        Log.v(TAG, "6. 取檔 ticketNum=" + filename)
        fetchDataSubject = SingleSubject.create()
        // The filename is given to the SDK as the ticket number for this fetch.
        return fetchDataSubject.doOnSubscribe { mhb.fetchData(filename, this@MhbManager) }
    }

    /**
     * 預先授權取檔
     * 取檔
     * @param ticketNum 產製TICKETNUM
     * @return Single 正常為檔案內容，失敗為錯誤訊息
     */
    fun fetchPreData(ticketNum: String): Single<String> {
        Log.v(TAG, "6.1 取檔 ticketNum=" + ticketNum)
        fetchDataSubject = SingleSubject.create()
        // Uses the same subject as fetchFile, so both kinds of fetch end up in handleFetchData.
        return fetchDataSubject.doOnSubscribe { mhb.fetchPreData(ticketNum, this@MhbManager) }
    }

    /**
     * 產製產製TICKETNUM
     * @param auth 產製AUTHKEY值
     * @return Single TICKETNUM
     */
    fun getTicket(auth: String): Single<String> {
        Log.v(TAG, "getTicket")
        getTicketSubject = SingleSubject.create()
        // Despite its name, this asks the SDK to make the file; the ticket number comes back
        // through onMakeFileSuccess.
        return getTicketSubject.doOnSubscribe { mhb.makeFile(auth, this@MhbManager) }
    }

    /**
     * 處理資料，包含解壓縮、解密
     * @param fileInputStream 取得的檔案流
     * @param serverKey 解密用的 Key
     */
    private fun handleFetchData(fileInputStream: FileInputStream, serverKey: String) {
        try {

            // The derived key is the zip password, so a key that does not match makes the read
            // fail with an IOException.
            ZipInputStream(fileInputStream, generateKey(serverKey).toCharArray()).use { zin ->
                var ze: LocalFileHeader?
                while (zin.nextEntry.also { ze = it } != null) {
                    if (!ze!!.isDirectory) {
                        // Every non-directory entry calls onSuccess, but a SingleSubject keeps
                        // only the first value, so only the first file's text is delivered.
                        fetchDataSubject.onSuccess(getContent(zin).toString())
                    }
                }
            }
        } catch (e: IOException) {
            // Only the message is kept; the original exception type and stack trace are not passed
            // on.
            fetchDataSubject.onError(Throwable(e.message))
        }
    }

    /**
     * 錯誤代碼處理
     * @param msg 錯誤代碼
     */
    private fun handleFetchError(emitter: SingleSubject<*>, msg: String?) {
        var msg = msg
        // A known code is replaced by its message with the code prefixed; for example, "202"
        // becomes the 60-second interval message. Unknown codes pass through unchanged.
        when (msg) {
            "091" -> msg = "(091)請使用 Activity Context（Android 1.0.5 版新增）"
            "092" -> msg = "(092)SDK （Android 版）不可於minSdkVersion23 以下之環境執行"
            "093" -> msg = "(093)Library 不提供被 Root 裝置使用"
            "094" -> msg = "(094)Library(dexguard-runtime.aar)尚未匯入"
            "095" -> msg = "(095)發生系統資料處理異常，請洽健保署聯絡窗口"
            "096" -> msg = "(096)不支援模擬器開發使用"
            "097" -> msg = "(097)發生不可預期之錯誤，請洽健保署聯絡窗口"
            "098" -> msg = "(098)無網路可使用，請確認是否開啟"
            "099" -> msg = "(099)系統忙碌中，請稍後再試"
            "101" -> msg = "(101)檔案數超過限制"
            "102" -> msg = "(102)Api_Key 錯誤"
            "103" -> msg = "(103)版本逾期"
            "104" -> msg = "(104)預先授權已過期"
            "105" -> msg = "(105)預先授權尚未啟用"
            "201" -> msg = "(201)儲存空間不足"
            "202" -> msg = "(202)詢問間隔須多於 60 秒"
            "203" -> msg = "(203)此 File_Ticket 已取檔完成，不可多次取檔"
            "204" -> msg = "(204)檔案尚未產製完成"
            "205" -> msg = "(205)取檔時 File_Ticket 不存在"
            "206" -> msg = "(206)取檔時 File_Ticket 驗證失敗"
        }
        // This always settles the given subject with an error, even when msg is null.
        emitter.onError(Throwable(msg))
    }

    /**
     * 取檔完成 onFetchDataSuccess Step6.
     * @param fileInputStream 取得的檔案流
     * @param serverKey 解密用的 Key
     */
    override fun onFetchDataSuccess(fileInputStream: FileInputStream, serverKey: String) {
        Log.v(TAG, "取檔完成 onFetchDataSuccess")
        handleFetchData(fileInputStream, serverKey)
    }

    /**
     * 取檔失敗 Step6.
     * @param code 錯誤碼
     */
    override fun onFetchDataFailure(code: String) {
        Log.v(TAG, "取檔失敗 onFetchDataFailure code=$code")
        // No error is emitted for code 095 here, so the fetch Single gets nothing from this
        // callback.
        if ("095" != code) {
            handleFetchError(fetchDataSubject, code)
        }
    }

    /**
     * 打開健保SDK APP 成功 Step2.
     */
    override fun onStarProcSuccess() {
        Log.v(TAG, "打開SDK APP 成功 onStarProcSuccess")
        // Always emits true; failure goes through onStartProcFailure instead.
        startProcSubject.onSuccess(true)
    }

    /**
     * 打開健保SDK APP 失敗 Step2.
     * @param code 錯誤碼
     */
    override fun onStartProcFailure(code: String) {
        Log.v(TAG, "onStartProcFailure code=$code")
        // The start Single fails with the mapped message.
        handleFetchError(startProcSubject, code)
    }

    /**
     * 產製TICKETNUM 成功
     * @param preTicketNum 回傳的預先授權TICKETNUM
     */
    override fun onMakeFileSuccess(preTicketNum: String) {
        Log.v(TAG, "4.1,5.1,6.1 預先授權取檔-依TICKETNUM提出請求 onMakeFileSuccess preTicketNum=$preTicketNum")
        // The ticket number returned here is what fetchFile or fetchPreData later takes as input.
        getTicketSubject.onSuccess(preTicketNum)
    }

    /**
     * 預先授權TICKETNUM產製失敗 onMakeFileFailure
     * @param code 錯誤碼
     */
    override fun onMakeFileFailure(code: String) {
        Log.v(TAG, "4.1,5.1,6.1 預先授權取檔-依TICKETNUM提出請求 onMakeFileFailure code=$code")
        handleFetchError(getTicketSubject, code)
    }

    /**
     * 取檔完成 onFetchPreDataSuccess Step7.1
     * @param fileInputStream 取得的檔案流
     * @param serverKey 解密用的 Key
     */
    override fun onFetchPreDataSuccess(fileInputStream: FileInputStream, serverKey: String) {
        Log.v(TAG, "7.1 預先授權取檔-完成 onFetchPreDataSuccess")
        // Pre-authorized fetches are decoded the same way as normal ones.
        handleFetchData(fileInputStream, serverKey)
    }

    /**
     * 取檔失敗 Step7.1
     * @param code 錯誤碼
     */
    override fun onFetchPreDataFailure(code: String) {
        Log.v(TAG, "7.1 預先授權取檔-失敗 onFetchPreDataFailure code=$code")
        // As with onFetchDataFailure, code 095 is skipped and every other code errors the shared
        // fetch subject.
        if ("095" != code) {
            handleFetchError(fetchDataSubject, code)
        }
    }
}
