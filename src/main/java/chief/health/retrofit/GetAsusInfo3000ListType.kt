/*
 * Gson type token for reading an error JSON object as a string map.
 */
package chief.health.retrofit

import com.google.gson.reflect.TypeToken

class GetAsusInfo3000ListType : TypeToken<Map<String?, String?>?>()
