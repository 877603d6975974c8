/*
 * Builds the request bodies for the food-diary screens, hands them to RepositoryImp and returns
 * each call as an RxJava Single for the caller to subscribe to. Searches and deletes send a small
 * string map. Saving a food item or a meal builds an org.json object, serializes it and wraps it
 * with createJsonBody. Meal saving multiplies per-serving nutrient values by a serving count
 * first. Reads turn epoch-millisecond bounds into whole-day time strings, and getData merges the
 * diet list with the day summary.
 */
package chief.health.ui.record.food.viewmodel

import android.app.Application
import android.util.Log
import chief.health.extension.createJsonBody
import chief.health.manager.DateTimeManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.common.Common
import chief.health.ui.record.food.data.DietDataRp
import chief.health.ui.record.food.data.Food
import chief.health.ui.record.food.data.PhotoSearchRsp
import io.reactivex.rxjava3.core.Single
import java.math.BigDecimal
import java.text.SimpleDateFormat
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Holds no state besides the injected repository, so each method builds a fresh request and the
 * methods can be called in any order.
 */
class FoodViewModel(val repositoryImp: RepositoryImp, application: Application) : BaseViewModel(application) {

    //搜索食物
    fun queryfoodByText(FoodName: String): Single<MutableList<Food>> {
        val body: MutableMap<String, String> = HashMap()
        body["FoodName"] = FoodName
        return repositoryImp.queryfoodByText(body).map { it.toMutableList() }
    }

    fun queryfoodByPhoto(base64: String): Single<MutableList<PhotoSearchRsp>> {
        val body: MutableMap<String, String> = HashMap()
        // The caller passes only the encoded bytes; the JPEG data-URI prefix is added here.
        body["FoodImage"] = "data:image/jpeg;base64,$base64"
        return repositoryImp.queryfoodByPhoto(body).map {
            // A non-successful response becomes an HttpException. A successful one with no body or
            // no "Data" entry throws from the !! operators. Either error reaches subscribers
            // through the Single's error path.
            if (it.isSuccessful)
                it.body()!!["Data"]!!.toMutableList()
            else
                throw HttpException(it)
        }
    }

    //添加食物項
    fun addFoodItem(food: Food, filepath: String?): Single<Boolean> {
        val startObject = JSONObject()
        try {
            startObject.put("FoodName", food.FOOD_NAME)
            // A null filepath leaves FoodImage out of the body; otherwise the file's base64 text
            // from Common.getBase64FromPath is sent.
            if(filepath != null) startObject.put("FoodImage", Common.getBase64FromPath(filepath))
            startObject.put("Source", "FR")
            val rateInfo = JSONObject()
            rateInfo.put("SERVE", food.SERVE)
            // WEIGHT that is null or exactly "0" is sent as the string "-". "0.0" is not equal to
            // "0", so it goes through BigDecimal and is sent as 0.0.
            if(food.WEIGHT != null && food.WEIGHT != "0") rateInfo.put("WEIGHT", BigDecimal(food.WEIGHT).toDouble())
            else rateInfo.put("WEIGHT", "-")
            // Each nutrient string is parsed with BigDecimal and sent as a double, so "12.50"
            // becomes 12.5, and null fields are left out of FoodIngredients. A non-numeric string
            // throws NumberFormatException, which the JSONException catch does not handle, so it
            // propagates to the caller before any request is built.
            if(food.CALORIES != null) rateInfo.put("CALORIES", BigDecimal(food.CALORIES).toDouble())
            if(food.TOTAL_FAT != null) rateInfo.put("TOTAL_FAT", BigDecimal(food.TOTAL_FAT).toDouble())
            if(food.SATURATED != null) rateInfo.put("SATURATED", BigDecimal(food.SATURATED).toDouble())
            if(food.POLYUNSATURATED != null) rateInfo.put("POLYUNSATURATED", BigDecimal(food.POLYUNSATURATED).toDouble())
            if(food.MONOUNSATURATED != null) rateInfo.put("MONOUNSATURATED", BigDecimal(food.MONOUNSATURATED).toDouble())
            if(food.TRANS != null) rateInfo.put("TRANS", BigDecimal(food.TRANS).toDouble())
            if(food.CHOLESTEROL != null) rateInfo.put("CHOLESTEROL", BigDecimal(food.CHOLESTEROL).toDouble())
            if(food.SODIUM != null) rateInfo.put("SODIUM", BigDecimal(food.SODIUM).toDouble())
            if(food.POTASSIUM != null) rateInfo.put("POTASSIUM", BigDecimal(food.POTASSIUM).toDouble())
            if(food.CALCIUM != null) rateInfo.put("CALCIUM", BigDecimal(food.CALCIUM).toDouble())
            if(food.IRON != null) rateInfo.put("IRON", BigDecimal(food.IRON).toDouble())
            if(food.TOTAL_CARBS != null) rateInfo.put("TOTAL_CARBS", BigDecimal(food.TOTAL_CARBS).toDouble())
            if(food.DIETARY_FIBER != null) rateInfo.put("DIETARY_FIBER", BigDecimal(food.DIETARY_FIBER).toDouble())
            if(food.SUGARS != null) rateInfo.put("SUGARS", BigDecimal(food.SUGARS).toDouble())
            if(food.PROTEIN != null) rateInfo.put("PROTEIN", BigDecimal(food.PROTEIN).toDouble())
            if(food.VITAMIN_A != null) rateInfo.put("VITAMIN_A", BigDecimal(food.VITAMIN_A).toDouble())
            if(food.VITAMIN_C != null) rateInfo.put("VITAMIN_C", BigDecimal(food.VITAMIN_C).toDouble())
            if(food.FOOD_CATEGORY != null) rateInfo.put("FOOD_CATEGORY", BigDecimal(food.FOOD_CATEGORY).toDouble())
            startObject.put("FoodIngredients", rateInfo)
        } catch (e: JSONException) {
            // Only logs; whatever was put before the failing call is still serialized and sent
            // below.
            Log.v("QQQ","exception")
        }
        return repositoryImp.addFoodItem(createJsonBody(startObject.toString()))
    }

