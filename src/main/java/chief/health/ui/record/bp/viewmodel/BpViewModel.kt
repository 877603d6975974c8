/*
 * Builds request parameters for blood-pressure and heart-rate records, sends them through the
 * repository, and turns the replies into summary strings and chart series. Each query method
 * converts two epoch-millisecond dates into StartTime and EndTime strings fixed to the start and
 * end of their days. Some methods also add an Interval or a HeartRateType. Every method returns an
 * RxJava Single that does nothing until the caller subscribes. The summary methods zip two
 * requests, order the returned chart items by time, and track the largest and smallest values per
 * subject code, showing "-" when no value was seen. calculateDays is shared by these methods: it
 * sizes the per-day slots and chooses between daily and weekly chart intervals.
 */
package chief.health.ui.record.bp.viewmodel

import android.app.Application

import chief.health.manager.DateTimeManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.common.Common
import chief.health.ui.common.data.ChartData
import chief.health.ui.common.data.ChartItem_S
import chief.health.ui.record.bp.data.BloodPressureDataRp
import chief.health.ui.record.bp.data.HeartRateDataRp

import io.reactivex.rxjava3.core.Single

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Keeps no mutable state of its own. Each call builds a fresh parameter map and fresh formatters,
 * so calls can run in any order and can be repeated.
 */
