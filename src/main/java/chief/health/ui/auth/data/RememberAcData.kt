/*
 * Carries a remembered login type, account and password, and converts it to and from a JSON string
 * whose account and password are encrypted through KeystoreUtil. Strings from
 * toEncryptAcPJsonString are read back with encryptAcPJsonToObj.
 */
package chief.health.ui.auth.data

import chief.health.manager.KeystoreUtil
import com.google.gson.Gson
import java.io.Serializable

/**
 * 記住登入資料
 */

data class RememberAcData(
    var type: Int,
    var ac: String,
    var pwd: String
) : Serializable {

    /**
     * 取得 安全存放的JsonString of 資料
     */
    fun toEncryptAcPJsonString(): String {
        // The Gson round trip makes a separate copy, so encrypting its fields leaves this
        // instance's plain ac and pwd unchanged.
        val gson = Gson()
        val jsonString = gson.toJson(this)
        val rememberAcData =
            gson.fromJson(jsonString, RememberAcData::class.java)
        rememberAcData.ac = KeystoreUtil.encryptByKeyStore(rememberAcData.ac)
        rememberAcData.pwd = KeystoreUtil.encryptByKeyStore(rememberAcData.pwd)
        return gson.toJson(rememberAcData)
    }

    companion object {
        /**
         * 從加密的JsonString還原資料，並解密 ac 及 pwd
         * */
        fun encryptAcPJsonToObj(json: String): RememberAcData {
            val gson = Gson()
            val rememberAcData =
                gson.fromJson(json, RememberAcData::class.java)
            // Decrypts the fields of the newly parsed object in place, while type is returned as
            // it was stored.
            rememberAcData.ac = KeystoreUtil.decryptByKeyStore(rememberAcData.ac)
            rememberAcData.pwd = KeystoreUtil.decryptByKeyStore(rememberAcData.pwd)
            return rememberAcData
        }
    }
}
