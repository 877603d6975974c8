package chief.health.ui.record.food.data

import java.io.Serializable

/**
 * Holds one food recognised from a photo; every nutrient defaults to 0.0 when not supplied.
 */
class PhotoSearchRsp (
        var FoodName: String,
        var Calorie: Double = 0.0,
        var Fat: Double = 0.0,
        var Carbohydrate: Double = 0.0,
        var Protein: Double = 0.0,
        var Weight:Double = 0.0
) : Serializable {

}
