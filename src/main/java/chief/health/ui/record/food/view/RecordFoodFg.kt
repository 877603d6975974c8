/*
 * Shows one day's diet and water records for the user and lets them move between days, open a
 * record, delete it, or add food and water. The shared calendar field holds the selected day, and
 * every add, delete or purchase callback reloads it through getData. The date strip's change
 * listener drives getData. getDateStatus refills the strip for a month and marks the days that
 * have records. showMenu chains dialogs for text search, water entry and photo recognition, and
 * each path ends in a reload of the selected day.
 */
package chief.health.ui.record.food.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import chief.health.R
import chief.health.databinding.FgRecordFoodBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.adapter.LineDecoration
import chief.health.ui.common.data.DayData
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.PhotoUtilDia
import chief.health.ui.common.view.beautifuldatepicker.view.BeautifulDatePickerDia
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.member.upgrade.view.NewImageGoodsDia
import chief.health.ui.record.food.adapter.RecordFoodAdapter
import chief.health.ui.record.food.data.DietDataRp
import chief.health.ui.record.food.viewmodel.FoodViewModel
import chief.health.ui.record.sport.view.RecordSportFg

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Calendar

import org.koin.androidx.viewmodel.ext.android.viewModel

class RecordFoodFg(override var TAG: String= this::class.java.name) : BaseFragment() {
    private val addUsageViewModel by viewModel<AddUsageViewModel>()
    private val foodViewModel by viewModel<FoodViewModel>()
    private lateinit var adapter: RecordFoodAdapter

    /**
     * The selected day, read by every dialog and reload. After getData it sits at 23:59:59 of that
     * day, so formatting it as "yyyy-MM-dd" still gives the selected date.
     */
    private var calendar = Calendar.getInstance()
    /**
     * Start and end of the month range for getDateStatus. They are reused fields and are reset in
     * full on each call.
     */
    private var dateSc = Calendar.getInstance()
    private var dateEc = Calendar.getInstance()

    private lateinit var binding:FgRecordFoodBinding
    /**
     * Makes the first strip change also load the month's record marks. Later month changes go
     * through the date picker instead.
     */
    private var needFirstRun = true
    companion object {
        fun newInstance(): RecordFoodFg {
            return RecordFoodFg()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent and attach false, so the fragment manager attaches the returned
        // root itself.
        binding = FgRecordFoodBinding.inflate(inflater,null,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.addRecord).setOnClickListener {
            // 4 is passed here as the meal time. In the photo path showMenu replaces it with
            // DietDataRp.timeInMillis2MealTime().
            showMenu(true, 4)
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            // The month and day are not zero-padded here. getData only splits on "-" and parses
            // each part, so padding does not matter.
            getData("${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(Calendar.DAY_OF_MONTH)}")
        }
        binding.dateScrollView.setOnChange {
            getData(it)

            if (needFirstRun) {
                needFirstRun = false
                getDateStatus(
                    calendar.get(Calendar.YEAR).toString(),
                    String.format("%02d", calendar.get(Calendar.MONTH) + 1),
                    String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH))
                )
            }
        }.setOnDatePick {
            val dia = BeautifulDatePickerDia.newInstance().setType(1).setOnDateSelect { date->
                val dates =date.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Compares the picked date with calendar before calendar is overwritten below. The
                // month marks reload only when year-month changes; if calendar were updated first,
                // the two would always match.
                if ( DateTimeManager.getTimeString(DateTimeManager.stringToMillis(date,"yyyy-MM-dd"),"yyyy-MM") != DateTimeManager.getTimeString(calendar.timeInMillis,"yyyy-MM")){
                    getDateStatus(dates[0],dates[1],dates[2])
                }
                calendar.timeInMillis = DateTimeManager.stringToMillis(date,"yyyy-MM-dd")
                // Strip positions are day-of-month minus one, so the 1st is index 0.
                binding.dateScrollView.setSelectPosition(dates[2].toInt()-1)

            }
                .setSelectDate(it)
            dia.show(childFragmentManager)
        }

