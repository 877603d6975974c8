/*
 * Unwraps the list of custom push notification settings from the response map's Data entry,
 * throwing when that entry is missing or null.
 */
package chief.health.retrofit

import chief.health.ui.member.setting.notify.data.NotifySettingRp

import io.reactivex.rxjava3.functions.Function

// 获取定制推送设置
internal object CustomPushMapper : Function< Map<String, List<NotifySettingRp>>, List<NotifySettingRp> > {

    override fun apply(it: Map<String, List<NotifySettingRp>>): List<NotifySettingRp> = it["Data"]!!

}
