/*
 * Serializable product entry holding the price, charge mode and pay cycle as Int codes, with named
 * constants for those codes in the companion. newOrderMap turns the product into the string map
 * for a new order: the current time, the product code and the unit price.
 */
package chief.health.ui.member.trade.data

import chief.health.manager.DateTimeManager
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GoodData (
    var type: Int = 0,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("ProdCode") var prodCode: String? = null,
    @SerializedName("ChargeMode") var chargeMode: Int = 0,
    var PayCycle: Int = 0,
    @SerializedName("ListPrice") var listPrice: Int = 0,
    var UnitPrice: Int = 0,
    @SerializedName("BriefDesc") var briefDesc: String? = null,
    var Mime: String? = null,
    @SerializedName("Image") var image: String = "",
    var iconDrawable: Int = 0,
    var priceText: String?= null,
) : Serializable {
    /**
     * Int codes grouped by name prefix, kept apart from the fields so that other code can compare
     * against them.
     */
    companion object {
        const val RAPID_CONBINETYPE: Int = 4
        const val PyaCycleOneTime: Int = 0
        const val PyaCycleMonth: Int = 1
        const val PyaCycleSeason: Int = 2

        const val PyaCycleYear: Int = 3

        const val ChargeModeOneTime: Int = 1
        const val ChargeModeMonth: Int = 2

        const val EMOME_TYPE_1: Int = 1
        const val EMOME_TYPE_2: Int = 2
        const val RAPID_SINGLETYPE: Int = 3

        const val IMAGE_TYPE: Int = 5

        const val NORLMAL_TYPE = 0

    }


    /**
     * The current time is formatted with a 'Z' pattern and then passed to localToUTC with that
     * same pattern for input and output. ProdCode must be set, because !! throws
     * NullPointerException on null. UnitPrice becomes a decimal string, so 150 gives "150".
     */
    val newOrderMap: HashMap<String, String> get() {
        val OrderMap = HashMap<String, String>()
        val localNow =
            DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss'Z'")
        OrderMap["OrderDT"] = DateTimeManager.localToUTC(localNow, "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")
        OrderMap["ProdCode"] = prodCode!!
        OrderMap["TransAmt"] = "" + UnitPrice
        return OrderMap
    }
}
