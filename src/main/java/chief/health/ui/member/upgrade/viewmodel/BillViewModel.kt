/*
 * Goods, purchases and trade history. The goods list (getgoods) is typed by product code for the
 * upgrade list: rapid tests (chief_6001-6003 single, chief_6004 combined) and image-recognition
 * packs (chief_8002, chief_8003, chief_9011). A purchase connects to Play Billing, asks the server
 * for an order number, runs the billing flow (a subscription for monthly goods, else a one-time
 * product that is consumed) and records the paid order with updateOrder.
 */
package chief.health.ui.member.upgrade.viewmodel

import android.app.Activity
import android.app.Application
import chief.health.manager.DateTimeManager
import chief.health.manager.RxBillManger
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.member.trade.data.GoodData
import chief.health.ui.member.trade.data.TradeRp
import com.android.billingclient.api.Purchase
import io.reactivex.rxjava3.core.Single

class BillViewModel(val repositoryImp: RepositoryImp, val rxBillManger: RxBillManger, myApplication: Application) : BaseViewModel(myApplication) {

    companion object {
        //訂單付款完成：記錄 Google 交易
        fun updateOrder(repositoryImp: RepositoryImp, orderId: String, purchase: Purchase): Single<Boolean> {
            val map = HashMap<String, String>()
            map["OrderNo"] = orderId
            map["OrderStatus"] = "10"
            map["PayType"] = "5"
            map["TransNo"] = purchase.orderId ?: ""
            map["PurchaseToken"] = purchase.purchaseToken
            return repositoryImp.updateorderstatus(map)
        }
    }

    fun getGoods(): Single<List<GoodData>> = repositoryImp.getgoods()

    val upgradeGoods: Single<List<GoodData>>
        get() = getGoods().map { list ->
            list.forEach {
                it.type = when (it.prodCode) {
                    "chief_6001", "chief_6002", "chief_6003" -> GoodData.RAPID_SINGLETYPE
                    "chief_6004" -> GoodData.RAPID_CONBINETYPE
                    "chief_8002", "chief_8003", "chief_9011" -> GoodData.IMAGE_TYPE
                    else -> it.type
                }
            }
            list
        }

    fun getImageGoods(): Single<List<GoodData>> = upgradeGoods.map { list -> list.filter { it.type == GoodData.IMAGE_TYPE } }

    // Callers use both imageGoods and getImageGoods(); the property's JVM getter is renamed so the
    // two don't clash.
    val imageGoods: Single<List<GoodData>>
        @JvmName("imageGoodsProperty") get() = getImageGoods()

    fun getTrades(prodCode: String?, date: String): Single<List<TradeRp>> {
        val map = HashMap<String, String>()
        prodCode?.let { map["ProdCode"] = it }
        if (date.isNotEmpty()) {
            map["StartTime"] = DateTimeManager.localToUTC("$date 00:00:00", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'")
            map["EndTime"] = DateTimeManager.localToUTC("$date 23:59:59", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'")
        }
        return repositoryImp.getTransHistory(map)
    }

    fun connect() = rxBillManger.startConnection()

    fun getNewOrderId(goodData: GoodData): Single<String> = repositoryImp.getNewOrderId(goodData.newOrderMap)

    fun billBuyProcess(activity: Activity, orderId: String, goodData: GoodData): Single<Pair<String, Purchase>> {
        val isSubs = goodData.chargeMode == GoodData.ChargeModeMonth
        return rxBillManger.launchBillingFlow(activity, goodData.prodCode!!, if (isSubs) "subs" else "inapp", orderId)
            .flatMap { purchase ->
                (if (isSubs) rxBillManger.ackownledge(purchase) else rxBillManger.consumeAsync(purchase))
                    .map { Pair(orderId, purchase) }
            }
    }
}
