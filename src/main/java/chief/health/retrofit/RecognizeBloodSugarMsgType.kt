/*
 * Gson type token for Map<String, Any>, used to parse non-402 error bodies.
 */
package chief.health.retrofit

import com.google.gson.reflect.TypeToken

class RecognizeBloodSugarMsgType internal constructor(): TypeToken<Map<String, Any>>()
