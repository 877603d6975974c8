/*
 * Holds one food inside a meal. Fat, carbohydrate and protein arrive as text, and the getters turn
 * them into numbers.
 */
package chief.health.ui.record.food.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DietFoodRp(
        @SerializedName("DietId")
        var dietId: String,

        @SerializedName("FoodName")
        var foodName: String,
        @SerializedName("FoodImage")
        var foodImage: String? = null,//服务端返回的商品图像.

        @SerializedName("Serve")
        var serve: Float,
        @SerializedName("Calorie")
        var calorie: Double,
        @SerializedName("Fat")
        var _fat: String,
        @SerializedName("Carbohydrate")
        var _carbohydrate: String,
        @SerializedName("Protein")
        var _protein: String

): Serializable {

    /**
     * Strips every 卡 character and parses the rest, so "12.5卡" gives 12.5f; any other leftover
     * text makes toFloat throw NumberFormatException.
     */
    fun getProtein():Float{
        return _protein.replace("卡","").toFloat()
    }
    fun getFat():Float{
        return _fat.replace("卡","").toFloat()
    }
    fun getCarbohydrate():Float{
        return _carbohydrate.replace("卡","").toFloat()
    }

}
