/*
 * Order record read by Gson, with each field bound to the JSON key in its SerializedName. The
 * getters compute display text on every read: a store name, a status label and a local time
 * string.
 */
package chief.health.ui.member.trade.data

import android.text.SpannableString
import chief.health.manager.DateTimeManager
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TradeRp(
    @SerializedName("OrderNo") var orderNo: String,
    @SerializedName("OrderTime") var orderTime: String,
    @SerializedName("ProdCode") var prodCode: String,
    @SerializedName("GoodsName") var goodsName: String,
    @SerializedName("ListPrice") var listPrice: Int = 0,
    @SerializedName("TransAmt") var transAmt: Int = 0,
    @SerializedName("PayType") var payType: Int,
    @SerializedName("OrderStatus") var orderStatus: Int = 0,
) : Serializable {
    /**
     * payType 5 or 6 gives a store name, and any other code gives an empty string.
     */
    val paytypeText: String
        get() {
            var string = ""
            when (payType) {
                5 -> string = "Google"
                6 -> string = "Apple"
            }
            return string
        }
    /**
     * Only orderStatus 2, 10 and 99 have labels. Any other code yields an empty SpannableString,
     * so the row's status text stays blank.
     */
    val statusText: SpannableString
        get() {
            var string = SpannableString("")
            when (orderStatus) {
                2 -> string = SpannableString("待付款")
                10 -> string = SpannableString("已付款")
                99 -> string = SpannableString("已退單")
            }
            return string
        }

    /**
     * Converts the stored UTC timestamp in the 'Z' pattern to local time in "yyyy-MM-dd HH:mm"
     * form. The conversion runs on every read and is not cached.
     */
    val orderTimeText: String
        get() = DateTimeManager.utcToLocal(orderTime, "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd HH:mm")
}
