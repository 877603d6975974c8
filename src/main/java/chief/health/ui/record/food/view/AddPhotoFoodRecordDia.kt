/*
 * Shows a full-screen dialog that turns one photo-recognised food into a diet record. It reads a
 * photo path, a Food, a day and a meal code from its arguments, shows the food's nutrient totals,
 * and lets the user pick meal, time, location and note before sending the record through
 * FoodViewModel. The arguments must be put with the setters after newInstance and before show,
 * because onViewCreated reads them. The four meal buttons' selected flags are the shared state:
 * selectTT writes them and the confirm handler reads them. Editing or re-shooting the photo
 * replaces foodItem and re-runs setFoodData, and the text-search path can end the flow through
 * onAddSuccess.
 */
package chief.health.ui.record.food.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import chief.health.R
import chief.health.databinding.DiaAddPhotoFoodRecordBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.CropViewDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.PhotoUtilDia
import chief.health.ui.common.view.simpledatepick.view.SimpleDateTimePickerDia
import chief.health.ui.member.upgrade.view.NewImageGoodsDia
import chief.health.ui.record.food.data.Food
import chief.health.ui.record.food.viewmodel.FoodViewModel
import chief.health.ui.record.sport.view.AddActivityDia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.DecimalFormat
import java.util.Calendar
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Handles its own clicks: back, confirm, time, refresh and the four meal buttons all route to
 * onClick by view id.
 */
class AddPhotoFoodRecordDia(override var TAG: String = this::class.java.name) : BaseFullDia(), View.OnClickListener {

    private lateinit var binding: DiaAddPhotoFoodRecordBinding
    /**
     * The photoSearch text-search path invokes this callback, so setOnSuccess must be called
     * before that path can complete.
     */
    private lateinit var onAddSuccess : () -> Unit
    private val foodViewModel: FoodViewModel by viewModel()
    private lateinit var filePath : String
    private lateinit var foodItem : Food
    /**
     * Holds the record's date and time. It starts at the current clock time; onViewCreated then
     * replaces only its year, month and day, and the time picker later overwrites it entirely.
     */
    private var calendar = Calendar.getInstance()
    /**
     * Starts as the raw argument value read in onViewCreated; selectTT updates it with each meal
     * choice, and photoSearch forwards it.
     */
    private var mealTime: Int = 4//0早餐，1午餐，2晚餐，3點心，4都不是

