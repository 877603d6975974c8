/*
 * Phone binding fields, all mutable; optToken is empty unless a value is given.
 */
package chief.health.ui.auth.data

data class BindPhoneData(
    var phone: String,
    var optSId: String,
    var optToken: String = "")