    fun adddiet(foodList: MutableList<Food>, image64List: MutableList<String>?,
                MealTime: String, mealPeriod: Int, eatType: String?, remark: String?) : Single<Boolean> {
        val dietBody=JSONObject()
        dietBody.put("MealTime",MealTime)
        dietBody.put("MealPeriod",mealPeriod)
        dietBody.put("EatingPlace", eatType)
        // JSONObject.put with a null value removes the name, so a null eatType or remark is absent
        // from the body rather than sent as null.
        dietBody.put("Remark", remark)
        val foods= JSONArray()
        for (i in 0 until foodList.size){
            val food=foodList[i]
            // Each food needs at least one entry in foods, and the first must be a PhotoSearchRsp.
            // Otherwise the lookup or the cast throws before any request is made.
            val foodinfo= food.foods[0] as PhotoSearchRsp
            val foodObj = JSONObject()
            foodObj.put("FoodName",food.FOOD_NAME)
            foodObj.put("Serve",food.count)
            // Stored nutrients are per serving and are scaled by count; for example, calorie 120
            // with count 2 sends 240.
            foodObj.put("Calorie",foodinfo.calorie * food.count)
            foodObj.put("Fat",foodinfo.fat * food.count)
            foodObj.put("Carbohydrate",foodinfo.carbohydrate * food.count)
            foodObj.put("Protein",foodinfo.protein * food.count)
            foods.put(foodObj)
        }
        dietBody.put("Foods",foods)
        val shoot = JSONArray()
        var i = 0
        // A null image list still produces an empty Shoots array rather than omitting the key.
        while (image64List != null && i < image64List.size) {
            val obj = JSONObject()
            obj.put("Image", image64List[i])
            shoot.put(obj)
            i++
        }
        dietBody.put("Shoots",shoot)
        return repositoryImp.adddiet(createJsonBody(dietBody.toString()))
    }

