/*
 * Shows a full-width dialog pinned to the top of the screen for logging an amount of water against
 * a chosen date and time. The caller builds it with newInstance, then chains setTimeInMillis and
 * setOnAddSuccess before showing it. On view creation it takes the day from the arguments.
 * Quick-add buttons and typing edit the amount, and the amount sets how full the water image
 * looks. Confirm checks the time, builds a zero-nutrient food entry and submits it through the
 * food view model. The dialog runs the success callback and dismisses only after that save
 * succeeds.
 */
package chief.health.ui.record.food.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import chief.health.R
import chief.health.databinding.DiaAddWaterBinding
import chief.health.manager.DateTimeManager
import chief.health.manager.FirebaseManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.simpledatepick.view.SimpleDateTimePickerDia
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.record.food.data.Food
import chief.health.ui.record.food.data.PhotoSearchRsp
import chief.health.ui.record.food.viewmodel.FoodViewModel
import chief.health.ui.record.sport.view.AddActivityDia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.ArrayList
import java.util.Calendar

/**
 * Handles clicks on back, confirm, the time view and the three quick-add buttons through its
 * onClick override.
 */
class AddWaterDia(override  var TAG: String = this.javaClass.name) : BaseFullDia(),  View.OnClickListener {

    private val foodViewModel by   viewModel<FoodViewModel>()
    private val firebaseManager:  FirebaseManager  by inject()
    private val addUsageViewModel by viewModel<AddUsageViewModel>()

    private lateinit var binding: DiaAddWaterBinding
    private var calendar: Calendar = Calendar.getInstance()
    /**
     * Must be set through setOnAddSuccess before a save succeeds, because the success handler
     * calls it without a check.
     */
    private lateinit var onAddSuccess : (()->Unit)

    /**
     * Returns this so it can be chained after newInstance and setTimeInMillis.
     */
    fun setOnAddSuccess(onAddSuccess : (()->Unit)) : AddWaterDia{
        this.onAddSuccess = onAddSuccess
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaAddWaterBinding.inflate(inflater, null, false)

        // Gravity is set here, but the width and dim are set in onStart, after the dialog window
        // is in place.
        dialog?.window?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)

