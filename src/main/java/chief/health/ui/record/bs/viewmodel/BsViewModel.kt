/*
 * Builds request parameters for blood-glucose records, converts times between local and UTC
 * strings, and sends them through RepositoryImp as RxJava Singles. The init block fills two option
 * lists: eight meal times, and four comparison pairs that each join two consecutive meal times.
 * getChart stores the server's chart series in serverChartdata. It then replays the current
 * selections through setMealT and setC2T, which post the matching series to two LiveData fields,
 * so those setters need getChart to have succeeded first. getEmData combines two requests into the
 * highest, latest and lowest values for a date range.
 */
package chief.health.ui.record.bs.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import chief.health.R
import chief.health.manager.DateTimeManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.common.Common
import chief.health.ui.common.customselect.data.CustomOption
import chief.health.ui.common.data.ChartData
import chief.health.ui.common.data.ChartItem_S
import chief.health.ui.record.bp.viewmodel.BpViewModel
import chief.health.ui.record.bs.data.BloodSugarDataRp

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import kotlin.Pair
import kotlin.Triple

class BsViewModel(val repositoryImp: RepositoryImp, application: Application) : BaseViewModel(application) {

    /**
     * Series list from the last successful getChart, null until then; setMealT and setC2T read
     * indices 3 through 10 and fail on null or on a shorter list.
     */
    var serverChartdata: List<List<ChartData>>? = null
    /**
     * Set to the first entry of mealTL in init, so it is initialized before any method can read
     * it.
     */
    lateinit var currMealT: CustomOption
    lateinit var currC2T: CustomOption //当前餐时对比类型 (动态图表展示项)

    //定义  趋势图  数据集
    val trendChartLiveData: MutableLiveData<List<ChartData>?> = MutableLiveData(null)

    /**
     * Holds the two series for the meal times of the chosen comparison; starts as null and is
     * filled only by setC2T.
     */
    val c2TChartLiveData: MutableLiveData<Pair<List<ChartData>, List<ChartData>>> =
        MutableLiveData(null)

    /**
     * The values "1" to "8" in this list are what setMealT switches on, so changing a value here
     * means changing its branch there.
     */
    var mealTL: MutableList<CustomOption> = ArrayList() // 餐时
    var c2TL: MutableList<CustomOption> = ArrayList() // 餐时对比


    init {
        // 餐时
        mealTL.add(
            CustomOption(
                "1",
                application.resources.getString(R.string.record_mealTime1)
            )
        )
        mealTL.add(
            CustomOption(
                "2",
                application.resources.getString(R.string.record_mealTime2)
            )
        )
        mealTL.add(
            CustomOption(
                "3",
                application.resources.getString(R.string.record_mealTime3)
            )
        )
        mealTL.add(
            CustomOption(
                "4",
                application.resources.getString(R.string.record_mealTime4)
            )
        )
        mealTL.add(
            CustomOption(
                "5",
                application.resources.getString(R.string.record_mealTime5)
            )
        )
        mealTL.add(
            CustomOption(
                "6",
                application.resources.getString(R.string.record_mealTime6)
            )
        )
        mealTL.add(
            CustomOption(
                "7",
                application.resources.getString(R.string.record_mealTime7)
            )
        )
        mealTL.add(
            CustomOption(
                "8",
                application.resources.getString(R.string.record_mealTime8)
            )
        )
        // Default selection, replayed by getChart after each load.
        currMealT = mealTL[0]

        // 餐时对比
        var tempCon = application.resources.getString(R.string.record_mealTime1) +
                application.resources.getString(R.string.contrast) +
                application.resources.getString(R.string.record_mealTime2)
        // Option "0" compares meal times 1 and 2; in general option k joins meal times 2k+1 and
        // 2k+2, matching the series setC2T picks.
        c2TL.add(
            CustomOption(
                "0", tempCon
            )
        )
        tempCon = application.resources.getString(R.string.record_mealTime3) +
                application.resources.getString(R.string.contrast) +
                application.resources.getString(R.string.record_mealTime4)
        c2TL.add(
            CustomOption(
                "1", tempCon
            )
        )
        tempCon = application.resources.getString(R.string.record_mealTime5) +
                application.resources.getString(R.string.contrast) +
                application.resources.getString(R.string.record_mealTime6)
        c2TL.add(
            CustomOption(
                "2", tempCon
            )
        )
        tempCon = application.resources.getString(R.string.record_mealTime7) +
                application.resources.getString(R.string.contrast) +
                application.resources.getString(R.string.record_mealTime8)
        c2TL.add(
            CustomOption(
                "3", tempCon
            )
        )
        // Default comparison, replayed by getChart after each load.
        currC2T = c2TL[0]
    }

