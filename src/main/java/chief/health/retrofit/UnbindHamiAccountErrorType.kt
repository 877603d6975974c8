/*
 * Gson type token for Map<String, Any>, used by UnbindHamiAccountMapper to parse error bodies.
 */
package chief.health.retrofit

import com.google.gson.reflect.TypeToken

class UnbindHamiAccountErrorType internal constructor(): TypeToken<Map<String, Any>>()
