/*
 * Holds the access token, its expires_in value and its token type from a token response.
 */
package chief.health.ui.auth.data

data class TokenRp(
    val access_token: String,
    val expires_in: Int,
    val token_type: String
)