    /**
     * MealTime is left out when null or empty. dateTime must be non-null and in yyyy-MM-dd
     * HH:mm:ss form, or the !! throws before any request is made.
     */
    fun add(data: BloodSugarDataRp):Single<Boolean>{
        val params: HashMap<String, String> = hashMapOf()
        params["BloodGlucose"] = data.bloodGlucose

        val mealTime = data.mealTime
        if(null!=mealTime && mealTime.isNotEmpty()){
            params["MealTime"] = mealTime
        }

        // The local wall-clock time is sent as a UTC ISO-8601 string ending in Z.
        params["DateTime"] = DateTimeManager.localToUTC(data.dateTime!!, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'")
        params["SourceId"] = data.sourceId
        params["SourceName"] = data.sourceName

        return repositoryImp.addbloodglucose(params)
    }

    /**
     * Both dateTime and dataId must be non-null. dateTime is expected to be in the ISO form ending
     * in Z already, since the conversion uses the same pattern for input and output.
     */
    fun delete(data: BloodSugarDataRp):Single<Boolean> {
        val params: HashMap<String, String> = hashMapOf()
        params["LoadDateTime"] = DateTimeManager.localToUTC(data.dateTime!!,
            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")
        params["DataId"] = data.dataId!!

        return repositoryImp.deletebloodglucose(params)
    }

    /**
     * Fetches readings for whole local days. The range is widened to the start of the first day
     * and the last second of the last day before conversion to UTC. Each returned dateTime is
     * converted back to local time in place before the list is emitted.
     */
    fun getRt(startMillis:Long, endMillis:Long):Single< List<BloodSugarDataRp>>{
        val params: HashMap<String, String> = hashMapOf()

        // The time part is a quoted literal, so only the date of startMillis comes from the clock,
        // giving strings shaped yyyy-MM-ddT00:00:00Z; localToUTC then treats them as local times.
        val adf1 = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val adf2 = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")

        params["StartTime"] = DateTimeManager.localToUTC(adf1.format(startMillis),
            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")
        params["EndTime"] = DateTimeManager.localToUTC(adf2.format(endMillis),
            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")

        return repositoryImp.getbloodglucosert(params).map { it ->
            for(rp in it){
                rp.dateTime = DateTimeManager.utcToLocal(rp.dateTime!!, "yyyy-MM-dd'T'HH:mm:ss'Z'",
                    "yyyy-MM-dd'T'HH:mm:ss'Z'")
            }
            it
        }
    }


    // 获得分析界面数据(范围内最高、最低、最近血糖值)
    // Triple<最高值, 最近 血糖值, 最低值>
    fun getEmData(startMillis:Long, endMillis:Long):Single<Triple<String, String, String>>{
        val params: HashMap<String, String> = hashMapOf()

        val adf1 = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val adf2 = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")

        params["StartTime"] = DateTimeManager.localToUTC(adf1.format(startMillis),
            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")
        params["EndTime"] = DateTimeManager.localToUTC(adf2.format(endMillis),
            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")

        // Both requests run with the same parameters, and zip emits only after both succeed; an
        // error from either fails the whole Single.
        return Single.zip( repositoryImp.getbloodglucoseem(params),
            repositoryImp.getbloodglucosert(params) ,
            BiFunction <List<ChartItem_S>, List<BloodSugarDataRp>, Triple< String, String ,String>>{
                    sdatas, rt ->
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val c1 = Calendar.getInstance()
                val c2 = Calendar.getInstance()
                // 按时序增序排序
                for(s in sdatas){
                    for(j in 0..sdatas.size-2){
                        // Both sides are parsed in the default time zone, so only the order of the
                        // two instants matters.
                        val d1 = sdf.parse(sdatas[j].transformHour.split("\\.")[0])
                        val d2 = sdf.parse(sdatas[j+1].transformHour.split("\\.")[0])
                        c1.time = d1
                        c2.time = d2

                        val d1MillisUTC = c1.timeInMillis
                        val d2MillisUTC = c2.timeInMillis

                        if((d1MillisUTC - d2MillisUTC) > 0L){
                            ChartItem_S.swap(sdatas[j], sdatas[j+1])
                        }
                    }
                }

                // 填充数据 (起止日期内每天一个点)
                val sevenDayDatas = arrayListOf<ChartItem_S?>()
                // One null slot per day, with start and end days both counted: if calculateDays
                // returns 6 the list holds 7 slots, and a negative count leaves it empty.
                val days = BpViewModel.calculateDays(startMillis, endMillis)
                if (days >= 0) {
                    for (index in 0 .. days) {
                        sevenDayDatas.add(null)
                    }
                }

                // 0.0 means no value yet, which is also why a zero reading is never reported
                // below.
                var max = 0.0
                var min = 0.0

                for(s in sdatas){
                    // Only entries with this subjectCode take part in the maximum and minimum.
                    if(s.subjectCode == 1010150){
                        if(s.transformMax > max){
                            max = s.transformMax
                        }

                        // The first matching entry seeds min, and later ones replace it only when
                        // smaller, so minimums of 5.2 then 4.8 give 4.8. A stored 0.0 counts as
                        // unset and is overwritten by the next entry.
                        if(min == 0.0){
                            min = s.transformMin
                        }else{
                            if(s.transformMin < min){
                                min = s.transformMin
                            }
                        }
                    }
                }

                // 转换为本地时间
                for(i in 0 .. sevenDayDatas.size-1){
                    if(null!=sevenDayDatas[i]){
                        val timeStartEndPlus = sevenDayDatas[i]!!.transformHour.split("\\.")
                        val localDT = DateTimeManager.utcToLocal(timeStartEndPlus[0],"yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd HH:mm:ss") +"."+timeStartEndPlus[1]
                        sevenDayDatas[i]!!.transformHour = localDT
                    }
                }


                // A dash stands for no matching entries, for example when the server returns an
                // empty list.
                val maxS = if(max > 0.0) max.toString() else  "-"
                val minS = if(min > 0.0) min.toString() else  "-"
                // The latest value is the first element of the getbloodglucosert result, so it
                // depends on the server's ordering; an empty list shows a dash.
                val rtS = if(rt.size > 0) rt[0].bloodGlucose else  "-"


                // The order is highest, latest, lowest.
                Triple(maxS, rtS, minS)
            }
        )

    }

    // 获得餐时和餐时对比数据
    fun getChart(startMillis:Long, endMillis:Long):Single<Boolean>{
        val params: HashMap<String, String> = hashMapOf()

        val adf1 = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val adf2 = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")

        params["StartTime"] = DateTimeManager.localToUTC(adf1.format(startMillis),
            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")
        params["EndTime"] = DateTimeManager.localToUTC(adf2.format(endMillis),
            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")

        // Ranges of up to 14 days are requested daily and longer ones weekly: a calculateDays
        // result of 14 gives daily, and 15 gives weekly.
        params["Interval"] = if(BpViewModel.calculateDays(startMillis, endMillis) == 14 ||
            BpViewModel.calculateDays(startMillis, endMillis) < 14) {
            "daily"
        } else {
            "weekly"
        }

        // serverChartdata is set before the two setters run because both dereference it; the
        // Single emits true once the selections have been posted.
        return repositoryImp.getbloodglucosemealtimexm(params).map { trendL ->
            serverChartdata = trendL

            // 动态图表数据块
            setMealT(currMealT)
            setC2T(currC2T)
            true
        }
    }


    /**
     * Stores the choice and posts its pair of series: option k maps to indices 3+2k and 4+2k, so
     * "2" posts indices 7 and 8. Values outside "0" to "3" still change currC2T but post nothing.
     * Throws if getChart has not filled serverChartdata.
     */
    fun setC2T(newC2T: CustomOption) {
        currC2T = newC2T

        // 动态图表数据块
        when (currC2T.value) {
            "0" -> {
                val d1 = serverChartdata!![3]
                val d2 = serverChartdata!![4]
                val np = Pair(d1, d2)
                // postValue allows this to be called off the main thread, and observers are
                // notified on the main thread.
                c2TChartLiveData.postValue(np)
            }
            "1" -> {
                val d1 = serverChartdata!![5]
                val d2 = serverChartdata!![6]
                val np = Pair(d1, d2)
                c2TChartLiveData.postValue(np)
            }
            "2" -> {
                val d1 = serverChartdata!![7]
                val d2 = serverChartdata!![8]
                val np = Pair(d1, d2)
                c2TChartLiveData.postValue(np)
            }
            "3" -> {
                val d1 = serverChartdata!![9]
                val d2 = serverChartdata!![10]
                val np = Pair(d1, d2)
                c2TChartLiveData.postValue(np)
            }
        }
    }

    /**
     * Posts the trend series for a meal time from index value+2, so option "1" reads index 3 and
     * "8" reads index 10; these are the same series setC2T pairs up. Other values change currMealT
     * but post nothing.
     */
    fun setMealT(newMealT: CustomOption) {
        currMealT = newMealT

        when (currMealT.value) {
            "1" -> {
                trendChartLiveData.postValue(serverChartdata!![3])
            }
            "2" -> {
                trendChartLiveData.postValue(serverChartdata!![4])
            }
            "3" -> {
                trendChartLiveData.postValue(serverChartdata!![5])
            }
            "4" -> {
                trendChartLiveData.postValue(serverChartdata!![6])
            }
            "5" -> {
                trendChartLiveData.postValue(serverChartdata!![7])
            }
            "6" -> {
                trendChartLiveData.postValue(serverChartdata!![8])
            }
            "7" -> {
                trendChartLiveData.postValue(serverChartdata!![9])
            }
            "8" -> {
                trendChartLiveData.postValue(serverChartdata!![10])
            }
        }
    }




    /**
     * Reads the image file as Base64 and sends it under Image; the result map comes directly from
     * the repository.
     */
    fun recognizebloodsugar(filepath:String):Single<Map<String, Int>>{
        val params: HashMap<String, String> = hashMapOf()

        params["Image"] = Common.getBase64FromPath(filepath)

        return repositoryImp.recognizebloodsugar(params)
    }
}
