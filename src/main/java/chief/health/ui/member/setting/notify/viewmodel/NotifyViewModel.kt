/*
 * Reads and changes the member's push-notification switches. getcustompush gives one entry per
 * message type with Enable "Y"/"N"; each is turned into a NotifySettingData row. A toggle sends
 * that type and its new state to customizepush.
 */
package chief.health.ui.member.setting.notify.viewmodel

import android.app.Application
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.member.setting.notify.data.NotifySettingData
import io.reactivex.rxjava3.core.Single

class NotifyViewModel(val repository: RepositoryImp, myApplication: Application) : BaseViewModel(myApplication) {

    fun getCustomPush(): Single<List<NotifySettingData>> {
        return repository.getcustompush().map { list ->
            list.map { NotifySettingData(it.MsgType, it.MsgType, it.Enable == "Y") }
        }
    }

    fun updateCustomizePush(item: NotifySettingData, value: Boolean): Single<Boolean> {
        val param = HashMap<String, String>()
        param["MsgType"] = item.id
        param["Enable"] = if (value) "Y" else "N"
        return repository.customizepush(param).map {
            item.isEnable = value
            it
        }
    }
}
