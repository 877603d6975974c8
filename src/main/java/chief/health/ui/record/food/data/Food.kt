/*
 * Describes a food-database entry mapped from JSON by Gson, with every nutrient kept as nullable
 * text. The record also carries client-side fields: a portion count, photo-search matches and a
 * favourite flag.
 */
package chief.health.ui.record.food.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Food: Serializable {

    @SerializedName("CALCIUM")
    var CALCIUM: String? = null

    @SerializedName("CALORIES")
    var CALORIES: String?=null

    @SerializedName("CHOLESTEROL")
    var CHOLESTEROL: String? = null

    @SerializedName("DIETARY_FIBER")
    var DIETARY_FIBER: String? = null


    @SerializedName("FOOD_CATEGORY")
    var FOOD_CATEGORY: String? = null

    @SerializedName("FOOD_ID")
    var FOOD_ID: Int=0
    /**
     * Gson writes fields by reflection and skips this setter, so a null can still arrive from
     * JSON. Only Kotlin assignments replace null with "".
     */
    @SerializedName("FOOD_NAME")
    var FOOD_NAME: String? = null
        set(value) {
            field = if (value == null) ""
                        else value
        }

    @SerializedName("IRON")
    var IRON: String? = null

    @SerializedName("MONOUNSATURATED")
    var MONOUNSATURATED: String? = null

    @SerializedName("POLYUNSATURATED")
    var POLYUNSATURATED: String? = null

    @SerializedName("POTASSIUM")
    var POTASSIUM: String?= null

    @SerializedName("PROTEIN")
    var PROTEIN: String? = null

    @SerializedName("SATURATED")
    var SATURATED: String? = null

    @SerializedName("SODIUM")
    var SODIUM: String? = null

    @SerializedName("SUGARS")
    var SUGARS: String? = null

    @SerializedName("TOTAL_CARBS")
    var TOTAL_CARBS: String? = null

    @SerializedName("TOTAL_FAT")
    var TOTAL_FAT: String? = null

    @SerializedName("TRANS")
    var TRANS: String? = null

    @SerializedName("VITAMIN_A")
    var VITAMIN_A: String? = null

    @SerializedName("VITAMIN_C")
    var VITAMIN_C: String? = null

    @SerializedName("WEIGHT")
    var WEIGHT: String? = null // DataType: Number,  unit:G. 克

    /**
     * Stays 份 unless the JSON supplies a SERVE value.
     */
    @SerializedName("SERVE")
    var SERVE: String? = "份"

    /**
     * The count, photo matches and favourite flag have no SerializedName, so Gson matches them by
     * their field names.
     */
    var count: Double = 1.0

    var foods: MutableList<PhotoSearchRsp> = mutableListOf()

    var isFavor=false
}
