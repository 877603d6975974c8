/*
 * Holds one sleep record read through Gson, with each field bound to the upper-case JSON key also
 * written by HealthConnectSleepData, and is Serializable.
 */
package chief.health.ui.record.sport.data

import chief.health.ui.common.data.ChartData

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; WAKEUPNUM
 * defaults to -1 while the other counts default to 0.
 */
class SleepRp(
    @SerializedName("DATA_SOURCE")
    var DATA_SOURCE: String? = null,

    @SerializedName("SLEEP_DATE")
    var SLEEP_DATE: String? = null,

    @SerializedName("START_TIME")
    var START_TIME: String? = null,

    @SerializedName("END_TIME")
    var END_TIME: String? = null,

    @SerializedName("SLEEPQUALITY")
    var SLEEPQUALITY: String? = null,

    @SerializedName("SPO2")
    var SPO2: MutableList<ChartData> = ArrayList(),

    @SerializedName("WAKEUPNUM")
    var WAKEUPNUM: Int = -1,

    @SerializedName("DURATION")
    var DURATION: Int = 0,

    @SerializedName("DEEP")
    var DEEP: Int = 0,

    @SerializedName("LIGHT")
    var LIGHT: Int = 0,

    @SerializedName("REM")
    var REM: Int = 0,

    @SerializedName("AWAKE")
    var AWAKE: Int = 0

) : Serializable