    /**
     * Returns this so it can be chained with the other setters.
     */
    fun setOnSuccess(onAddSuccess: () -> Unit): AddPhotoFoodRecordDia {
        this.onAddSuccess = onAddSuccess
        return this
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating with a null parent leaves the root's size to the layout that onStart applies
        // to the window.
        binding = DiaAddPhotoFoodRecordBinding.inflate(inflater, null, false)
        // Pins the dialog window to the top of the screen, centred horizontally.
        dialog?.window?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Copies only the date from the "timeInMillis" argument. With a passed day of the 3rd and
        // a clock of 14:20, calendar becomes the 3rd at 14:20.
        val parent = Calendar.getInstance()
        parent.timeInMillis = requireArguments().getLong("timeInMillis")
        calendar[Calendar.YEAR] = parent.get(Calendar.YEAR)
        calendar[Calendar.MONTH] = parent.get(Calendar.MONTH)
        calendar[Calendar.DAY_OF_MONTH] = parent.get(Calendar.DAY_OF_MONTH)

        binding.title.text = getString(R.string.photoSearchFoodNewRecord)
        binding.back.setOnClickListener(this)
        binding.confirm.setOnClickListener(this)

        // Both the path and the Food argument are required; a missing value fails here, before any
        // view is filled.
        filePath = requireArguments().getString("filePath")!!
        binding.photo.setImageBitmap(Common.getBitmapByPath(filePath))
        foodItem = requireArguments().getSerializable("food") as Food


        binding.breakfast.setOnClickListener(this)
        binding.lunch.setOnClickListener(this)
        binding.dinner.setOnClickListener(this)
        binding.desert.setOnClickListener(this)

        // Writes calendar's current value into the time view; the time picker repeats this call
        // after each change.
        AddActivityDia.setTimeView(requireContext(), calendar, binding.time)
        binding.time.setOnClickListener(this)

        setFoodData()

        binding.refresh.setOnClickListener(this)

        // An absent "mealtime" key reads as 0, so only an explicit 4 triggers the time-based guess
        // below.
        mealTime = requireArguments().getInt("mealtime")
        //預設選項，若沒有正確帶入餐別才使用

        if(mealTime == 4){
            // Builds cut-offs at 05:01, 11:01, 16:01 and 21:01 on calendar's own day, then matches
            // calendar's time against them. For example, 12:30 falls in [11:01, 16:01) and selects
            // lunch (1). Both 03:00 and 22:00 fall outside every range and select 3.
            var now = Calendar.getInstance()
            now.timeInMillis = calendar.timeInMillis
            var selectTimeMillis = now.timeInMillis
            now[Calendar.HOUR_OF_DAY] = 5
            now[Calendar.MINUTE] = 1
            var breakfast = now.timeInMillis
            now[Calendar.HOUR_OF_DAY] = 11
            now[Calendar.MINUTE] = 1
            var lunch = now.timeInMillis
            now[Calendar.HOUR_OF_DAY] = 16
            now[Calendar.MINUTE] = 1
            var dinner = now.timeInMillis
            now[Calendar.HOUR_OF_DAY] = 21
            now[Calendar.MINUTE] = 1
            var desert = now.timeInMillis
            // Each range is half-open, so a time exactly on a cut-off belongs to the later meal.
            if(selectTimeMillis>=breakfast && selectTimeMillis<lunch){
                selectTT(0)
            }else if(selectTimeMillis>=lunch && selectTimeMillis<dinner){
                selectTT(1)
            }else if(selectTimeMillis>=dinner && selectTimeMillis<desert){
                selectTT(2)
            }else{
                selectTT(3)
            }
        } else{
            // Any value outside 0–3 leaves every meal button unselected, and confirm then falls
            // back to 0.
            selectTT(requireArguments().getInt("mealtime"))
        }
    }
    /**
     * Rebuilds the single food row from foodItem and refreshes the calorie total; it is re-run
     * whenever foodItem is replaced.
     */
    @SuppressLint("SetTextI18n")
    private fun setFoodData(){
        // Clearing first means a repeat call replaces the row instead of stacking a second one.
        binding.foodArea.removeAllViews()
        var viewItem = LayoutInflater.from(context).inflate(R.layout.view_add_food_item, null)
        viewItem.findViewById<View>(R.id.btLine).visibility = View.GONE
        val edit = viewItem.findViewById<ImageView>(R.id.edit)
        val delete = viewItem.findViewById<ImageView>(R.id.delete)
        val title = viewItem.findViewById<TextView>(R.id.title)
        title.text = foodItem.FOOD_NAME
        val content = viewItem.findViewById<TextView>(R.id.content)
        val count = viewItem.findViewById<TextView>(R.id.count)
        count.text = "${foodItem.count}"
        //單一食物計算
        var totalCal = 0.0
        // Each entry's nutrients are scaled by the serving count. For example, entries of 120 and
        // 80 cal with count 2 give (120+80)×2 = 400.
        var totalProtein = 0.0
        var totalFat = 0.0
        var totalCarbohydrate = 0.0
        for (foodRsp in foodItem.foods) {
            totalCal += (foodRsp.calorie * foodItem.count)
            totalCarbohydrate += (foodRsp.carbohydrate * foodItem.count)
            totalProtein += (foodRsp.protein * foodItem.count)
            totalFat += (foodRsp.fat * foodItem.count)
            val weight = foodRsp.weight * foodItem.count
        }
        // Shows at most one decimal and drops a trailing zero: 400.0 shows as "400" and 12.34 as
        // "12.3".
        val df = DecimalFormat("#.#")
        content.text = "${df.format(totalCal)}cal、脂肪${df.format(totalFat)}g、碳水化合物${df.format(totalCarbohydrate)}g、蛋白質${df.format(totalProtein)}g"

        edit.setOnClickListener {
            // The edit dialog returns a new Food, which replaces foodItem and redraws the row and
            // total.
            PhotoEditFoodItemDia.newInstance()
                .setFood(foodItem)
                .setOnNext {
                    foodItem = it
                    setFoodData()

                }.show(childFragmentManager)
        }

        delete.setOnClickListener {
            // The row's delete icon closes the whole dialog without saving, since this dialog
            // holds only one food.
            dismiss()
        }
        binding.foodArea.addView(viewItem, 0)
        // The header total uses the same scaled calorie sum as the row text.
        binding.caloriesTotal.text = "${df.format(totalCal)}"
    }

