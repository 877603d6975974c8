/*
 * Wraps repository calls for the rapid-test screens as RxJava Singles, with a few rules on top.
 * Mission info drives both the icon check and the purchase guard. Analysis starts from a mission's
 * order number and then refetches the report list.
 */
package chief.health.ui.rapid.viewmodel

import android.app.Application
import android.util.Log

import chief.health.extension.createJsonBody
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.data.DataaAnaResultRp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.member.trade.data.GoodData
import chief.health.ui.rapid.data.RapidMissionInfoRp
import chief.health.ui.rapid.data.RapidReportRp

import io.reactivex.rxjava3.core.Single

import org.json.JSONException
import org.json.JSONObject

class RapidViewModel(
    val repository: RepositoryImp,
    val preferManager: PreferManager,
    myApplication: Application
) :
    BaseViewModel(myApplication) {
    companion object {
    }

    fun getMissionInfo(): Single<RapidMissionInfoRp> {
        return repository.getrapidtestmissioninfo()
    }

    /**
     * True only with a non-empty order number, no "DataaAnalysis" in the survey list and one of
     * the four product codes; for example, code chief_6002 gives true and chief_9006 gives false.
     */
    fun isRapidIconNeedShow(): Single<Boolean> {
        //獲取目前任務資訊
        return getMissionInfo()
                .map { rp ->
                    //已下單、尚未完成分析，且為速測商品
                    rp.orderNo!=null && rp.orderNo.isNotEmpty() && !rp.surveyInfos.contains("DataaAnalysis") &&
                            ( rp.prodCode=="chief_6001" || rp.prodCode=="chief_6002" ||
                                    rp.prodCode=="chief_6003" || rp.prodCode=="chief_6004")
                }
    }


    fun checkBuy(goodData: GoodData): Single<GoodData> {
        return getMissionInfo().map {
            Log.v("QQQ",""+(!it.surveyInfos.contains("DataaAnalysis")))
            if(it.orderNo!=null && it.orderNo.isNotEmpty() && !it.surveyInfos.contains("DataaAnalysis")){
                // Throwing inside map fails the Single with this message, so a new purchase is
                // refused while an order awaits analysis.
                throw  Exception("請先完成目前的健康檢測任務")
            }else{
                goodData
            }
        }
    }

    /**
     * Keeps only goods with the four product codes, in repository order.
     */
    fun getRapidGoods(): Single<List<GoodData>> {
        return repository.getgoods()
                .map { list ->
                    val pros = mutableListOf<String>()
                    pros.add("chief_6001")
                    pros.add("chief_6002")
                    pros.add("chief_6003")
                    pros.add("chief_6004")
                    val rapidList = mutableListOf<GoodData>()
                    for (i in 0 until list.size) {
                        if (pros.contains(list[i].prodCode) && !list[i].prodCode.equals("chief_9006"))
                            rapidList.add(list[i])
                    }
                    // This item is always appended last, so the list is never empty; it has type 2
                    // and default fields.
                    val goodData = GoodData()
                    goodData.type = GoodData.EMOME_TYPE_2
                    rapidList.add(goodData)
                    rapidList
                }
    }

    //報告明細
    fun getReportDetail(uuid:String):Single<DataaAnaResultRp>{
        val hashMap = hashMapOf<String, String>()
        hashMap.put("UUID",uuid)
        return repository.getRapidReportItemDetail(hashMap)
    }
    //{"EventFlag":1}
    fun getReportList():Single<List<RapidReportRp>>{
        // EventFlag is sent as a number, which is why the map holds Any values.
        val hashMap = hashMapOf<String, Int>()
        hashMap["EventFlag"] = 1
        return repository.getRapidReportList(hashMap)
    }

    //立即分析
    fun analyzeNow(info: RapidMissionInfoRp):Single<RapidReportRp>{
        // If put fails, the error is only logged and the request still goes out.
        var json = JSONObject()
        try {
            json.put("order_no", info.orderNo);
        } catch (e: JSONException) {
            Log.v("QQQ","exception");
        }
        return repository.dataaanalysis(json.toString().createJsonBody())
                .flatMap {
                    // This runs only after analysis succeeds and emits the first report; an empty
                    // list fails the Single.
                    getReportList().map {
                        return@map it[0]
                    }
                }
    }
}
