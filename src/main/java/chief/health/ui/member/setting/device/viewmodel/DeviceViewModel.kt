/*
 * Exposes, for a device settings screen, Single<Boolean> checks and commands that query, unbind or
 * bind linked device accounts. Each method forwards straight to the repository. The Garmin, Guider
 * and Omron calls take no arguments. The Asus calls first wrap the member's chief_id, plus the MAC
 * address when binding, into a JSON request body.
 */
package chief.health.ui.member.setting.device.viewmodel

import android.app.Application
import chief.health.extension.createJsonBody
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import com.google.gson.JsonObject
import io.reactivex.rxjava3.core.Single

class DeviceViewModel(val repository: RepositoryImp, val myApplication: Application) :
    BaseViewModel(myApplication) {

    fun isGarminConnect(): Single<Boolean> {
        return repository.isGarminCOnnected()
    }

    fun isGuiderConnected(): Single<Boolean> {
        return repository.isGuiderConnected()
    }

    fun isOmronConnected(): Single<Boolean> {
        return repository.isOmronConnected()
    }

    fun isAsusConnected(chiefId: String): Single<Boolean> {
        // Builds a one-field JSON object holding chief_id, serializes it, and turns the string
        // into a request body with createJsonBody.
        return repository.getAsusInfo3000(JsonObject().apply {
            addProperty("chief_id", chiefId)
        }.toString().createJsonBody())
    }

    fun unBindGarmin(): Single<Boolean> {
        return repository.unbindgarmin()
    }

    fun unBindGuider(): Single<Boolean> {
        return repository.unbindguider()
    }

    fun unBindOmron(): Single<Boolean> {
        return repository.unBindOmron()
    }

    fun unbindAsus(chiefId: String): Single<Boolean> {
        return repository.unbindAsus3000(JsonObject().apply {
            addProperty("chief_id", chiefId)
        }.toString().createJsonBody())
    }

    fun bindAsus(chiefId: String, mac: String): Single<Boolean> {
        // The mac argument goes out under the device_id key, next to chief_id, in a single JSON
        // object.
        return repository.bindAsus3000(JsonObject().apply {
            addProperty("chief_id", chiefId)
            addProperty("device_id", mac)
        }.toString().createJsonBody())
    }
}
