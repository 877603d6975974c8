/*
 * Gson type token for reading a JSON object as a string map.
 */
package chief.health.retrofit

import com.google.gson.reflect.TypeToken

class GenerateAiHeadListType : TypeToken<Map<String, String?>?>()