        // Builds the strip for the current month and selects today before the adapter and
        // listeners are used.
        binding.dateScrollView.datas = RecordSportFg.generateDays(requireContext(), "${calendar.get(Calendar.YEAR)}","${calendar.get(Calendar.MONTH) + 1}")
        binding.dateScrollView.setSelectPosition(calendar.get(Calendar.DAY_OF_MONTH)-1)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(LineDecoration(requireContext()))
        // Every adapter callback that changes data hands its dialog a success callback. That
        // callback reloads the selected day.
        adapter = RecordFoodAdapter().also {
            it.setCb(object : RecordFoodAdapter.CB{
                override fun onBuyImg() {
                    val dia = NewImageGoodsDia.newInstance().setONBuySuccess {
                        getData(DateTimeManager.getTimeString(calendar.timeInMillis,"yyyy-MM-dd"))
                    }
                    dia.show(childFragmentManager)
                }

                override fun FoodDetail(data: DietDataRp) {
                    val dia = RecordFoodDetailDia.newInstance().setDiet(data).setOnDeleteSuccess {
                        getData(DateTimeManager.getTimeString(calendar.timeInMillis,"yyyy-MM-dd"))

                    }
                    dia.show(childFragmentManager)
                }

                override fun onAddWater() {
                    val dia = AddWaterDia.newInstance().setTimeInMillis(calendar.timeInMillis).setOnAddSuccess {
                        getData(DateTimeManager.getTimeString(calendar.timeInMillis,"yyyy-MM-dd"))
                    }
                    dia.show(childFragmentManager)
                }

                override fun onAddFood(mealtime:Int) {
                    showMenu(false,mealtime)
                }

                override fun onWaterdelete(dietData: DietDataRp) {
                    // On confirm, the loading dialog shows on subscribe and is hidden on both
                    // error and success. Only success reloads the day.
                    val dia = MsgDia.newInstance().setContent("確認要刪除?").setOnConfirm {
                        foodViewModel.delete(dietData)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe {
                                LoadingDia.showLoading(childFragmentManager)
                            }
                            .subscribeBy(onError = {
                                LoadingDia.hideLoading(childFragmentManager)
                            }) {
                                LoadingDia.hideLoading(childFragmentManager)
                                getData(DateTimeManager.getTimeString(calendar.timeInMillis,"yyyy-MM-dd"))
                            }

                    }.setHasCancel(true)
                    dia.show(childFragmentManager)
                }

                override fun onFoodDelete(data: DietDataRp) {
                    val dia = MsgDia.newInstance().setContent("確認要刪除?").setOnConfirm {
                        foodViewModel.delete(data)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe {
                                LoadingDia.showLoading(childFragmentManager)
                            }
                            .subscribeBy(onError = {
                                LoadingDia.hideLoading(childFragmentManager)
                            }) {
                                LoadingDia.hideLoading(childFragmentManager)
                                getData(DateTimeManager.getTimeString(calendar.timeInMillis,"yyyy-MM-dd"))
                            }

                    }.setHasCancel(true)
                    dia.show(childFragmentManager)
                }
            })
        }
        binding.recyclerView.adapter = adapter

