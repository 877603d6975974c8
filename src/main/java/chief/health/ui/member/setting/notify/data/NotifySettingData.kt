/*
 * Holds one notification option's id, display text and current on/off state.
 */
package chief.health.ui.member.setting.notify.data

data class NotifySettingData(
        val id: String, val text: String, var isEnable: Boolean
)
