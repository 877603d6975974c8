/*
 * Gson type token for Map<String, Any>, used to parse 402 error bodies.
 */
package chief.health.retrofit

import com.google.gson.reflect.TypeToken

class RecognizeBloodSugarMessageType internal constructor(): TypeToken<Map<String, Any>>()
