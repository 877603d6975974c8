/*
 * Pairs a message type with its enabled flag, both held as strings.
 */
package chief.health.ui.member.setting.notify.data

data class NotifySettingRp(
    val MsgType: String,
    var Enable: String
)