        // Fire-and-forget usage report on the io scheduler. Errors are swallowed and the
        // disposable is tied to onCreateCompositeDisposable.
        addUsageViewModel.addUsageStatDietView()
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = {
            })
            .addTo(onCreateCompositeDisposable)
    }

    override fun onResume() {
        super.onResume()
        // Runs when the fragment returns and the stored day is no longer today, for example after
        // midnight. It moves calendar to now and rebuilds the strip for the current month.
        if (DateTimeManager.getTimeString(calendar.timeInMillis,"yyyy-MM-dd") != DateTimeManager.getTimeString(System.currentTimeMillis(),"yyyy-MM-dd")){
            calendar.timeInMillis = System.currentTimeMillis()
            binding.dateScrollView.datas = RecordSportFg.generateDays(requireContext(), "${calendar.get(Calendar.YEAR)}","${calendar.get(Calendar.MONTH) + 1}")
            binding.dateScrollView.setSelectPosition(calendar.get(Calendar.DAY_OF_MONTH)-1)
        }
    }
    /**
     * Expects a "year-month-day" string with numeric parts. A string with fewer than three parts,
     * or parts that are not numbers, throws while parsing.
     */
    fun getData(date:String){
        binding.swipeRefreshLayout.isRefreshing = true
        val dates = date.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Sets year, zero-based month and day in one call. For parts year, "3", "5" this gives
        // month index 2 and day 5. Hours are then set separately to build the two ends of the day.
        calendar[dates[0].toInt(), dates[1].toInt() - 1] = dates[2].toInt()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        val startTime =  calendar.timeInMillis

        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        calendar[Calendar.SECOND] = 59

        val endTime =  calendar.timeInMillis
        // Queries records from startTime to endTime of the selected day. The result replaces the
        // adapter data, and the refresh spinner stops on both success and error.
        foodViewModel.getData(startTime,endTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                binding.swipeRefreshLayout.isRefreshing = true
            }
            .subscribeBy(
                onError = {
                    binding.swipeRefreshLayout.isRefreshing = false
                },
            ){
                binding.swipeRefreshLayout.isRefreshing = false
                adapter.setData(it)
            }
            .addTo(onCreateCompositeDisposable)
    }

    /**
     * Rebuilds the strip for month MM of year yyyy and then asks foodViewModel.getStatus which
     * days in the range hold records. dd is not used.
     */
    fun getDateStatus(yyyy:String,MM:String,dd:String?){
        // Read from the requested year and month, so this is the length of month MM of year yyyy.
        val lastDayOfMonth =  Calendar.getInstance().apply { set(yyyy.toInt(), MM.toInt() - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
        val c = Calendar.getInstance()

        // the current month is only queried up to today
        val lastday = if (c[Calendar.YEAR] == yyyy.toInt() && c[Calendar.MONTH] + 1 == MM.toInt()) {
            c[Calendar.DAY_OF_MONTH]
        }else{
            lastDayOfMonth
        }

        binding.dateScrollView.datas = RecordSportFg.generateDays(requireContext(), yyyy,MM)
        // The range runs from the 1st at 00:00:00 to lastday at 23:59:59.
        dateSc.set(yyyy.toInt(),MM.toInt()-1,1,0,0,0)
        dateSc.set(Calendar.MILLISECOND, 0)
        dateEc.set(yyyy.toInt(),MM.toInt()-1,lastday,23,59,59)
        dateEc.set(Calendar.MILLISECOND, 999)
        foodViewModel.getStatus(dateSc.timeInMillis,dateEc.timeInMillis)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
            }
            .subscribeBy(
                onError = {
                },
            ){
                // Copies the strip's current DayData entries into a new list. The entries are the
                // same objects, and the new list is assigned back to datas at the end.
                val data = ArrayList<DayData>()
                data.addAll(binding.dateScrollView.datas)
                for (index in 0 until   data.size){
                    // Clears every mark first, so days that had records under a previous result do
                    // not stay marked.
                    data.get(index).status = 0
                }
                for (index in 0 until   it.size){
                    // Takes the day from the date part of mealTime, before "T". A value whose date
                    // ends in "-07" marks index 6. Days past the end of the strip are skipped.
                    val position = it[index].mealTime.split("T")[0].split("-")[2].toInt()-1
                    if (position < data.size){
                        data.get(position).status = 1
                    }
                }
                binding.dateScrollView.datas = data
            }
            .addTo(onCreateCompositeDisposable)
    }

    /**
     * isShowWater is passed to MenuFoodDia: true from the add button, false from an adapter meal
     * row. mealtime is the meal the new record is filed under.
     */
    private fun showMenu(isShowWater:Boolean,mealtime:Int){
        val dia = MenuFoodDia.newInstance().setIsShowWater(isShowWater).setOnHand {
            // Text path: search for a food, then AddFoodDia saves it for mealtime on the selected
            // day and reloads.
            val dia = TextSearchFoodDia.newInstance().setOnGetGood {

                val dia = AddFoodDia.newInstance().setFood(it).setMealTime(mealtime)
                    .setTimeInMillis(calendar.timeInMillis).setOnAddSuccess {
                        getData(DateTimeManager.getTimeString(calendar.timeInMillis,"yyyy-MM-dd"))
                    }
                dia.show(childFragmentManager)
            }
            dia.show(childFragmentManager)
        }.setOnAddWater {
            val dia = AddWaterDia.newInstance().setTimeInMillis(calendar.timeInMillis).setOnAddSuccess {
                getData(DateTimeManager.getTimeString(calendar.timeInMillis,"yyyy-MM-dd"))
            }
            dia.show(childFragmentManager)
        }.setOnPicSearch {

            // The photo path first asks whether recognition can still be used. Loading is hidden
            // in doFinally, so it closes on success and on error alike.
            foodViewModel.isPhotoSearchable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    LoadingDia.showLoading(childFragmentManager)
                }
                .doFinally {
                    LoadingDia.hideLoading(childFragmentManager)
                }

                .subscribeBy(
                    onError = {
                        MsgDia.newInstance().setContent("" + it.message).show(childFragmentManager)
                    }
                ){
                    if (it){
                        val dia = MsgDia.newInstance().setContent("拍照要點：光線充足、從上方或45°角拍攝、食物完整入鏡、避免遮擋或反光。\n\n⚠️ 專業醫療建議不可替代\n飲食調整與個人健康狀態息息相關。在使用本程式或對飲食習慣做出任何重大改變前，請務必向合格之醫護人員、營養師或醫師尋求專業的醫療建議、診斷或治療方案。").setOnConfirm {
                            // After the tips are confirmed, PhotoUtilDia supplies file paths. Only
                            // the first path, it[0], is sent to recognition.
                            val dia = PhotoUtilDia.newInstance().setOnGetFilesPath{
                                var time = mealtime
                                if (mealtime == 4){
                                    time = DietDataRp.timeInMillis2MealTime()
                                }
                                // Fixed copy of the resolved meal time, captured by the nested
                                // dialogs below.
                                val mealTime = time
                                // A recognised food opens AddPhotoFoodRecordDia with the image
                                // path. Saving it reloads the day.
                                val dia = PhotoSearchFoodDia.newInstance().setMealTime(time).setOnGetFood{ food, image ->
                                    val dia = AddPhotoFoodRecordDia.newInstance().setFood(food).setFilePath(image).setMealTime(mealTime)
                                        .setTimeInMillis(calendar.timeInMillis).setOnSuccess {
                                            getData(DateTimeManager.getTimeString(calendar.timeInMillis,"yyyy-MM-dd"))
                                        }
                                    dia.show(childFragmentManager)
                                }.setFilePath(it[0]).setOnOverLimit {
                                    // When recognition reports the limit, the user can fall back
                                    // to text search for the same meal or open the purchase
                                    // dialog. The purchase success callback does nothing here.
                                    val dia = OverLimitDia.newInstance().setOnTextSearch {
                                        val dia = TextSearchFoodDia.newInstance().setOnGetGood {
                                            val dia = AddFoodDia.newInstance().setFood(it).setMealTime(mealTime)
                                                .setTimeInMillis(calendar.timeInMillis).setOnAddSuccess {
                                                    getData(DateTimeManager.getTimeString(calendar.timeInMillis,"yyyy-MM-dd"))
                                                }
                                            dia.show(childFragmentManager)
                                        }
                                        dia.show(childFragmentManager)
                                    }.setOnBuyImageGoods {
                                        val dia = NewImageGoodsDia.newInstance().setONBuySuccess  {

                                        }
                                        dia.show(childFragmentManager)
                                    }
                                    dia.show(childFragmentManager)
                                }
                                dia.show(childFragmentManager)
                            }
                            dia.show(childFragmentManager)
                        }
                        dia.show(childFragmentManager)
                    }else{
                        // Shown when isPhotoSearchable returns false. No photo dialog is opened.
                        val dia = MsgDia.newInstance().setContent("已無圖片辨識使用次數")
                        dia.show(childFragmentManager)
                    }

                }

        }
        dia.show(childFragmentManager)
    }

}
