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
    var cALCIUM: String? = null

    @SerializedName("CALORIES")
    var cALORIES: String?=null

    @SerializedName("CHOLESTEROL")
    var cHOLESTEROL: String? = null

    @SerializedName("DIETARY_FIBER")
    var dIETARY_FIBER: String? = null


    @SerializedName("FOOD_CATEGORY")
    var fOOD_CATEGORY: String? = null

    @SerializedName("FOOD_ID")
    var fOOD_ID: Int=0
    /**
     * Gson writes fields by reflection and skips this setter, so a null can still arrive from
     * JSON. Only Kotlin assignments replace null with "".
     */
    @SerializedName("FOOD_NAME")
    var fOOD_NAME: String? = null
        set(value) {
            field = if (value == null) ""
                        else value
        }

    @SerializedName("IRON")
    var iRON: String? = null

    @SerializedName("MONOUNSATURATED")
    var mONOUNSATURATED: String? = null

    @SerializedName("POLYUNSATURATED")
    var pOLYUNSATURATED: String? = null

    @SerializedName("POTASSIUM")
    var pOTASSIUM: String?= null

    @SerializedName("PROTEIN")
    var pROTEIN: String? = null

    @SerializedName("SATURATED")
    var sATURATED: String? = null

    @SerializedName("SODIUM")
    var sODIUM: String? = null

    @SerializedName("SUGARS")
    var sUGARS: String? = null

    @SerializedName("TOTAL_CARBS")
    var tOTAL_CARBS: String? = null

    @SerializedName("TOTAL_FAT")
    var tOTAL_FAT: String? = null

    @SerializedName("TRANS")
    var tRANS: String? = null

    @SerializedName("VITAMIN_A")
    var vITAMIN_A: String? = null

    @SerializedName("VITAMIN_C")
    var vITAMIN_C: String? = null

    @SerializedName("WEIGHT")
    var wEIGHT: String? = null // DataType: Number,  unit:G. 克

    /**
     * Stays 份 unless the JSON supplies a SERVE value.
     */
    @SerializedName("SERVE")
    var sERVE: String? = "份"

    /**
     * The count, photo matches and favourite flag have no SerializedName, so Gson matches them by
     * their field names.
     */
    var count: Double = 1.0

    var foods: MutableList<PhotoSearchRsp> = mutableListOf()

    var isFavor=false
}
