/*
 * Holds one workout entry mapped to capitalised JSON keys through Gson, covering activity,
 * duration, distance, energy, time and source, with optional step count and coordinates.
 */
package chief.health.ui.record.sport.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only dataId, stepCount, latitude, longitude and isAllowDelete have defaults; every other field
 * must be supplied when constructing directly.
 */
class WorkoutDataRp(
    @SerializedName("DataId")
    var dataId: String? = null,
    @SerializedName("ActivityType")
    var activityType: String,
    @SerializedName("Duration")
    var duration: Int,
    @SerializedName("Distance")
    var distance: Int,
    @SerializedName("EnergyBurned")
    var energyBurned: Double ,
    @SerializedName("DateTime")
    var dateTime: String,
    @SerializedName("SourceId")
    var sourceId: String,
    @SerializedName("StepCount")
    var stepCount: Int? = null,
    @SerializedName("SourceName")
    var sourceName: String,
    @SerializedName("Latitude")
    var latitude: Float? = null,
    @SerializedName("Longitude")
    var longitude: Float? = null,
    @SerializedName("AllowDelete")
    var isAllowDelete:Boolean = false
):Serializable