        return binding.root

    }

    override fun onStart() {
        super.onStart()
        // Width matches the parent and height wraps the content, so the dialog spans the screen
        // width.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        // The dialog cannot be cancelled, so it closes only through back or a successful save.
        dialog?.setCancelable(false)
        val window: Window? = dialog?.window
        val windowParams: WindowManager.LayoutParams? = window?.attributes
        windowParams?.dimAmount = 0.5f
        dialog?.window?.attributes = windowParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only year, month and day are copied from the argument; the time of day stays at the
        // moment the calendar was created. If the argument was never set, Bundle.getLong returns
        // 0, so the date is taken from epoch 0.
        val cal = Calendar.getInstance()
        cal.timeInMillis = requireArguments().getLong("timeInMillis")
        calendar.set(Calendar.YEAR, cal.get(Calendar.YEAR))
        calendar.set(Calendar.MONTH, cal.get(Calendar.MONTH))
        calendar.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH))


        binding.title.text = getString(R.string.add) + getString(R.string.record_water)
        binding.back.setOnClickListener(this)
        binding.confirm.setOnClickListener(this)

        val add300 = view.findViewById<TextView>(R.id.add300)
        val add500 = view.findViewById<TextView>(R.id.add500)
        val add1000 = view.findViewById<TextView>(R.id.add1000)

        add300.setOnClickListener  (this)
        add500.setOnClickListener  (this)
        add1000.setOnClickListener  (this)

        binding.waterInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val ss = s.toString()
                try {
                    // An empty field counts as 0. Text too large for an Int throws
                    // NumberFormatException, which is logged, and the padding is left unchanged.
                    val water = Integer.parseInt(if (ss.isNotEmpty()) ss else "0")

                    // Top padding shrinks as the amount nears 1000, filling the water image
                    var padding  =0
                    if (water < 1000)
                        // Example: with 250 typed and an image 400 px tall, padding is (1 - 0.25)
                        // * 400 = 300. At 1000 or more the padding stays 0, meaning full.
                        padding =   ((1- (water/1000.0f))*binding.water.height).toInt()

                    binding.water.setPadding(binding.water.paddingLeft, padding,
                        binding.water.paddingRight, binding.water.paddingBottom)

                } catch (e: NumberFormatException) {
                    Log.v("QQQ", "exception")
                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        binding.waterInput.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                // Clears the field each time it gains focus, so typing starts from empty rather
                // than adding to the old value.
                binding.waterInput.setText("")
        }

        AddActivityDia.setTimeView(requireContext(), calendar, binding.time)
        binding.time.setOnClickListener(this)

    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.confirm -> {

                // Times in the future are rejected with a message, and nothing is submitted.
                if(calendar.timeInMillis>System.currentTimeMillis()) {

                    MsgDia
                        .newInstance()
                        .setContent("您輸入的時間大於現在時間，請重新輸入")
                        .show(childFragmentManager)
                    return
                }

                try {

                    // The local time is formatted and then converted to a UTC ISO-style string
                    // before it is sent.
                    val timeStr = DateTimeManager.localToUTC(
                        DateTimeManager.getTimeString(calendar.timeInMillis, "yyyy-MM-dd HH:mm:ss")
                        , "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd'T'HH:mm:ss'Z'")

                    val foodLs: MutableList<Food> = ArrayList()

                    val food = Food()
                    food.FOOD_NAME = "水"
                    food.CALORIES = "0"
                    food.TOTAL_FAT = "0"
                    food.PROTEIN = "0"
                    food.TOTAL_CARBS = "0"

                    food.count = binding.waterInput.text.toString().toDouble()

                    val photoSearchRsp =
                        PhotoSearchRsp(food.FOOD_NAME!!)
                    food.foods.add(photoSearchRsp)
                    foodLs.add(food)

                    // The save runs on the io scheduler, and its result is handled on the main
                    // thread. The subscription is added to onCreateCompositeDisposable so it goes
                    // away with that container.
                    foodViewModel
                        .adddiet(foodLs, null, timeStr, 4, "", "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onError = {
                            MsgDia.newInstance()
                                .setContent("" + it.message)
                                .show(childFragmentManager)
                        }, onSuccess = {
                            onAddSuccess()
                            dismiss()
                        }).addTo(onCreateCompositeDisposable)

                    // Starts its request without waiting for the save; errors from it are
                    // swallowed.
                    addUsageViewModel.addUsageStatFoodUpload()
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(onError = {

                        }).addTo(onCreateCompositeDisposable)

                     // Logs the event once both requests have been started, whatever their
                     // outcome.
                     firebaseManager.logEvent("上傳飲食紀錄")

                } catch (e: NumberFormatException) {
                    MsgDia
                        .newInstance()
                        .setContent("請輸入飲水量)")
                        .show(childFragmentManager)
                }

            }


            R.id.back -> {
                dismiss()
            }

            R.id.time -> {
                SimpleDateTimePickerDia.newInstance()
                    .setOnSelect {
                        // The picker result is converted with toLong and replaces the whole
                        // calendar, including the time of day, before the label is redrawn.
                        calendar.timeInMillis = it.toLong()
                        AddActivityDia.setTimeView(requireContext(), calendar, binding.time)
                    }
                    .setTimeInMillis(calendar.timeInMillis)
                    .show(childFragmentManager)
            }

            R.id.add300 -> {
                try {
                    // Adds to the current amount. Example: 200 becomes 500. An empty or unparsable
                    // field falls to the catch and becomes exactly 300. Either way, setText fires
                    // the watcher, so the image updates.
                    var eat = Integer.parseInt(binding.waterInput.text.toString())
                    eat += 300
                    binding.waterInput.setText(eat.toString())
                } catch (e: NumberFormatException) {
                    binding.waterInput.setText("300")
                }
            }



            R.id.add500 -> {
                try {
                    // Same rule as add300, with a step of 500.
                    var eat = Integer.parseInt(binding.waterInput.text.toString())
                    eat += 500
                    binding.waterInput.setText(eat.toString())
                } catch (e: NumberFormatException) {
                    binding.waterInput.setText("500")
                }
            }


            R.id.add1000 -> {
                try {
                    // Same rule as add300, with a step of 1000.
                    var eat = Integer.parseInt(binding.waterInput.text.toString())
                    eat += 1000
                    binding.waterInput.setText(eat.toString())
                } catch (e: NumberFormatException) {
                    binding.waterInput.setText("1000")
                }
            }

        }
    }

    fun setTimeInMillis(timeInMillis: Long): AddWaterDia {
        // requireArguments throws unless arguments exist, so the dialog must come from
        // newInstance. Call this before the dialog is shown, because onViewCreated reads the
        // value.
        requireArguments().putLong("timeInMillis", timeInMillis)
        return this
    }

    companion object {
        fun newInstance(): AddWaterDia {
            // An empty Bundle is attached here so that setTimeInMillis can write into it.
            val args = Bundle()
            val dialog = AddWaterDia()
            dialog.arguments = args
            return dialog

        }
    }


}
