package chief.health.ui.record.food.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Holds one food recognised from a photo; every nutrient defaults to 0.0 when not supplied.
 */
class PhotoSearchRsp (
        @SerializedName("FoodName") var foodName: String,
        @SerializedName("Calorie") var calorie: Double = 0.0,
        @SerializedName("Fat") var fat: Double = 0.0,
        @SerializedName("Carbohydrate") var carbohydrate: Double = 0.0,
        @SerializedName("Protein") var protein: Double = 0.0,
        @SerializedName("Weight") var weight:Double = 0.0
) : Serializable {

}
