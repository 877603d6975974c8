/*
 * Shows a full-width dialog where the user builds one meal record and submits it through
 * FoodViewModel. The setters store the starting food, meal slot and date in the fragment
 * arguments, and onViewCreated reads them back to set up the food list, the time and the selected
 * meal button. Each change to the food list goes through refreshListArea, which rebuilds the rows
 * and the nutrient totals. On confirm, the foods, photo strings, UTC time, meal index, location
 * and note are sent together, and the caller is notified on success.
 */
package chief.health.ui.record.food.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import chief.health.R
import chief.health.databinding.DiaAddFoodRecordBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.PhotoUtilDia
import chief.health.ui.common.view.simpledatepick.view.SimpleDateTimePickerDia
import chief.health.ui.record.food.data.Food
import chief.health.ui.record.food.data.PhotoSearchRsp
import chief.health.ui.record.food.viewmodel.FoodViewModel
import chief.health.ui.record.sport.view.AddActivityDia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.DecimalFormat
import java.util.Calendar
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddFoodDia (override var TAG : String = javaClass.name): BaseFullDia(), View.OnClickListener,
    ImageSlideView.CB {

    companion object {
        /**
         * Attaches an empty Bundle, which setFood, setMealTime and setTimeInMillis need because
         * they write into requireArguments(); those setters must be called on an instance made
         * here.
         */
        fun newInstance() : AddFoodDia
        {
            val args = Bundle()
            val fragment = AddFoodDia()
            fragment.arguments = args
            return  fragment
        }
    }

    private lateinit var binding: DiaAddFoodRecordBinding

    /**
     * Lateinit, so setOnAddSuccess must be called before a save succeeds, or the success branch
     * throws when it calls this.
     */
    private lateinit var onAddSuccess: () -> Unit
    fun setOnAddSuccess(onAddSuccess: () -> Unit):AddFoodDia{
        this.onAddSuccess = onAddSuccess
        return this
    }

    /**
     * Adds a picture unless base64s already holds three or more entries; only the first path
     * returned by the picker is converted and added.
     */
    override fun addPic() {
        if(binding.imgSlide.base64s.size >= 3) {
            MsgDia.newInstance()
                .setContent("最多三張")
                .show(childFragmentManager)
        }else {
            PhotoUtilDia.newInstance()
                .setOnGetFilesPath {
                    binding.imgSlide.addData(Common.getBase64FromPath(it[0]))
                }
                .show(childFragmentManager)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent, so the layout size comes from onStart's setLayout rather than
        // from a container.
        binding = DiaAddFoodRecordBinding.inflate(inflater, null, false)
        dialog?.window?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        return binding.root
    }
    /**
     * Holds the record time: onViewCreated overwrites only the date fields, so the hour and minute
     * stay at the moment the dialog was created until the time picker replaces them.
     */
    private var calendar: Calendar = Calendar.getInstance()

    private val foodViewModel: FoodViewModel by viewModel()

    private var addDisposable: Disposable? = null

    /**
     * Working list of foods for this record; every mutation is followed by refreshListArea so the
     * rows, their indices and the totals stay in sync.
     */
    private var foodList = mutableListOf<Food>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copies only year, month and day from the timeInMillis argument, which reads as 0L if
        // never set, onto the current clock time.
        val timein = Calendar.getInstance()
        timein.timeInMillis = requireArguments().getLong("timeInMillis")
        calendar.set(Calendar.YEAR, timein.get(Calendar.YEAR))
        calendar.set(Calendar.MONTH, timein.get(Calendar.MONTH))
        calendar.set(Calendar.DAY_OF_MONTH, timein.get(Calendar.DAY_OF_MONTH))
        // Registers this dialog as the slide view's callback, so its add action lands in addPic.
        binding.imgSlide.setLister(this)
        binding.title.text = getString(R.string.add) + getString(R.string.record_food)
        binding.back.setOnClickListener(this)
        binding.confirm.setOnClickListener(this)
        binding.textSearch.setOnClickListener(this)
        AddActivityDia.setTimeView(requireContext(), calendar, binding.time)
        binding.time.setOnClickListener(this)
        // The food argument is required: the list starts with this item before the first refresh.
        val food = requireArguments().getSerializable("food") as Food
        foodList.add(
            food
        )
        refreshListArea()

        binding.breakfast.setOnClickListener (this)
        binding.lunch.setOnClickListener (this)
        binding.dinner.setOnClickListener (this)
        binding.desert.setOnClickListener (this)


        // mealtime 4: pick the meal from the time of day
        if(requireArguments().getInt("mealtime") == 4){
            // Thresholds are built on a copy of calendar, so they share its date and the current
            // seconds, and now is the present time of day on the chosen date.
            val dayCal = Calendar.getInstance()
            dayCal.timeInMillis = calendar.timeInMillis
            val now = dayCal.timeInMillis
            dayCal.set(Calendar.HOUR_OF_DAY,5)
            dayCal.set(Calendar.MINUTE,1)

            val today5am = dayCal.timeInMillis
            dayCal.set(Calendar.HOUR_OF_DAY,11)
            dayCal.set(Calendar.MINUTE,1)

            val today11am = dayCal.timeInMillis
            dayCal.set(Calendar.HOUR_OF_DAY,16)
            dayCal.set(Calendar.MINUTE,1)

            val today4pm = dayCal.timeInMillis
            dayCal.set(Calendar.HOUR_OF_DAY,21)
            dayCal.set(Calendar.MINUTE,1)

            val today9pm = dayCal.timeInMillis
            // Each band runs from its threshold's minute 1, for example 13:30 falls between 11:01
            // and 16:01 and selects lunch (1), while 04:30 or 22:00 falls through to 3.
            if(now >= today5am && now < today11am){
                selectTT(0)
            }else if(now >= today11am && now < today4pm){
                selectTT(1)
            }else if(now >= today4pm && now < today9pm){
                selectTT(2)
            }else{
                selectTT(3)
            }
        }else{
            // Any value other than 0 to 3 matches no branch in selectTT, leaving all four buttons
            // unselected, and confirm then sends 0.
            selectTT(requireArguments().getInt("mealtime"))
        }
    }


    /**
     * Keeps exactly one meal button selected with the highlighted background; onClick reads
     * isSelected rather than a separate field, so this is the single source of the meal index.
     */
    private fun selectTT(i:Int)
    {
        when(i)
        {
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
    /**
     * Rebuilds every row from scratch and recomputes the totals, so the indices captured by the
     * click handlers always match foodList positions.
     */
    private fun refreshListArea(){
        binding.foodArea.removeAllViews()
        val dfk = DecimalFormat("#.#")
        var totalfat = 0.0
        var totalprotein = 0.0
        var totalcarbohydrate  = 0.0
        var totalcal = 0.0
        foodList.forEachIndexed { index, i ->
            val dzFood = i.foods[0] as PhotoSearchRsp
            val item = LayoutInflater.from(requireContext()).inflate(R.layout.view_add_food_item, null)
            item.findViewById<TextView>(R.id.count).text = "" + i.count
            item.findViewById<TextView>(R.id.title).text = i.FOOD_NAME
            val tv = item.findViewById<TextView>(R.id.content)
            val edit = item.findViewById<ImageView>(R.id.edit)
            val delete = item.findViewById<ImageView>(R.id.delete)
            // Replaces the item at its index with the edited food and redraws the list.
            edit.setOnClickListener {
                EditFoodItemDia.newInstance()
                    .setFood(foodList[index])
                    .setOnNext {
                        foodList[index] = it
                        refreshListArea()
                    }
                    .show(childFragmentManager)
            }
            // Removing shifts later indices, which is why the whole area is redrawn instead of
            // just dropping this row.
            delete.setOnClickListener {
                foodList.removeAt(index)
                refreshListArea()
            }
            // Inserting at position 0 shows the rows in reverse list order, so the newest food
            // appears on top.
            binding.foodArea.addView(item,0)
            // Totals accumulate count-scaled values, for example calorie 120 with count 2 adds
            // 240.
            totalfat += dzFood.fat * i.count
            totalprotein += dzFood.protein * i.count
            totalcarbohydrate += dzFood.carbohydrate * i.count

            totalcal += dzFood.calorie * i.count

            // DecimalFormat "#.#" keeps at most one decimal and drops a trailing zero: 240.0
            // prints as 240 and 12.34 as 12.3.
            tv.text = "" + dfk.format(dzFood.calorie * i.count) + "cal、脂肪" + dfk.format(dzFood.fat * i.count)+ "g、碳水化合物" + dfk.format(dzFood.carbohydrate * i.count)+ "g、蛋白質" + dfk.format(dzFood.protein * i.count)+ "g"

        }
        binding.totalSub.text = "" + foodList.size+ "項，" + dfk.format(totalcal)+ "大卡/" + dfk.format(totalcarbohydrate)+ "公克碳水化合物/" + dfk.format(totalprotein)+ "公克蛋白質/" + dfk.format(totalfat)+ "克脂肪"
        // Unlike the summary line, the calorie total is shown as the raw double, for example
        // 240.0.
        binding.caloriesTotal.text = "" + totalcal
    }


    override fun onStart() {
        super.onStart()
        // Full width with content height; the window gravity was set to the top in onCreateView.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Back and outside touches do not close the dialog, so it closes only through back,
        // confirm, or the success message.
        dialog?.setCancelable(false)
        val win = dialog?.window
        win?.let {
            val params = it.attributes
            params.dimAmount = 0.5f
            it.attributes = params
        }
    }
    override fun onDestroyView() {
        addDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        when(view.id)
        {
            R.id.confirm->{
                // A time later than the current clock is rejected before any request is made.
                if(calendar.timeInMillis > System.currentTimeMillis()){
                    MsgDia.newInstance()
                        .setContent("您輸入的時間大於現在時間，請重新輸入")
                        .show(childFragmentManager)
                    return
                }

                // Reads the meal index from whichever button selectTT marked as selected.
                val mealtime = when{
                    binding.breakfast.isSelected ->0
                    binding.lunch.isSelected ->1
                    binding.dinner.isSelected ->2
                    binding.desert.isSelected ->3
                    else -> 0
                }
                // The local time is formatted first and then converted to a UTC string in ISO form
                // with a Z suffix, which is the form passed to adddiet.
                val time = DateTimeManager.getTimeString(
                    calendar.timeInMillis,
                    "yyyy-MM-dd HH:mm:ss"
                )
                val t = DateTimeManager.localToUTC(
                    time,"yyyy-MM-dd HH:mm:ss",
                    "yyyy-MM-dd'T'HH:mm:ss'Z'"
                )
                addDisposable?.dispose()
                addDisposable = foodViewModel.adddiet(
                    foodList,
                    binding.imgSlide.base64s,
                    t,
                    mealtime,
                    binding.location.text.toString(),
                    binding.ps.text.toString()
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // The loading dialog appears on subscription; both the error and success
                        // branches hide it before showing a message.
                        LoadingDia.showLoading(childFragmentManager)
                    }
                    .subscribeBy(
                        onError = {
                            LoadingDia.hideLoading(childFragmentManager)
                            MsgDia.newInstance()
                                .setContent("" + it.message)
                                .show(childFragmentManager)
                        },
                        onSuccess = {
                            LoadingDia.hideLoading(childFragmentManager)
                            MsgDia.newInstance()
                                .setContent("新增成功")
                                .setOnConfirm {
                                    // The dialog closes only when the user confirms the success
                                    // message, while onAddSuccess runs right away after the
                                    // message is shown.
                                    dismiss()
                                }
                                .show(childFragmentManager)
                            onAddSuccess()
                        })
            }
            R.id.back ->{
                dismiss()
            }
            R.id.time->{
                SimpleDateTimePickerDia.newInstance()
                    .setTimeInMillis(calendar.timeInMillis)
                    .setOnSelect {
                        // The picker returns full millis, so both the date and the time of day are
                        // replaced, and the label is redrawn.
                        calendar.timeInMillis = it
                        AddActivityDia.setTimeView(requireContext(), calendar, binding.time)
                    }
                    .show(childFragmentManager)
            }
            R.id.textSearch ->{
                // A food chosen in the text search is appended to the list, which is then redrawn.
                TextSearchFoodDia.newInstance()
                    .setOnGetGood {
                        foodList.add(it)
                        refreshListArea()
                    }
                    .show(childFragmentManager)
            }
            // Manual taps use the same indices as the mealtime argument: 0 breakfast, 1 lunch, 2
            // dinner, 3 desert.
            R.id.breakfast -> selectTT(0)
            R.id.lunch -> selectTT(1)
            R.id.dinner -> selectTT(2)
            R.id.desert -> selectTT(3)
        }
    }

    fun setFood(food: Food): AddFoodDia {
        // Stored as a Serializable under "food", which onViewCreated reads back and casts.
        requireArguments().putSerializable("food",food)
        return this
    }

    fun setMealTime(mealtime: Int): AddFoodDia {
        // Values 0 to 3 pick a button directly, and 4 selects one from the time of day.
        requireArguments().putInt("mealtime",mealtime)
        return this
    }

    fun setTimeInMillis(timeInMillis: Long): AddFoodDia {
        // Only the date part of this value is used, and the time of day comes from calendar's
        // creation time.
        requireArguments().putLong("timeInMillis",timeInMillis)
        return this
    }

}
