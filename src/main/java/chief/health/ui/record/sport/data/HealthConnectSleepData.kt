/*
 * Turns one sleep interval, tagged with a single stage code, into the JSON shape used for sleep
 * records. toJsonObject fills the stage totals and a one-entry SLEEP_LIST from sleepType.
 * toSpo2JsonObject builds the same header around a single SPO2 reading and leaves SLEEP_LIST
 * empty. Both read only the constructor fields and share no other state, so they can be called in
 * any order.
 */
package chief.health.ui.record.sport.data

import chief.health.manager.DateTimeManager

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class HealthConnectSleepData(
    var startTimeInMillis: Long,
    var endTimeInMillis: Long,
    var sleepType: Int = 0,
    var sourceId: String = ""
) {

    /**
     * Stage codes for sleepType; toJsonObject adds a SLEEP_LIST entry only for none, awake,
     * lightSleep, deepSleep and rem.
     */
    companion object {
        const val none = 0
        const val awake = 1
        const val sleep = 2
        const val outOfBed = 3
        const val lightSleep = 4
        const val deepSleep = 5
        const val rem = 6
    }

    fun toJsonObject(): JsonObject {
        val obj = JsonObject()

        // SLEEP_DATE comes from the end time, so a night running from 23:00 to 07:00 is filed
        // under the morning's date.
        obj.addProperty("SLEEP_DATE", DateTimeManager.getTimeString(endTimeInMillis, "yyyy-MM-dd"))

        // Each timestamp is formatted with this pattern, then passed through
        // DateTimeManager.localToUTC using the same pattern for input and output.
        val startTime = DateTimeManager.localToUTC(DateTimeManager.getTimeString(startTimeInMillis, "yyyy-MM-dd'T'HH:mm:ss'Z'"), "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")
        obj.addProperty("START_TIME", startTime)
        val endTime = DateTimeManager.localToUTC(DateTimeManager.getTimeString(endTimeInMillis, "yyyy-MM-dd'T'HH:mm:ss'Z'"), "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")
        obj.addProperty("END_TIME", endTime)

        // Milliseconds become whole seconds, rounded: start 0 and end 5,400,500 gives 5400.5,
        // which rounds to 5401.
        val duration = Math.round((endTimeInMillis - startTimeInMillis).toFloat() / 1000)
        obj.addProperty("DURATION", duration)

        val DEEP = 0
        val LIGHT = 0
        val REM = 0
        val AWAKE = 0

        // All four stage totals are first written as 0 so every key exists; the matching branch
        // below replaces one of them with the full duration, because addProperty overwrites an
        // existing key.
        obj.addProperty("DEEP", DEEP)
        obj.addProperty("LIGHT", LIGHT)
        obj.addProperty("REM", REM)
        obj.addProperty("AWAKE", AWAKE)

        val sleepListArray = JsonArray()
        val sleepRecord = JsonObject()
        sleepRecord.addProperty("start_time", startTime)
        sleepRecord.addProperty("end_time", endTime)
        // sleep (2), outOfBed (3) and any other value match no branch, leaving SLEEP_LIST empty
        // and every total at 0.
        when(sleepType) {
            lightSleep -> { //light
                obj.addProperty("LIGHT", duration)
                sleepRecord.addProperty("sleep_type", "light")
                sleepListArray.add(sleepRecord)
            }
            rem -> { //rem
                obj.addProperty("REM", duration)
                sleepRecord.addProperty("sleep_type", "rem")
                sleepListArray.add(sleepRecord)
            }
            deepSleep -> { //deep
                obj.addProperty("DEEP", duration)
                sleepRecord.addProperty("sleep_type", "deep")
                sleepListArray.add(sleepRecord)
            }
            none -> {
                sleepRecord.addProperty("sleep_type", "")
                sleepListArray.add(sleepRecord)
            }
            awake -> {
                obj.addProperty("AWAKE", duration)
                sleepRecord.addProperty("sleep_type", "awake")
                sleepListArray.add(sleepRecord)
            }
        }
        // SPO2 is present as an empty array so both builders emit the same set of keys.
        obj.add("SPO2", JsonArray())
        obj.add("SLEEP_LIST", sleepListArray)

        return obj
    }

    fun toSpo2JsonObject(src_id: String, spo2Value: Int): JsonObject {
        val obj = JsonObject()

        obj.addProperty("SLEEP_DATE", DateTimeManager.getTimeString(endTimeInMillis, "yyyy-MM-dd"))

        val startTime = DateTimeManager.localToUTC(DateTimeManager.getTimeString(startTimeInMillis, "yyyy-MM-dd'T'HH:mm:ss'Z'"), "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")
        obj.addProperty("START_TIME", startTime)
        obj.addProperty("END_TIME", DateTimeManager.localToUTC(DateTimeManager.getTimeString(endTimeInMillis, "yyyy-MM-dd'T'HH:mm:ss'Z'"), "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"))

        obj.addProperty("DURATION", Math.round((endTimeInMillis - startTimeInMillis).toFloat() / 1000))

        val DEEP = 0
        val LIGHT = 0
        val REM = 0
        val AWAKE = 0

        obj.addProperty("DEEP", DEEP)
        obj.addProperty("LIGHT", LIGHT)
        obj.addProperty("REM", REM)
        obj.addProperty("AWAKE", AWAKE)

        val spo2ListArray = JsonArray()
        val sleepRecord = JsonObject()
        // The reading is keyed to the interval's start time as x, with the value as y and the
        // caller's source id.
        sleepRecord.addProperty("x", startTime)
        sleepRecord.addProperty("y", spo2Value)
        sleepRecord.addProperty("src_id", src_id)
        spo2ListArray.add(sleepRecord)
        obj.add("SPO2", spo2ListArray)

        obj.add("SLEEP_LIST", JsonArray())

        return obj
    }

}
