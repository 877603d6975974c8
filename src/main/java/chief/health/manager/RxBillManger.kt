/*
 * Google Play Billing as RxJava streams: connect, list the member's purchases that still need to be
 * consumed or acknowledged, consume or acknowledge one, and release the connection. Where Play is
 * absent (e.g. under Robolectric) the connection fails and no purchase is found: unpaid.
 */
package chief.health.manager

import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

class RxBillManger private constructor(context: Context) {

    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener { _, _ -> }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    private fun BillingResult.toError() = Exception("billing $responseCode: $debugMessage")

    fun startConnection(): Single<Boolean> = Single.create { emitter ->
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) emitter.onSuccess(true)
                else emitter.tryOnError(result.toError())
            }

            override fun onBillingServiceDisconnected() {
                emitter.tryOnError(Exception("billing service disconnected"))
            }
        })
    }

    fun release() {
        billingClient.endConnection()
    }

    /** Purchased items of [productType] ("inapp" or "subs"), one emission each. */
    fun checkNeedConsume(productType: String): Observable<Purchase> = Single.create<List<Purchase>> { emitter ->
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build()) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) emitter.onSuccess(purchases)
            else emitter.tryOnError(result.toError())
        }
    }.flatMapObservable { purchases ->
        Observable.fromIterable(purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED })
    }

    fun ackownledge(purchase: Purchase): Single<Boolean> = Single.create { emitter ->
        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { result ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) emitter.onSuccess(true)
            else emitter.tryOnError(result.toError())
        }
    }

    fun consumeAsync(purchase: Purchase): Single<String> = Single.create { emitter ->
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { result, token ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) emitter.onSuccess(token)
            else emitter.tryOnError(result.toError())
        }
    }

    companion object {
        @Volatile
        private var instance: RxBillManger? = null

        fun getInstance(context: Context): RxBillManger =
            instance ?: synchronized(this) { instance ?: RxBillManger(context.applicationContext).also { instance = it } }
    }
}