    fun addPhotoDiet(
        photoBase64: String, foodName: String, serve: Double, foodList: MutableList<PhotoSearchRsp>,
        MealTime: String, mealPeriod: Int, eatType: String?, remark: String?
    ): Single<Boolean> {
        val dietBody = JSONObject()
        dietBody.put("FoodName", foodName)
        dietBody.put("MealTime", MealTime)
        dietBody.put("MealPeriod", mealPeriod)
        dietBody.put("EatingPlace", eatType)
        dietBody.put("Remark", remark)
        var totCalorie = 0.0
        var totWeight = 0.0
        var totProtein = 0.0
        var totFat = 0.0
        var totCarbohydrate = 0.0
        var custArr = JSONArray()
        var showArr = JSONArray()
        // Every item is scaled by the same serve. The totals below sum the scaled values; for
        // example, calories of 100 and 50 with serve 1.5 give 150 + 75 = 225.
        for (i in 0 until foodList.size) {
            val item = foodList[i]
            showArr.put(JSONObject().apply {
                put("FoodName", item.foodName)
                put("Serve", serve)
                put("Calorie", item.calorie * serve)
                put("Fat", item.fat * serve)
                put("Carbohydrate", item.carbohydrate * serve)
                put("Protein", item.protein * serve)
            })
            custArr.put(JSONObject().apply {
                put("FoodName", item.foodName)
                put("Serve", serve)
                put("Calorie", item.calorie * serve)
                put("Fat", item.fat * serve)
                put("Carbohydrate", item.carbohydrate * serve)
                put("Protein", item.protein * serve)
            })
            totCalorie += (item.calorie * serve)
            totWeight += (item.weight * serve)
            totProtein += (item.protein * serve)
            totFat += (item.fat * serve)
            totCarbohydrate += (item.carbohydrate * serve)
        }
        // CustData holds the per-item array as a JSON string, not a nested array, and is written
        // before custArr is replaced.
        dietBody.put("CustData", custArr.toString())
        // One summary entry carrying the photo and the summed nutrients
        custArr = JSONArray()
        // Foods gets exactly one entry whatever the list size. It is named by foodName, carries
        // the summed nutrients and is the only entry with the photo.
        custArr.put(JSONObject().apply {
            put("FoodName", foodName)
            put("Serve", serve)
            put("Calorie", totCalorie)
            put("Fat", totFat)
            put("Carbohydrate", totCarbohydrate)
            put("Protein", totProtein)
            put("FoodImage", photoBase64)
        })
        dietBody.put("Foods", custArr)
        return repositoryImp.adddiet(createJsonBody(dietBody.toString()))
    }

    fun delete(data : DietDataRp) : Single<Boolean> {
        val body = HashMap<String, String>()
        var sid = ""
        for(item in data.foods) {
            // Joins the dietIds with commas and no trailing separator; for example, ids 7 and 9
            // give "7,9", and an empty foods list sends "".
            if (sid.length > 0) sid += ","
            sid += item.dietId
        }
        body["DietSId"] = data.dietSId
        body["DietIds"] = sid
        return repositoryImp.deletediet(body)
    }

    fun getData(startTime: Long, endTime: Long): Single<MutableList<Any>> {
        // The time parts are quoted literals, so only the local calendar day of startTime and
        // endTime is kept. Any moment in a day formats as that day with T00:00:00Z or T23:59:59Z,
        // and the strings are then passed through DateTimeManager.localToUTC.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val sdf2 = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")

        val body: MutableMap<String, String> = HashMap()
        body["StartTime"] = DateTimeManager.localToUTC(
            sdf.format(startTime),
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        body["EndTime"] = DateTimeManager.localToUTC(
            sdf2.format(endTime),
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )

        val summaryBody: MutableMap<String, String> = HashMap()
        // The summary is requested for the start day only, whatever endTime spans.
        summaryBody["Date"] = DateTimeManager.getTimeString(startTime, "yyyy-MM-dd")

        val dietSingle = repositoryImp.getdiet(body)
        val dietSummarySingle = repositoryImp.getdietsummary(summaryBody)
        // zip waits for both requests and fails if either fails. The result puts the summary
        // first, followed by every diet record, so consumers must treat index 0 differently from
        // the rest.
        return Single.zip(dietSingle, dietSummarySingle) { dietRecords, dietSummary ->
            val list = ArrayList<Any>()
            list.add(dietSummary)
            list.addAll(dietRecords)
            list
        }
    }

    /**
     * Uses the same whole-day range as getData but returns only the diet records, without the
     * summary request.
     */
    fun getStatus(startTime: Long, endTime: Long): Single<MutableList<DietDataRp>> {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T00:00:00Z'")
        val sdf2 = SimpleDateFormat("yyyy-MM-dd'T23:59:59Z'")

        val body: MutableMap<String, String> = HashMap()
        body["StartTime"] = DateTimeManager.localToUTC(
            sdf.format(startTime),
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        body["EndTime"] = DateTimeManager.localToUTC(
            sdf2.format(endTime),
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )

        return repositoryImp.getdiet(body).map { it.toMutableList() }
    }

    fun isPhotoSearchable(): Single<Boolean> {
        val body: MutableMap<String, String> = HashMap()
        // Uses today's local date from the device clock, not a caller-supplied time.
        body["Date"] = DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd")
        // Emits true only when vr is greater than zero; zero or a negative value gives false.
        return repositoryImp.getdietsummary(body).map { it.vr > 0 }
    }
}
