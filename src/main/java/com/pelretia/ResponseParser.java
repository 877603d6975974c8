/*
 * Turns the service's JSON replies into the maps and lists the SDK reads: an object becomes a map
 * of field name to text (a nested object or array keeps its JSON text, parsed again where it is
 * read, as "sub" is), an array becomes a list of such maps. Callers use several names for each.
 */
package com.pelretia;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ResponseParser {
    public static HashMap makeFile(String json) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        HashMap<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            map.put(entry.getKey(), value.isJsonNull() ? null
                    : value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }

    public static ArrayList fetchPreData(String json) {
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(makeFile(element.toString()));
        }
        return list;
    }

    public static HashMap parse(String json) {
        return makeFile(json);
    }

    public static HashMap parseMap(String json) {
        return makeFile(json);
    }

    public static HashMap toMap(String json) {
        return makeFile(json);
    }

    public static HashMap parseResponse(String json) {
        return makeFile(json);
    }

    public static ArrayList parseList(String json) {
        return fetchPreData(json);
    }

    public static ArrayList toRecordList(String json) {
        return fetchPreData(json);
    }
}
