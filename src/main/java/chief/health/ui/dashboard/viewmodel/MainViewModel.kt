/*
 * Holds the dashboard's shared state: the logged-in member, the theme code, a health-connection
 * flag, the selected bottom-navigation id and the shown fragment data. After login, doAfterLogin
 * connects to billing, loads the goods list and passes it to checkUnConsume. That method finds
 * leftover in-app purchases and unacknowledged subscriptions and hands each one to
 * consumeBackground, which consumes or acknowledges it, requests a new order id and records the
 * order. Login also sweeps temporary media files, and clearing the view model releases the billing
 * manager.
 */
package chief.health.ui.dashboard.viewmodel

import android.app.Application
import android.content.Context
import android.os.Environment

import androidx.lifecycle.MutableLiveData

import chief.health.R
import chief.health.manager.PreferManager
import chief.health.manager.RxBillManger
import chief.health.retrofit.RepositoryImp
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.dashboard.data.FgData
import chief.health.ui.member.trade.data.GoodData
import chief.health.ui.member.upgrade.viewmodel.BillViewModel

import com.android.billingclient.api.Purchase

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

class MainViewModel(private val repository: RepositoryImp, private val preferManager: PreferManager, private val rxBillManger: RxBillManger,private val myApplication: Application) : BaseViewModel(myApplication) {

    /**
     * This is lateinit, so reading it before the first switchFg call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var showFgData: FgData
    //目前登入的使用者資料
    var memberInfoLiveData: MutableLiveData<MemberRp> = MutableLiveData(preferManager.getMemberData()!!)
    var themeLiveData: MutableLiveData<String> = MutableLiveData(preferManager.getThemeCode())
    var isHealthConnectedLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Starts on the home tab and is exposed only through getCurrentNavId.
     */
    private var currentBtnNavId: MutableLiveData<Int> = MutableLiveData(R.id.navigation_home)

    fun getCurrentNavId(): MutableLiveData<Int> = currentBtnNavId

    //登入成功後要做的事
    fun doAfterLogin() {
        // Goods are fetched only after the billing connection succeeds, so checkUnConsume runs
        // with a connected billing client; the goods list arrives on the main thread.
        rxBillManger.startConnection()
            .flatMap { repository.getgoods() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                },
                onSuccess = {
                    checkUnConsume(it)
                }
            )

        // Runs at once on the calling thread and does not wait for the billing chain above.
        deleteTooOldFile(myApplication)
    }

    //重新取得登入者的會員資料（例如解除綁定手機後），存回本機並更新畫面
    fun doLogin(): Single<MemberRp> {
        return repository.getMemberInfo(hashMapOf("ContainsHeadshot" to "true", "ContainsPreference" to "true"))
            .flatMap { member -> preferManager.setMemberData(member).map { member } }
            .doOnSuccess { memberInfoLiveData.postValue(it) }
    }

    fun setCurrenNavId(id: Int) {
        // postValue lets any thread call this, but observers get the new id later on the main
        // thread, so an immediate read may still return the old id.
        currentBtnNavId.postValue(id)
    }

    fun switchFg(fgData: FgData) {
        showFgData=fgData
    }



    fun onOpenMarketWebView() {

    }

    override fun onCleared() {
        super.onCleared()
        // Ends the billing connection opened in doAfterLogin.
        rxBillManger.release()
    }

    //清除TMP_開頭的暫存檔（圖片只刪除超過兩天的）
    private fun deleteTooOldFile(context: Context){
        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.let {
            val mFiles = it.listFiles()
            for (i in mFiles.indices) {
                if(mFiles[i].name.startsWith("TMP_")){
                    // The second underscore-separated segment is read as an epoch-millisecond
                    // timestamp, so a name without a numeric second segment throws.
                    val tsFileName=mFiles[i].name.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val diff = System.currentTimeMillis() - tsFileName[1].toLong()
                    // Counts whole days, truncated: an age of 2.9 days gives 2 and the file is
                    // kept, while 3.0 days gives 3 and the file is deleted.
                    val diffDate = diff / (1000 * 60 * 60 * 24)
                    if (diffDate > 2) {
                        mFiles[i].delete()
                    }
                }
            }
        }

        context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.let {
            val mFiles = it.listFiles()
            for (i in mFiles.indices) {
                if(mFiles[i].name.startsWith("TMP_")){
                    val tsFileName=mFiles[i].name.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Videos are deleted at any age, but the timestamp is still parsed, so the
                    // name must carry a numeric second segment.
                    tsFileName[1].toLong()
                    mFiles[i].delete()
                }
            }
        }

        context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.let {
            val mFiles = it.listFiles()
            for (i in mFiles.indices) {
                if(mFiles[i].name.startsWith("TMP_")){
                    val tsFileName=mFiles[i].name.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Same rule as videos: audio files are deleted at any age, and a numeric
                    // second segment is required.
                    tsFileName[1].toLong()
                    mFiles[i].delete()
                }
            }
        }
    }

    //把未消耗的商品逐一消耗
    fun checkUnConsume(goods: List<GoodData>) {

        // Each pending purchase is emitted on its own and matched to goods by its first product
        // id; only the first matching good is used.
        rxBillManger.checkNeedConsume("inapp")
            .doOnSubscribe { compositeDisposable.add(it) }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onNext = {
                    loop@for (i in goods.indices) {
                        if (goods[i].prodCode.equals(it.products[0])) {
                            consumeBackground(it, goods[i])
                            break@loop
                        }
                    }
                }
            )
        //補訂閱的商品
        rxBillManger.checkNeedConsume("subs")
            .doOnSubscribe { compositeDisposable.add(it) }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onNext = {
                    loop@for (i in goods.indices) {
                        // Subscriptions that are already acknowledged are skipped, so only those
                        // still awaiting acknowledgement go on.
                        if (!it.isAcknowledged && goods[i].prodCode.equals(it.products[0])) {
                            consumeBackground(it, goods[i])
                            break@loop
                        }
                    }
                }
            )
    }

    //消耗商品後，在背景做交易後端註記
    fun consumeBackground(item: Purchase, goodData: GoodData) {
        ((if (goodData.chargeMode == 2) rxBillManger.ackownledge(item) else rxBillManger.consumeAsync(item))
            .observeOn(Schedulers.io())
            .flatMap {
                // Runs only after the first step succeeds, which acknowledges the purchase when
                // chargeMode is 2 and consumes it otherwise; the good's order map is then used to
                // ask for a new order id.
                repository.getNewOrderId(goodData.newOrderMap)
            }
            .flatMap {
                // The new order id and the purchase are passed on so that the order is recorded on
                // the backend.
                BillViewModel.updateOrder(repository, it, item)
            }
            .doOnSubscribe { compositeDisposable.add(it) }
            .subscribeOn(Schedulers.io()))
            .subscribe({
            }, {
            })

    }
}
