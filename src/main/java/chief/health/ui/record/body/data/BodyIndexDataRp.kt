/*
 * Holds body measurements and blood values as read from JSON, with each constructor property bound
 * to a capitalised key. Every parameter has a default, so the class can be built with no
 * arguments, and a missing key leaves 0, 0.0 or null.
 */
package chief.health.ui.record.body.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BodyIndexDataRp(
    @SerializedName("Height")
    var height: Float = 0f,
    @SerializedName("Weight")
    var weight: Float = 0f,
    @SerializedName("Waistline")
    var waistline: Float = 0f,
    @SerializedName("BasalMetabolicRate")
    var basalMetabolicRate: Float = 0f,
    @SerializedName("Metabolic")
    var metabolic: String? = null,
    @SerializedName("EnergyBurned")
    var energyBurned: Int = 0,
    @SerializedName("Calories")
    var calories: Double = 0.0,
    @SerializedName("EatingHabits")
    var eatingHabits: Int = 0,
    @SerializedName("A1C")
    var a1C: Double = 0.0,
    @SerializedName("TC")
    var tC: Double = 0.0,
    @SerializedName("TG")
    var tG: Double = 0.0
) : Serializable
