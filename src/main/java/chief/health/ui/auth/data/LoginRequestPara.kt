/*
 * Mutable login request with an integer login_by mode, a username and a password.
 */
package chief.health.ui.auth.data

class LoginRequestPara(var login_by: Int,
                       var username:String,
                       var password: String
)
