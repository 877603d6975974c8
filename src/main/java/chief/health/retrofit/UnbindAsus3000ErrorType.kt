/*
 * Gson type token for Map<String, String>, used by UnbindAsus3000Mapper to parse error bodies.
 */
package chief.health.retrofit

import com.google.gson.reflect.TypeToken

class UnbindAsus3000ErrorType internal constructor(): TypeToken<Map<String, String>>()
