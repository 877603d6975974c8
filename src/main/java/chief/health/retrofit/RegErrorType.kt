/*
 * Gson type token for Map<String, String>, used by RegMapper to parse error bodies.
 */
package chief.health.retrofit

import com.google.gson.reflect.TypeToken

class RegErrorType internal constructor(): TypeToken<Map<String, String>>()