    /**
     * Marks exactly one of the four meal buttons as selected and highlighted and clears the other
     * three. Confirm reads the isSelected flags, not the backgrounds.
     */
    private fun selectTT(mealTime : Int){
        this.mealTime = mealTime
        when(mealTime){
            0->{
                binding.breakfast.isSelected = true
                binding.lunch.isSelected = false
                binding.dinner.isSelected = false
                binding.desert.isSelected = false

                binding.breakfast.setBackgroundResource(R.drawable.rect_primary)
                binding.lunch.setBackgroundResource(R.color.white)
                binding.dinner.setBackgroundResource(R.color.white)
                binding.desert.setBackgroundResource(R.color.white)
            }1->{
                binding.breakfast.isSelected = false
                binding.lunch.isSelected = true
                binding.dinner.isSelected = false
                binding.desert.isSelected = false
                binding.breakfast.setBackgroundResource(R.color.white)
                binding.lunch.setBackgroundResource(R.drawable.rect_primary)
                binding.dinner.setBackgroundResource(R.color.white)
                binding.desert.setBackgroundResource(R.color.white)
            }2->{
                binding.breakfast.isSelected = false
                binding.lunch.isSelected = false
                binding.dinner.isSelected = true
                binding.desert.isSelected = false
                binding.breakfast.setBackgroundResource(R.color.white)
                binding.lunch.setBackgroundResource(R.color.white)
                binding.dinner.setBackgroundResource(R.drawable.rect_primary)
                binding.desert.setBackgroundResource(R.color.white)
            }3->{
                binding.breakfast.isSelected = false
                binding.lunch.isSelected = false
                binding.dinner.isSelected = false
                binding.desert.isSelected = true
                binding.breakfast.setBackgroundResource(R.color.white)
                binding.lunch.setBackgroundResource(R.color.white)
                binding.dinner.setBackgroundResource(R.color.white)
                binding.desert.setBackgroundResource(R.drawable.rect_primary)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Sizes the window to full width and content height. It is not cancelable, so only back,
        // delete or the success message closes it. The background is dimmed to half.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCancelable(false)
        val lp = dialog?.window?.attributes
        lp?.dimAmount = 0.5f
        dialog?.window?.attributes = lp
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.confirm->{
                // A record later than the current moment is refused with a message, and nothing is
                // sent.
                if(calendar.timeInMillis > System.currentTimeMillis()){
                    MsgDia.newInstance()
                        .setContent("您輸入的時間大於現在時間，請重新輸入")
                        .show(childFragmentManager)
                }else {
                    // Derives the meal code from the buttons' selected flags; if none is selected
                    // it stays 0.
                    var mealTime = 0
                    if (binding.breakfast.isSelected) {
                        mealTime = 0
                    } else if (binding.lunch.isSelected) {
                        mealTime = 1
                    } else if (binding.dinner.isSelected) {
                        mealTime = 2
                    } else if (binding.desert.isSelected) {
                        mealTime = 3
                    }

                    // Formats calendar as a local "yyyy-MM-dd HH:mm:ss" string and converts it
                    // with DateTimeManager into the "yyyy-MM-dd'T'HH:mm:ss'Z'" pattern for the
                    // request.
                    val recordTimeUtc = DateTimeManager.localToUTC(
                        DateTimeManager.getTimeString(calendar.timeInMillis, "yyyy-MM-dd HH:mm:ss"),
                        "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd'T'HH:mm:ss'Z'"
                    )


                    // The photo at filePath is encoded with Common.getBase64FromPath and sent with
                    // the food, count, meal code, time, location and note text.
                    val image = Common.getBase64FromPath(filePath)
                    foodViewModel.addPhotoDiet(
                        image,
                        foodItem.FOOD_NAME!!,
                        foodItem.count,
                        foodItem.foods,
                        recordTimeUtc,
                        mealTime,
                        binding.location.text.toString(),
                        binding.ps.text.toString()
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                        .subscribeBy(
                            onError = { error ->
                                LoadingDia.hideLoading(childFragmentManager)
                                MsgDia.newInstance()
                                    .setContent("" + error.message)
                                    .show(childFragmentManager)
                            }
                        ) {
                            // The loading dialog shown on subscribe is hidden on both outcomes.
                            // Errors show their message, and success shows a message whose confirm
                            // closes this dialog.
                            LoadingDia.hideLoading(childFragmentManager)

                            MsgDia.newInstance()
                                .setContent("新增成功")
                                .setOnConfirm {
                                    dismiss()
                                }
                                .show(childFragmentManager)

                        }.addTo(onCreateCompositeDisposable)
                }
            }
            R.id.back -> {
                dismiss()
            }
            R.id.time->{
                SimpleDateTimePickerDia.newInstance()
                    .setTimeInMillis(calendar.timeInMillis)
                    .setOnSelect {
                        calendar.timeInMillis = it
                        AddActivityDia.setTimeView(requireContext(), calendar, binding.time)
                    }.show(childFragmentManager)
            }
            R.id.refresh->{
                // Chain for a new photo: pick a file, crop its first path, write the cropped
                // bitmap to a new image file, then run a photo search on that file.
                PhotoUtilDia.newInstance()
                    .setOnGetFilesPath{
                        CropViewDia.newInstance()
                            .setFilepath(it.get(0))
                            .setOnGetCropBitmap{
                                val myFile = Common.createImageFile(requireContext())
                                val filepath = myFile.absolutePath
                                val fos: FileOutputStream? = try {
                                    FileOutputStream(myFile)
                                } catch (e: FileNotFoundException) {
                                    Log.v("QQQ", "file error")
                                    null
                                }
                                // Writes the crop as JPEG at quality 100 into the file just
                                // created, so photoSearch reads the cropped image.
                                fos!!.use { out -> it.compress(Bitmap.CompressFormat.JPEG, 100, out) }
                                photoSearch(filepath)
                            }
                            .show(childFragmentManager)
                    }
                    .show(childFragmentManager)
            }R.id.breakfast->{
                selectTT(0)
            }R.id.lunch->{
                selectTT(1)
            }R.id.dinner->{
                selectTT(2)
            }R.id.desert->{
                selectTT(3)
            }
        }
    }

    /**
     * Checks the remaining recognition quota first. True shows the photo tips and then the photo
     * search dialog; false shows a no-quota message. Errors show their message, and the loading
     * dialog is hidden through doFinally.
     */
    fun photoSearch(filepath: String){
        foodViewModel.isPhotoSearchable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { LoadingDia.showLoading(childFragmentManager)}
            .doFinally { LoadingDia.hideLoading(childFragmentManager) }
            .subscribeBy(
                onError = { error ->
                    MsgDia.newInstance()
                        .setContent("" + error.message)
                        .show(childFragmentManager)
                },
                onSuccess = {
                    if(it){
                        MsgDia.newInstance()
                            .setContent("拍照要點：光線充足、從上方或45°角拍攝、食物完整入鏡、避免遮擋或反光。\n\n⚠️ 專業醫療建議不可替代\n飲食調整與個人健康狀態息息相關。在使用本程式或對飲食習慣做出任何重大改變前，請務必向合格之醫護人員、營養師或醫師尋求專業的醫療建議、診斷或治療方案。")
                            .setOnConfirm {
                                PhotoSearchFoodDia.newInstance()
                                    .setFilePath(filepath)
                                    .setOnOverLimit {
                                        // Reached when recognition reports the limit is exceeded.
                                        // It offers a text search, or buying more image uses.
                                        OverLimitDia.newInstance()
                                            .setOnTextSearch {
                                                TextSearchFoodDia.newInstance()
                                                    .setOnGetGood {
                                                        // A food picked by text search goes to AddFoodDia
                                                        // with this dialog's time and mealTime field. A
                                                        // successful add notifies onAddSuccess and closes
                                                        // this dialog too.
                                                        AddFoodDia.newInstance()
                                                            .setFood(it)
                                                            .setTimeInMillis(calendar.timeInMillis)
                                                            .setMealTime(mealTime)
                                                            .setOnAddSuccess {
                                                                onAddSuccess()
                                                                dismiss()
                                                            }
                                                            .show(childFragmentManager)
                                                    }
                                                    .show(childFragmentManager)
                                            }
                                            .setOnBuyImageGoods {
                                                // After a successful purchase the same cropped file
                                                // is searched again, which re-checks the quota.
                                                NewImageGoodsDia.newInstance()
                                                    .setONBuySuccess {
                                                        photoSearch(filepath)
                                                    }
                                                    .show(childFragmentManager)
                                            }
                                            .show(childFragmentManager)
                                    }
                                    .setOnGetFood { food, filepath ->
                                        binding.photo.setImageBitmap(Common.getBitmapByPath(filepath))
                                        filePath = filepath
                                        foodItem = food
                                        setFoodData()
                                    }
                                    .show(childFragmentManager)
                            }
                            .show(childFragmentManager)
                    }else{
                        // Reached when the quota check returns false; no search dialog is opened.
                        MsgDia.newInstance()
                            .setContent("已無圖片辨識使用次數")
                            .show(childFragmentManager)
                    }
                }

            )


    }

    /**
     * Like the other setters, this writes into the arguments Bundle, so it needs the Bundle that
     * newInstance attaches.
     */
    fun setFilePath(filePath: String): AddPhotoFoodRecordDia {
        requireArguments().putString("filePath", filePath)
        return this
    }

    fun setMealTime(mealtime: Int): AddPhotoFoodRecordDia {
        requireArguments().putInt("mealtime", mealtime)
        return this
    }

    fun setTimeInMillis(timeInMillis: Long): AddPhotoFoodRecordDia {
        requireArguments().putLong("timeInMillis", timeInMillis)
        return this
    }

    fun setFood(food: Food): AddPhotoFoodRecordDia {
        requireArguments().putSerializable("food", food)
        return this
    }

    companion object {
        /**
         * Attaches an empty arguments Bundle so the chained setters can write into it before show.
         */
        fun newInstance(): AddPhotoFoodRecordDia {
            val args = Bundle()
            val fragment = AddPhotoFoodRecordDia()
            fragment.arguments = args
            return fragment
        }
    }

}
