/*
 * Builds request maps for the body-mass repository calls and reshapes the replies for the screens.
 * Outgoing times are turned from local to UTC with DateTimeManager, and times on returned records
 * are turned back to local. Range queries snap the start millis to the start of its day and the
 * end millis to the end of its day. getEmData joins a summary call with a realtime call into two
 * string arrays, using "-" where a value is absent. Every method returns a Single built from a
 * fresh map, and no state is shared apart from repositoryImp.
 */
package chief.health.ui.record.bmi.viewmodel

import android.app.Application

import chief.health.manager.DateTimeManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.common.Common
import chief.health.ui.common.data.ChartData
import chief.health.ui.record.bmi.data.BodyMassDataRp
import chief.health.ui.record.bp.viewmodel.BpViewModel

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap

import kotlin.Pair

/**
 * Holds no mutable fields, so its methods can be called in any order and at the same time.
 */
class BmiViewModel(val repositoryImp: RepositoryImp, application: Application) :
    BaseViewModel(application) {



    /**
     * The record's dateTime must be non-null and in "yyyy-MM-dd HH:mm:ss" form; a null throws from
     * the !! before any request is built.
     */
    fun add(data: BodyMassDataRp): Single<Boolean>{
        val param = HashMap<String, String>()
        param["BodyWeight"] = data.bodyWeight.toString()
        param["DateTime"] = DateTimeManager.localToUTC(data.dateTime!!,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd'T'HH:mm:ss'Z'")
        param["SourceId"] =  data.sourceId
        param["SourceName"] =data.sourceName
        return repositoryImp.addbodymass(param)
    }

    /**
     * Unlike add, dateTime is read in the 'T'...'Z' pattern, which is the form getRt leaves on
     * records after its local conversion; dataId must also be non-null.
     */
    fun delete(data: BodyMassDataRp): Single<Boolean>{
        val param = HashMap<String, String>()
        param["LoadDateTime"] = DateTimeManager.localToUTC(data.dateTime!!,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        param["DataId"] =  data.dataId!!
        return repositoryImp.deleteweight(param)
    }

    fun getRt(startMillis: Long, endMillis: Long): Single<List<BodyMassDataRp>>{
        val param = HashMap<String, String>()
        // The quoted literal fixes the time part, so any millis within a day formats to that day
        // with T00:00:00Z; the Z is plain text, so the string is still local time until localToUTC
        // shifts it.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val sdf2 = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")
        param["StartTime"] = DateTimeManager.localToUTC(sdf.format(startMillis),"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        param["EndTime"] =  DateTimeManager.localToUTC(sdf2.format(endMillis),"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        return repositoryImp.getbodymassrt(param)
                .map { list ->
                    for (rp in list){
                        // Each record is rewritten in place from UTC to local; a record with a
                        // null dateTime throws and fails the Single.
                        rp.dateTime = DateTimeManager.utcToLocal(rp.dateTime!!,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
                    }
                    list
                }

    }

    fun getChart(startMillis: Long, endMillis: Long): Single<Pair<List<ChartData>, List<ChartData>>>{
        val param = HashMap<String, String>()
        val sdf = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val sdf2 = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")
        param["StartTime"] = DateTimeManager.localToUTC(sdf.format(startMillis),"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        param["EndTime"] =  DateTimeManager.localToUTC(sdf2.format(endMillis),"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        // Daily is the default; weekly is chosen only when calculateDays is above 14, so a 14-day
        // range stays daily and a 30-day range becomes weekly.
        param["Interval"] = "daily"
        if(BpViewModel.calculateDays(startMillis, endMillis) != 14
                && BpViewModel.calculateDays(startMillis, endMillis)> 14){
            param["Interval"] = "weekly"
        }
        // The reply must hold at least two lists; elements 0 and 1 become the pair's first and
        // second, and a shorter reply throws inside map.
        return repositoryImp.getbodymassxm(param).map { data -> Pair(data[0],data[1]) }
    }

    fun getEmData(startMillis: Long, endMillis: Long): Single<Pair<Array<String>, Array<String>>>{
        val param = HashMap<String, String>()
        val sdf = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val sdf2 = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")
        param["StartTime"] = DateTimeManager.localToUTC(sdf.format(startMillis),"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        param["EndTime"] =  DateTimeManager.localToUTC(sdf2.format(endMillis),"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        // Both calls share one param map; the combiner runs only after both succeed, and an error
        // from either fails the whole Single.
        return Single.zip(repositoryImp.getbodymassem(param),
                repositoryImp.getbodymassrt(param),
                BiFunction { sdata, rdata ->
                    var maxBmi = 0.0
                    // Zero means "not yet set", so a real reading of 0.0 cannot be told from no
                    // data and is later shown as "-".
                    var minBmi = 0.0
                    var maxWeight = 0.0
                    var minWeight = 0.0
                    var avgBmi = 0.0
                    var avgWeight = 0.0
                    val dft = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    val latestBmiTime: Calendar = Calendar.getInstance()
                    val latestWeightTime: Calendar = Calendar.getInstance()
                    val itemTime: Calendar = Calendar.getInstance()
                    for (i in sdata.indices){
                        val item = sdata[i]
                        when (item.subjectCode) {
                            // Despite the names, this subjectCode is the weight (the W row, as the
                            // family weight card reads it) and 1010200 the BMI; any other code is ignored.
                            1010190 -> {
                                if (item.transformMax > maxBmi){
                                    maxBmi = item.transformMax
                                }
                                if (minBmi == 0.0){
                                    minBmi = item.transformMin
                                }
                                else{
                                    if (item.transformMin < minBmi){
                                        minBmi = item.transformMin
                                    }
                                }
                                // The average is taken from the item with the latest
                                // transformHour: the first item sets it and stores its time, and a
                                // later item replaces it only when its time is later, for example
                                // a stored 08:00 against a new 09:00 gives a negative timeD.
                                if (avgBmi == 0.0){
                                    avgBmi = item.transformAvg
                                    // Only the first piece of the split is parsed; text that dft
                                    // cannot parse throws ParseException and fails the Single.
                                    latestBmiTime.time = dft.parse(item.transformHour.split("\\.").toTypedArray()[0])
                                }
                                else{
                                    itemTime.time = dft.parse(item.transformHour.split("\\.").toTypedArray()[0])
                                    val timeD = (latestBmiTime.timeInMillis - itemTime.timeInMillis)
                                    //今天 上次
                                    if (timeD < 0){
                                        avgBmi = item.transformAvg
                                        latestBmiTime.time = dft.parse(item.transformHour.split("\\.").toTypedArray()[0])
                                    }
                                }
                            }
                            1010200 -> {
                                if (item.transformMax > maxWeight){
                                    maxWeight = item.transformMax
                                }
                                if (minWeight == 0.0){
                                    minWeight = item.transformMin
                                }
                                else{
                                    if (item.transformMin < minWeight){
                                        minWeight = item.transformMin
                                    }
                                }
                                if (avgWeight == 0.0){
                                    avgWeight = item.transformAvg
                                    latestWeightTime.time = dft.parse(item.transformHour.split("\\.").toTypedArray()[0])
                                }
                                else{
                                    itemTime.time = dft.parse(item.transformHour.split("\\.").toTypedArray()[0])
                                    val timeD = (latestWeightTime.timeInMillis - itemTime.timeInMillis)
                                    //今天 上次
                                    if (timeD < 0){
                                        avgWeight = item.transformAvg
                                        latestWeightTime.time = dft.parse(item.transformHour.split("\\.").toTypedArray()[0])
                                    }
                                }
                            }
                        }
                    }

                    // Only the first realtime record is read; an empty list leaves both values as
                    // "-", and a null BMI on that record throws.
                    var realtimeWeight = "-"
                    var realtimeBmi = "-"
                    for (rtItem in rdata){
                        realtimeWeight = rtItem.bodyWeight.toString()
                        realtimeBmi = rtItem.BMI!!.toString()
                        break
                    }


                    // The first array (the W row) holds the 1010190 max, realtimeWeight and the
                    // 1010190 min; the second (the B row) the 1010200 max, realtimeBmi and the 1010200
                    // min. Each zero value is shown as "-".
                    arrayOf(maxBmi.toString()
                            .takeIf { maxBmi != 0.0 }?:"-",
                            realtimeWeight,
                            minBmi.toString()
                                    .takeIf { minBmi != 0.0 }?:"-") to
                    arrayOf(maxWeight.toString()
                            .takeIf { maxWeight != 0.0 }?:"-",
                            realtimeBmi,
                            minWeight.toString()
                                    .takeIf { minWeight != 0.0 }?:"-")
                })
    }

    /**
     * The file is read and encoded when this method is called, not when the Single is subscribed,
     * so a read failure surfaces in the caller rather than as an error of the Single.
     */
    fun regonizeWeight(filepath: String): Single<Map<String,String>>{
        val param = HashMap<String, String>()
        param["Image"] = Common.getBase64FromPath(filepath)
        return repositoryImp.recognizeweight(param)
    }

}
