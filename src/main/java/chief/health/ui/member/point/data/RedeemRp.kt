/*
 * One redemption: goods name, redeem time and two integer point amounts that the list adds
 * together.
 */
package chief.health.ui.member.point.data

import java.io.Serializable

class RedeemRp(
    var CP: Int,
    val BP: Int,
    val GoodsName: String,
    var RedeemTime: String
) : Serializable
