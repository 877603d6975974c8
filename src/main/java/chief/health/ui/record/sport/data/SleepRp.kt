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
    var dATA_SOURCE: String? = null,

    @SerializedName("SLEEP_DATE")
    var sLEEP_DATE: String? = null,

    @SerializedName("START_TIME")
    var sTART_TIME: String? = null,

    @SerializedName("END_TIME")
    var eND_TIME: String? = null,

    @SerializedName("SLEEPQUALITY")
    var sLEEPQUALITY: String? = null,

    @SerializedName("SPO2")
    var sPO2: List<ChartData> = ArrayList(),

    @SerializedName("WAKEUPNUM")
    var wAKEUPNUM: Int = -1,

    @SerializedName("DURATION")
    var dURATION: Int = 0,

    @SerializedName("DEEP")
    var dEEP: Int = 0,

    @SerializedName("LIGHT")
    var lIGHT: Int = 0,

    @SerializedName("REM")
    var rEM: Int = 0,

    @SerializedName("AWAKE")
    var aWAKE: Int = 0

) : Serializable