class BpViewModel(
    val repository: RepositoryImp, myApplication: Application
) : BaseViewModel(myApplication) {

    companion object{
        /**
         * Counts the calendar days covered by two instants, including both ends. The start is
         * pulled back to 00:00:00 and the end pushed to 23:59:59 of their days in the default time
         * zone. The gap is divided by the 86,400,000 ms in a day, truncated, and one is added.
         * Example: both instants on the same day give 86,399,000 / 86,400,000 = 0.99, truncated to
         * 0, plus 1 = 1. An end thirteen days after the start gives 13.99, truncated to 13, plus 1
         * = 14.
         */
        public fun calculateDays(startDate: Long, endDate: Long): Int {
            val stc = Calendar.getInstance()
            val edc = Calendar.getInstance()

            stc.timeInMillis = startDate
            //change the hour
            stc.set(Calendar.HOUR_OF_DAY, 0)
            stc.set(Calendar.MINUTE, 0)
            stc.set(Calendar.SECOND, 0)



            edc.timeInMillis = endDate
            //change the hour
            edc.set(Calendar.HOUR_OF_DAY, 23)
            edc.set(Calendar.MINUTE, 59)
            edc.set(Calendar.SECOND, 59)



            val endTime: Long = edc.timeInMillis + edc.get(Calendar.ZONE_OFFSET) + edc.get(Calendar.DST_OFFSET)
            val startTime: Long = stc.timeInMillis + stc.get(Calendar.ZONE_OFFSET) + stc.get(Calendar.DST_OFFSET)
            val diffTime = endTime - startTime
            // The float division keeps the fraction so that toInt truncates it; the nearly full
            // last day is counted by the + 1, not by the division.
            val diffDays = (diffTime.toFloat() / (1000 * 60 * 60 * 24)).toInt() + 1
            return diffDays
        }

    }


    /**
     * Returns the blood-pressure summary as two arrays. The first holds systolic max, latest
     * systolic and systolic min; the second holds the same for diastolic. Both zipped requests
     * share one StartTime/EndTime map, and the combiner runs only after both succeed. An error
     * from either request fails the returned Single.
     */
    public fun getBpEmData(startDate: Long, endDate: Long): Single<Pair<Array<String?>, Array<String?>>>{

        val params: MutableMap<String, String> = HashMap()

        // The quoted time text in the pattern means every millisecond value within a day formats
        // to that day's midnight string, using the default locale and time zone; the end formatter
        // fixes 23:59:59 the same way. Each string is then passed to DateTimeManager.localToUTC
        // with one pattern for both input and output.
        val stsdf = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val edsdf = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")



        var stdate: String = stsdf.format(startDate)
        stdate = DateTimeManager.localToUTC(stdate,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        params["StartTime"] = stdate

        var eddate: String = edsdf.format(endDate)
        eddate = DateTimeManager.localToUTC(eddate,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        params.put("EndTime", eddate)



        return Single.zip(
            repository.getbloodpressureem(params),
            repository.getbloodpressurert(params)
        ) { sdatas: List<ChartItem_S>, rt: List<BloodPressureDataRp> ->



            //sort the data by ascending order
            val ssdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val startCal: Calendar = Calendar.getInstance()
            val endCal: Calendar = Calendar.getInstance()
            var firstDate: Date
            var secondDate: Date

            // Repeats an adjacent-pair pass once per item. Each inner step parses the time part of
            // transformHour for items j and j+1, and calls ChartItem_S.swap on them when the first
            // is later. With zero or one item the inner range 0..size-2 is empty, so nothing is
            // parsed.
            for (i in 0..sdatas.size - 1) {
                for (j in 0..sdatas.size - 2) {
                    val s1: ChartItem_S = sdatas.get(j)
                    val s2: ChartItem_S = sdatas.get(j + 1)

                    //start datetime
                    firstDate = ssdf.parse(s1.transformHour.split("\\.")[0])

                    //end datetime
                    secondDate = ssdf.parse(s2.transformHour.split("\\.")[0])

                    // Both parses above throw ParseException when the text does not begin with a
                    // "yyyy-MM-dd HH:mm:ss" timestamp. An exception thrown inside the zip combiner
                    // reaches the subscriber as an error.
                    startCal.time = firstDate
                    endCal.time = secondDate


                    // mean s1 after s2
                    if (startCal.timeInMillis - endCal.timeInMillis > 0) {
                        ChartItem_S.swap(sdatas.get(j),sdatas.get(j+1))
                    }


                }


            }

            //extract the data
            val systolics: MutableList<ChartItem_S?> = ArrayList<ChartItem_S?>()
            val diastolics: MutableList<ChartItem_S?> = ArrayList<ChartItem_S?>()
            val pulseRates: MutableList<ChartItem_S?> = ArrayList<ChartItem_S?>()





            // init empty list
            val days:Int = calculateDays(startDate,endDate)
            // calculateDays counts the range inclusively, and 0..days is inclusive too, so each
            // list gets days + 1 null slots; a 7-day range yields 8.
            for (i in 0..days){
                systolics.add(null)
                diastolics.add(null)
                pulseRates.add(null)

            }


            // Zero also means "nothing seen yet". The max accepts any larger value, while the min
            // takes the first item's value and afterwards only goes lower. Example: systolic
            // minimums of 118 then 112 give 118 after the first item and 112 after the second. A
            // real minimum of exactly 0 cannot be told apart from no data, and it later prints as
            // "-".
            var systolicMax:Double=0.0
            var systolicMin:Double=0.0
            var diastolicMax:Double=0.0
            var diastolicMin:Double=0.0



            for(index in 0..sdatas.size-1){
                val s:ChartItem_S = sdatas.get(index)

                when(s.subjectCode){

                    // Only subjectCode 1010170 feeds the systolic extremes and only 1010160 the
                    // diastolic ones; items with any other code fall through this when untouched.
                    1010170 -> {

                        //max
                        if(s.transformMax > systolicMax){
                            systolicMax = s.transformMax
                        }

                        //min
                        if(systolicMin == 0.0){
                            systolicMin = s.transformMin
                        }
                        else{
                            if(s.transformMin < systolicMin){
                                systolicMin = s.transformMin
                            }
                        }
                    }

                    1010160 -> {

                        //max
                        if(s.transformMax > diastolicMax){
                            diastolicMax = s.transformMax
                        }

                        //min
                        if(diastolicMin == 0.0){
                            diastolicMin = s.transformMin
                        }
                        else{
                            if(s.transformMin < diastolicMin){
                                diastolicMin = s.transformMin
                            }
                        }



                    }

                }
            }


            //list to show
            //change the utc to local
            for(i in 0.. systolics.size - 1){
                if(systolics[i] != null){
                    val dt_split: List<String> = systolics.get(i)!!.transformHour.split("\\.")
                    val dt: String =  DateTimeManager.utcToLocal(dt_split[0],"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm:ss")+"."+dt_split[1]
                    systolics.get(i)!!.transformHour = dt
                }
            }

            for(i in 0.. pulseRates.size - 1){
                if(pulseRates[i] != null){
                    val dt_split: List<String> = pulseRates.get(i)!!.transformHour.split("\\.")
                    val dt: String =  DateTimeManager.utcToLocal(dt_split[0],"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm:ss")+"."+dt_split[1]
                    pulseRates.get(i)!!.transformHour = dt
                }
            }


            for(i in 0.. diastolics.size - 1){
                if(diastolics[i] != null){
                    val dt_split: List<String> = diastolics.get(i)!!.transformHour.split("\\.")
                    val dt: String =  DateTimeManager.utcToLocal(dt_split[0],"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm:ss")+"."+dt_split[1]
                    diastolics.get(i)!!.transformHour = dt

                }




            }



            //values
            val systolicMaxText:String? = if(systolicMax == 0.0) "-" else systolicMax.toString()
            // A zero extreme becomes "-" so the screen shows a dash rather than 0.0; any other
            // value goes through Double.toString, giving text such as "120.0".
            val systolicMinText:String? = if(systolicMin == 0.0) "-" else systolicMin.toString()
            val diastolicMaxText:String? = if(diastolicMax == 0.0) "-" else diastolicMax.toString()
            val diastolicMinText:String? = if(diastolicMin == 0.0) "-" else diastolicMin.toString()

            val latestReading:Array<String?> = arrayOf("-","-")

            // The latest reading comes from the first element of rt only, and only when its sbp
            // text parses to a positive number; otherwise both latest slots stay "-". latestReading[1]
            // takes dbp as it is, which may be null because the array holds String?.
            if(rt.size > 0 && rt.get(0).sbp != null && rt.get(0).sbp!!.toFloat() > 0.0){
                latestReading[0] = rt.get(0).sbp!!

                latestReading[1] = rt.get(0).dbp

            }




            return@zip Pair(arrayOf(systolicMaxText,latestReading[0],systolicMinText),arrayOf(diastolicMaxText,latestReading[1],diastolicMinText))
        }


    }

    /**
     * Fetches both blood-pressure chart series for the range. The map turns the first two lists of
     * the repository reply into the Pair, so the reply must contain at least two entries.
     */
    public fun getBpChart(startDate: Long, endDate: Long): Single<Pair<List<ChartData>, List<ChartData>>>{

        val params: MutableMap<String, String> = HashMap()

        val stsdf = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val edsdf = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")



        var stdate: String = stsdf.format(startDate)
        stdate = DateTimeManager.localToUTC(stdate,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        params["StartTime"] = stdate

        var eddate: String = edsdf.format(endDate)
        eddate = DateTimeManager.localToUTC(eddate,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        params.put("EndTime", eddate)


        // daily
        // weekly
        params["Interval"] = if(calculateDays(startDate,endDate) != 14 && calculateDays(startDate,endDate) > 14){
            "weekly"
        }
        else{
            "daily"
        }


        // The Interval set above is "weekly" exactly when calculateDays exceeds 14, because the !=
        // 14 test is already covered by > 14. A 14-day range is therefore daily and a 15-day range
        // weekly.
        return repository.getbloodpressurexm(params).map{

            Pair(it[0],it[1])
        }


    }

    /**
     * Uses the same date and interval parameters as getBpChart, plus HeartRateType "2", and
     * returns only the first series of the reply.
     */
    public fun getHeartChart(startDate: Long, endDate: Long): Single<List<ChartData>>{

        val params: MutableMap<String, String> = HashMap()

        val stsdf = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val edsdf = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")



        var stdate: String = stsdf.format(startDate)
        stdate = DateTimeManager.localToUTC(stdate,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        params["StartTime"] = stdate

        var eddate: String = edsdf.format(endDate)
        eddate = DateTimeManager.localToUTC(eddate,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        params.put("EndTime", eddate)


        //heart rate type
        params["HeartRateType"] = 2.toString()

        // daily
        // weekly
        params["Interval"] = if(calculateDays(startDate,endDate) != 14 && calculateDays(startDate,endDate) > 14){
            "weekly"
        }
        else{
            "daily"
        }


        return repository.getheartratexm(params).map{

            it[0]
        }


    }


    /**
     * Returns heart-rate strings ordered max, latest, min for the range. The latest value is
     * rt[0].heartRate when rt is non-empty, else "-". Unlike the blood-pressure summary, it is not
     * checked for being positive.
     */
    public fun getHeartEmData(startDate: Long, endDate: Long): Single<Array<String>>{

        val params: MutableMap<String, String> = HashMap()

        val stsdf = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val edsdf = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")



        var stdate: String = stsdf.format(startDate)
        stdate = DateTimeManager.localToUTC(stdate,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        params["StartTime"] = stdate

        var eddate: String = edsdf.format(endDate)
        eddate = DateTimeManager.localToUTC(eddate,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        params.put("EndTime", eddate)


        //heart rate type
        params["HeartRateType"] = 2.toString()

        return Single.zip(
            repository.getheartrateem(params),
        repository.getheartratert(params)
        ){sdatas:List<ChartItem_S>,rt: List<HeartRateDataRp> ->

            //latest heart rate
            val hs:String = if(rt.isNotEmpty()) rt[0].heartRate.toString() else "-"

            //sort the data by ascending order
            val ssdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            ssdf.timeZone = TimeZone.getTimeZone("UTC")
            val startCal: Calendar = Calendar.getInstance()
            val endCal: Calendar = Calendar.getInstance()
            var firstDate: Date
            var secondDate: Date

            // Same adjacent-pair ordering as in getBpEmData, but the times are parsed as UTC.
            for (i in 0..sdatas.size - 1) {

                for (j in 0..sdatas.size - 2) {
                    val s1: ChartItem_S = sdatas.get(j)!!
                    val s2: ChartItem_S = sdatas.get(j + 1)!!

                    //start datetime
                    firstDate = ssdf.parse(s1.transformHour.split("\\.")[0])

                    //end datetime
                    secondDate = ssdf.parse(s2.transformHour.split("\\.")[0])

                    startCal.time = firstDate
                    endCal.time = secondDate


                    // mean s1 after s2
                    if (startCal.timeInMillis - endCal.timeInMillis > 0) {
                        ChartItem_S.swap(sdatas.get(j),sdatas.get(j+1))
                    }


                }


            }

            //extract the data
            val pulseRates: MutableList<ChartItem_S?> = ArrayList<ChartItem_S?>()
            val bps: MutableList<ChartItem_S?> = ArrayList<ChartItem_S?>()
            val ht: MutableList<ChartItem_S?> = ArrayList<ChartItem_S?>();





            // init empty list
            val days:Int = calculateDays(startDate,endDate)
            // Slots 0..days exist because the index used below is calculateDays(startDate, item
            // time). That index is 1 for an item on the start day and days for an item on the last
            // day, so slot 0 is never filled by it.
            for (i in 0..days){
                pulseRates.add(null)
                bps.add(null)
                ht.add(null)
            }




            var pulseRatesMax:Double=0.0
            var pulseRatesMin:Double=0.0


            val cal:Calendar = Calendar.getInstance()
            val scal:Calendar = Calendar.getInstance()
            for(index in 0..sdatas.size-1){
                val s:ChartItem_S = sdatas.get(index)!!

                when(s.subjectCode){

                    // Only subjectCode 1010440 items are counted; their max and min follow the
                    // same zero-means-unset rule as the blood-pressure extremes.
                    1010440 -> {
                        //max
                        if(s.transformMax > pulseRatesMax.toDouble()){
                            pulseRatesMax = s.transformMax
                        }

                        //min
                        if(pulseRatesMin == 0.0)
                        {
                            pulseRatesMin = s.transformMin
                        }
                        else{
                            if(s.transformMin < pulseRatesMin){
                                pulseRatesMin = s.transformMin
                            }
                        }


                        //pick the data by time
                        cal.time = ssdf.parse(s.transformHour.split("\\.")[0])
                        // Keeps one item per day. An empty slot takes the item, and a filled slot
                        // is replaced only when the new item's time is strictly later. Example:
                        // readings at 08:00 and 20:00 on the third day both map to slot 3, and the
                        // 20:00 one ends up there whichever arrives first.
                        val sddays = calculateDays(startDate,cal.timeInMillis)

                        if(pulseRates[sddays] == null){
                            pulseRates[sddays] = s;

                        }
                        else{
                            scal.time = ssdf.parse(pulseRates[sddays]!!.transformHour.split("\\.")[0])


                            //mean new date even later
                            if(cal.timeInMillis-scal.timeInMillis>0){
                                pulseRates[sddays] = s
                            }

                        }

                    }



                }
            }


            // Zero extremes print as "-", matching the blood-pressure summary; the array order is
            // max, latest, min.
            val values = arrayOf(if(pulseRatesMax == 0.0) "-" else pulseRatesMax.toString(),
                hs,
                if(pulseRatesMin == 0.0) "-" else pulseRatesMin.toString())

            return@zip values


        }



    }


    /**
     * Sends a new blood-pressure record. sbp, dbp and dateTime are asserted non-null, so a missing
     * one throws NullPointerException before the request is built. dateTime is read as "yyyy-MM-dd
     * HH:mm:ss" and sent in the 'T'…'Z' pattern.
     */
    public fun add(data: BloodPressureDataRp):Single<Boolean>{
        val map:MutableMap<String, String> = HashMap()

        map.put("Sbp",data.sbp!!)
        map.put("Dbp",data.dbp!!)
        var pr:String? = data.restingHeartRate;
        // RestingHeartRate is sent only when it is present and non-empty, so a blank entry leaves
        // the key out rather than sending an empty value.
        if(pr != null && pr.length>0){
            map.put("RestingHeartRate",pr)
        }
        map.put("DateTime",DateTimeManager.localToUTC(data.dateTime!!,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd'T'HH:mm:ss'Z'"))
        map.put("SourceId",data.sourceId)
        map.put("SourceName",data.sourceName)




        return repository.addbloodpressure(map)


    }

    /**
     * Deletion is keyed by DataId plus LoadDateTime, and both dateTime and dataId must be
     * non-null. Here dateTime is read and written in the 'T'…'Z' pattern, the same pattern getBpRt
     * writes into its items' dateTime.
     */
    public fun delete(data: BloodPressureDataRp):Single<Boolean>{
        val map = HashMap<String, String>()


        map.put("LoadDateTime",DateTimeManager.localToUTC(data.dateTime!!,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'"))
        map.put("DataId",data.dataId!!)

        return repository.deletebloodpressure(map)
    }


    /**
     * Lists blood-pressure records for the range. Entries without sbp are dropped first. Then each
     * remaining item's dateTime is overwritten in place through DateTimeManager.utcToLocal, so the
     * returned elements are the same objects the repository produced.
     */
    public fun getBpRt(startDate: Long, endDate: Long): Single<List<BloodPressureDataRp?>>{

        val params: MutableMap<String, String> = HashMap()
        val stsdf = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val edsdf = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")
        var stdate: String = stsdf.format(startDate)
        stdate = DateTimeManager.localToUTC(stdate,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        params["StartTime"] = stdate //start date
        var eddate: String = edsdf.format(endDate)
        eddate = DateTimeManager.localToUTC(eddate,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        params["EndTime"] = eddate  //end date




        return repository.getbloodpressurert(params).map{ it.filter{it.sbp != null} }.map{

            for(i in 0..it.size-1){
                //format
                it[i].dateTime = DateTimeManager.utcToLocal(it[i].dateTime,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")

            }
            it
        }


    }




    /**
     * Unlike add, dateTime is sent exactly as stored on the object, with no conversion; heartRate
     * and heartRateType go through toString.
     */
    public fun addHearRate(data: HeartRateDataRp):Single<Boolean>{
        val map:MutableMap<String, String> = HashMap()

        map.put("HeartRate",data.heartRate.toString())
        map.put("DateTime",data.dateTime)
        map.put("HeartRateType",data.heartRateType.toString())
        map.put("SourceId",data.sourceId)
        map.put("SourceName",data.sourceName)




        return repository.addheartrate(map)


    }


    /**
     * Uses the same range parameters as getBpRt plus HeartRateType "2". Nothing is filtered out;
     * every item's dateTime is rewritten in place with DateTimeManager.utcToLocal.
     */
    public fun getHeartRt(startDate: Long, endDate: Long): Single<List<HeartRateDataRp>>{

        val params: MutableMap<String, String> = HashMap()
        val stsdf = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val edsdf = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")
        var stdate: String = stsdf.format(startDate)
        stdate = DateTimeManager.localToUTC(stdate,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        params["StartTime"] = stdate //start date
        var eddate: String = edsdf.format(endDate)
        eddate = DateTimeManager.localToUTC(eddate,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")
        params["EndTime"] = eddate  //end date

        params["HeartRateType"] = 2.toString()



        return repository.getheartratert(params).map{

            for(i in 0..it.size-1){
                //format
                it[i].dateTime = DateTimeManager.utcToLocal(it[i].dateTime,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd'T'HH:mm:ss'Z'")

            }
            it

        }


    }

    /**
     * Encodes the file at filepath with Common.getBase64FromPath and sends it under the "Image"
     * key; the repository's reply map is returned as it comes.
     */
    fun recognizebloodpressure(
        filepath: String
    ):Single<Map<String, Int>> {

        val map: MutableMap<String, String> = HashMap()

        val base64 = Common.getBase64FromPath(filepath)

        map.put("Image", base64)

        return repository.recognizebloodpressure(map)


    }





}
