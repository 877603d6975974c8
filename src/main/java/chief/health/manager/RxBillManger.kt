/*
 * Google Play Billing as RxJava streams: connect, buy a product, list the member's purchases that
 * still need to be consumed or acknowledged, consume or acknowledge one, and release the connection.
 * Where Play is absent (e.g. under Robolectric) the connection fails and no purchase is found:
 * unpaid.
 */
package chief.health.manager

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject

class RxBillManger private constructor(context: Context) {

    private val purchaseUpdates = PublishSubject.create<Pair<BillingResult, List<Purchase>?>>()

    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener { result, purchases -> purchaseUpdates.onNext(Pair(result, purchases)) }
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

    /**
     * Buys [productId] ("inapp" or "subs") with the server's [orderId] as the purchase's account
     * id, and emits the purchase; a purchase the user cancels fails with "取消".
     */
    fun launchBillingFlow(activity: Activity, productId: String, productType: String, orderId: String): Single<Purchase> =
        Single.create<ProductDetails> { emitter ->
            val product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build()
            billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()) { result, details ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK && details.isNotEmpty()) emitter.onSuccess(details[0])
                else emitter.tryOnError(result.toError())
            }
        }.observeOn(AndroidSchedulers.mainThread()).flatMap { details ->
            val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
            details.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
            val result = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(params.build())).setObfuscatedAccountId(orderId).build())
            if (result.responseCode != BillingClient.BillingResponseCode.OK) Single.error(result.toError())
            else purchaseUpdates.firstOrError().map { (update, purchases) ->
                when (update.responseCode) {
                    BillingClient.BillingResponseCode.OK -> purchases!!.first { it.products.contains(productId) }
                    BillingClient.BillingResponseCode.USER_CANCELED -> throw Exception("取消")
                    else -> throw update.toError()
                }
            }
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
