/*
 * Shows a dialog for logging one exercise session by hand and uploads it as a workout record. The
 * companion object holds the fixed catalogue of exercise types (server code, a Health Connect type
 * number and a localized label), plus helpers that look entries up and format a date-time label.
 * The dialog state is a calendar holding the session end time and the selected exercise option.
 * Typing a duration refills the calorie field from a per-minute factor. Confirm validates the
 * fields in a fixed order, derives the start time by subtracting the duration, and sends a
 * WorkoutDataRp through SportViewModel.
 */
package chief.health.ui.record.sport.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import chief.health.R
import chief.health.databinding.DiaAddactivityBinding
import chief.health.manager.DateTimeManager
import chief.health.manager.FirebaseManager
import chief.health.manager.GpsManager
import chief.health.manager.MyHealthConnectManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.customselect.data.CustomOption
import chief.health.ui.common.customselect.view.SelectDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.simpledatepick.view.SimpleDateTimePickerDia
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.dashboard.viewmodel.MainViewModel
import chief.health.ui.record.sport.data.ExerciseData
import chief.health.ui.record.sport.data.WorkoutDataRp
import chief.health.ui.record.sport.viewmodel.SportViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A full-screen dialog that acts as its own click listener for back, confirm, the exercise picker
 * and the time picker. Callers must create it with newInstance, call setTimeInMillis and
 * setOnAddSuccess, and only then show it.
 */
class AddActivityDia(override var TAG: String = this::class.java.name) : BaseFullDia() ,View.OnClickListener{
    companion object {
        /**
         * These values are what confirm sends as exerciseType, and they are the option values that
         * calcuCal and the distance rules switch on.
         */
        const val SERVERCODE_BADMINTON = "badminton"
        const val SERVERCODE_BASEBALL = "baseball"
        const val SERVERCODE_BASKETBALL = "basketball"
        const val SERVERCODE_BIKING = "cycling"
        const val SERVERCODE_FOOTBALL_SOCCER = "soccer"
        const val SERVERCODE_GOLF = "golf"
        const val SERVERCODE_GYMNASTICS = "functionalStrengthTraining"
        const val SERVERCODE_JUMP_ROPE = "jumpRope"
        const val SERVERCODE_RUNNING = "running"
        const val SERVERCODE_SURFING = "surfingSports"
        const val SERVERCODE_SWIMMING = "swimming"
        const val SERVERCODE_TENNIS = "tennis"
        const val SERVERCODE_VOLLEYBALL = "volleyball"
        const val SERVERCODE_WALKING = "walking"
        const val SERVERCODE_YOGA = "yoga"
        const val SERVERCODE_OTHER = "other"

        /**
         * An empty Bundle is attached here so that setTimeInMillis can write into
         * requireArguments() before the dialog is shown.
         */
        fun newInstance() = AddActivityDia().apply {
            arguments = Bundle()
        }

        /**
         * Builds a new list on every call. The order matters: onViewCreated uses the first entry
         * (the gym type) as the default choice, and the picker lists options in this order.
         */
        fun getExerciseDatas (context: Context):List<ExerciseData>{
            val exerciseDatas = mutableListOf<ExerciseData>()

            exerciseDatas.apply {
                //健身
                add(ExerciseData(healthconnectExerciseType = 34, serverCode = SERVERCODE_GYMNASTICS,
                    text = context.getString(R.string.activityType_gym)))
                //跑步
                add(ExerciseData(healthconnectExerciseType = 56, serverCode = SERVERCODE_RUNNING,
                        text = context.getString(R.string.activityType_run)))
                //走路
                add(ExerciseData(healthconnectExerciseType = 79, serverCode = SERVERCODE_WALKING,
                        text = context.getString(R.string.activityType_walk)))
                //健身車
                add(ExerciseData(healthconnectExerciseType = 8, serverCode = SERVERCODE_BIKING,
                        text = context.getString(R.string.activityType_bike)))
                //瑜珈
                add(ExerciseData(healthconnectExerciseType = 83, serverCode = SERVERCODE_YOGA,
                        text = context.getString(R.string.activityType_yoga)))
                //游泳
                add(ExerciseData(healthconnectExerciseType = 74, serverCode = SERVERCODE_SWIMMING,
                        text = context.getString(R.string.activityType_swim)))
                //籃球
                add(ExerciseData(healthconnectExerciseType = 5, serverCode = SERVERCODE_BASKETBALL,
                        text = context.getString(R.string.activityType_baseketball)))
                //棒球
                add(ExerciseData(healthconnectExerciseType = 4, serverCode = SERVERCODE_BASEBALL,
                        text = context.getString(R.string.activityType_baseball)))
                //網球
                add(ExerciseData(healthconnectExerciseType = 76, serverCode = SERVERCODE_TENNIS,
                        text = context.getString(R.string.activityType_tennis)))
                //排球
                add(ExerciseData(healthconnectExerciseType = 78, serverCode = SERVERCODE_VOLLEYBALL,
                        text = context.getString(R.string.activityType_volleyball)))
                //高爾夫
                add(ExerciseData(healthconnectExerciseType = 32, serverCode = SERVERCODE_GOLF,
                        text = context.getString(R.string.activityType_golf)))
                //足球
                add(ExerciseData(healthconnectExerciseType = 64, serverCode = SERVERCODE_FOOTBALL_SOCCER,
                        text = context.getString(R.string.activityType_football)))
                //衝浪
                add(ExerciseData(healthconnectExerciseType = 72, serverCode = SERVERCODE_SURFING,
                        text = context.getString(R.string.activityType_wave)))
                //羽毛球
                add(ExerciseData(healthconnectExerciseType = 2, serverCode = SERVERCODE_BADMINTON,
                        text = context.getString(R.string.activityType_badminton)))
                //跳繩
                add(ExerciseData(healthconnectExerciseType = 61, serverCode = SERVERCODE_JUMP_ROPE,
                        text = context.getString(R.string.activityType_skipping)))
                //其他
                add(ExerciseData(healthconnectExerciseType = 0, serverCode = SERVERCODE_OTHER,
                        text = context.getString(R.string.activityType_other)))
            }


            return exerciseDatas

        }

        /**
         * Linear search by server code. If no entry matches, it throws instead of returning null,
         * so callers must pass one of the SERVERCODE constants.
         */
        fun sCode2ExerciseData(context: Context,
                               serverCode :String):ExerciseData{
            getExerciseDatas(context).forEach {
                if (it.serverCode == serverCode){
                    return it
                }
            }
            throw Exception("不會發生")
        }

        /**
         * Returns the first catalogue entry whose Health Connect type equals the argument. If none
         * matches and the catalogue is not empty, the loop assigns a fresh "other" entry carrying
         * type 58 rather than the catalogue's own "other" entry, which uses 0.
         */
        fun healthCOnnectCodeToExerciseData(context: Context,
                                            healthconnectExerciseType: Int):ExerciseData{
            val exerciseDatas = getExerciseDatas(context)
            var r: ExerciseData? = null
            for (it in exerciseDatas){
                if (it.healthconnectExerciseType == healthconnectExerciseType){
                    r = it
                    break
                }
            }
            if (r == null){
                exerciseDatas.forEach {

                    r = ExerciseData(healthconnectExerciseType = 58, serverCode = SERVERCODE_OTHER,
                            text = context.getString(R.string.activityType_other))
                    return@forEach
                }
            }
            return r!!
        }

        /**
         * Writes "year+label, month+label, day+label, HH:mm" with grey labels and a grey colon,
         * and the numbers keep the view's own colour. Each span start is the running sum of the
         * lengths of the pieces before it.
         */
        fun setTimeView(context: Context,calendar: Calendar,time:TextView){
            val y = context.getString(R.string.year)
            val m = context.getString(R.string.month)
            val d = context.getString(R.string.day)
            val year = calendar.get(Calendar.YEAR).toString()
            val month = String.format("%02d",calendar.get(Calendar.MONTH)+1)
            val day = String.format("%02d",calendar.get(Calendar.DAY_OF_MONTH))
            val hour = String.format("%02d",calendar.get(Calendar.HOUR_OF_DAY))
            val minute = String.format("%02d",calendar.get(Calendar.MINUTE))
            // With a 4-digit year and one-character labels, the grey ranges are [4,5), [7,8),
            // [10,11), and the colon falls at [13,14). Month, day, hour and minute are always
            // zero-padded to two digits, so only the label lengths shift these offsets.
            val s = year+y+month+m+day+d+hour+":"+minute
            val sp = SpannableString(s)
            sp.setSpan(ForegroundColorSpan(Color.parseColor("#9B9B9B")), year.length, year.length+y.length, 0)
            sp.setSpan(ForegroundColorSpan(Color.parseColor("#9B9B9B")), year.length+y.length+month.length, year.length+y.length+month.length+m.length, 0)
            sp.setSpan(ForegroundColorSpan(Color.parseColor("#9B9B9B")), year.length+y.length+month.length+m.length+day.length, year.length+y.length+month.length+m.length+day.length+d.length, 0)
            sp.setSpan(ForegroundColorSpan(Color.parseColor("#9B9B9B")), year.length+y.length+month.length+m.length+day.length+d.length+hour.length, year.length+y.length+month.length+m.length+day.length+d.length+hour.length+1, 0)
            time.setText(sp)
        }



    }





    /**
     * Inflated in onCreateView. Every listener and every onClick branch reads it, so none of them
     * may run before the view exists.
     */
    private lateinit var binding: DiaAddactivityBinding


    /**
     * The selected exercise. It is first set in onViewCreated, and its value is a server code and
     * its showText a label.
     */
    lateinit var currentOption: CustomOption
    /**
     * Holds the session end time. The date comes from the argument, and the hour and minute are
     * from when the dialog opened until the time picker replaces the whole value.
     */
    private var calendar = Calendar.getInstance()

    /**
     * Built from exerciseData with value = serverCode and showText = text, so the two lists line
     * up by index.
     */
    private var exerciseOptions = mutableListOf<CustomOption>()
    private var exerciseData: List<ExerciseData> = mutableListOf()

    /**
     * Its current location, if any, is copied onto the uploaded record.
     */
    private val gpsManager by inject<GpsManager>()

    private val  addUsageViewModel : AddUsageViewModel by viewModel()

    private val firebaseManager by inject<FirebaseManager>()
    private val sportViewModel by viewModel<SportViewModel>()

    private val mainViewModel : MainViewModel by activityViewModel()

    /**
     * Must be set before an upload succeeds, because it is invoked unconditionally in onSuccess
     * and an unset lateinit would throw there.
     */
    private lateinit var onAddSuccess :()->Unit
    fun setOnAddSuccess(onAddSuccess :()->Unit):AddActivityDia{
        this.onAddSuccess = onAddSuccess
        return this
    }
    private val myHealthConnectManager by inject<MyHealthConnectManager>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent. The window layout is applied separately in onStart.
        binding = DiaAddactivityBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val t = Calendar.getInstance()
        // getLong returns 0 when setTimeInMillis was never called, and the dialog then starts on
        // the epoch date.
        t.timeInMillis = requireArguments().getLong("timeInMillis")

        // Only the year, month and day are copied, so the end time keeps the current clock time on
        // the chosen day.
        calendar.set(Calendar.YEAR,t.get(Calendar.YEAR))
        calendar.set(Calendar.MONTH,t.get(Calendar.MONTH))
        calendar.set(Calendar.DAY_OF_MONTH,t.get(Calendar.DAY_OF_MONTH))
        val context = requireContext()
        val tab_addactivity_title = "${getString(R.string.add)}${getString(R.string.record_activity)}"
        binding.title.setText(tab_addactivity_title)


        binding.back.setOnClickListener(this)
        binding.confirm.setOnClickListener(this)
        binding.distArea.visibility = View.GONE
        setTimeView(context,calendar,binding.time)
        binding.time.setOnClickListener(this)


        // The exercise list is fetched once here, and confirm later searches this same list to
        // turn the chosen label back into a server code.
        exerciseData = getExerciseDatas(context)
        exerciseData.forEach {
            exerciseOptions.add(CustomOption(it.serverCode, it.text))
        }

        // Defaults to the first catalogue entry. The distance area stays hidden because that entry
        // is not a distance type.
        currentOption = exerciseOptions[0]
        binding.timeType.setText(currentOption.showText)
        binding.timeType.setOnClickListener(this)

        binding.duration.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every keystroke recomputes calories, which overwrites any value typed into the burn
            // field whenever the new result is positive.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshCalories()
            }


        })
        binding.duration.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Focusing the duration field clears it. This also triggers the text watcher,
                // which then finds an empty string and changes nothing.
                if (hasFocus){
                    binding.duration.setText("")
                }
            }
        }
        binding.burn.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Focusing the burn field clears it, so the user can type a value over the
                // calculated one.
                if (hasFocus){
                    binding.burn.setText("")
                }
            }
        }

    }
    /**
     * Parses the duration in minutes, multiplies it by the factor for the current option, and
     * rounds the result to two decimals through DecimalFormat. For example, running for 30 minutes
     * gives 30 × 5.8666667 = 176.0, which formats as "176.00" and is written as "176.0".
     */
    fun refreshCalories(){
        try{
            val minute = binding.duration.text.toString().toInt()
            val cal:Float = calcuCal(currentOption.value,minute)
            val dformat = DecimalFormat("##.00", DecimalFormatSymbols(Locale.ROOT)).format(cal)
            val realCal = dformat.toFloat()
            // Zero results (the "other" type, an unknown code or 0 minutes) leave the burn field
            // untouched. Empty or non-numeric durations are dropped by the catch below.
            if (realCal > 0){
                binding.burn.setText(realCal.toString())
            }
        }catch (e:NumberFormatException){}
    }

    /**
     * Calories are linear in minutes, with one constant factor per exercise type. Both "other" and
     * any code not listed return 0, so those types rely on a value the user enters.
     */
    fun calcuCal(sCode:String?,min:Int):Float{
        when(sCode){
             SERVERCODE_GYMNASTICS       -> return min*(6.6666665f)
             SERVERCODE_RUNNING          -> return min*(5.8666667f)
             SERVERCODE_WALKING          -> return min*(3.75f)
             SERVERCODE_BIKING           -> return min*(3.5666666f)
             SERVERCODE_YOGA             -> return min*(3.25f)
             SERVERCODE_SWIMMING         -> return min*(7.33333335f)
             SERVERCODE_BASKETBALL       -> return min*(5.866667f)
             SERVERCODE_BASEBALL         -> return min*(4.46666667f)
             SERVERCODE_TENNIS           -> return min*(5.866667f)
             SERVERCODE_VOLLEYBALL       -> return min*(2.666666667f)
             SERVERCODE_GOLF             -> return min*(31f/10f)
             SERVERCODE_FOOTBALL_SOCCER  -> return min*(4.9f*2f)
             SERVERCODE_SURFING          -> return min*(10f)
             SERVERCODE_BADMINTON        -> return min*(5.1f)
             SERVERCODE_JUMP_ROPE        -> return min*(7.4666667f)
             SERVERCODE_OTHER            -> return 0f
        }
        return 0f
    }

    override fun onStart() {
        super.onStart()
        // Makes the window full width and wrap-content height, anchors it to the top, and turns
        // off dismissal by back press or outside touch, so only the back button closes it.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.setCancelable(false)
        dialog?.window?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        var layoutParams = dialog?.window?.attributes
        layoutParams?.dimAmount = 0.5f     //设置灰度-  这样设置，整个Dialog的黑色背景就会变成灰色
        dialog?.window?.attributes = layoutParams
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.confirm -> {
                // "1" is kept when no exercise matches the selected option
                var seccode = "1"
                // The selected option is matched back to the catalogue by its display text rather
                // than its value, so labels must be unique.
                for(i in exerciseData.indices){
                    if (currentOption.showText == exerciseData[i].text){
                        seccode = exerciseData[i].serverCode
                        val healthconnect_exercisetype = exerciseData[i].healthconnectExerciseType
                        break
                    }
                }

                var meter = 0 //计算正確距离用的
                // Distance is required only for walking, cycling and running. For the other types
                // the meter value stays 0.
                if ((seccode == SERVERCODE_WALKING) || (seccode == SERVERCODE_BIKING) || (seccode == SERVERCODE_RUNNING)) {
                    if (binding.distance.text.isEmpty()) {
                        MsgDia.newInstance().setContent(
                          "${getString(R.string.plsFill)}${getString(R.string.record_distance)}")
                            .show(childFragmentManager)
                        return
                    }
                    try {
                        // Input is in kilometres and is rounded to whole metres. For example,
                        // "2.5" becomes 2500.
                        meter = Math.round(binding.distance.text.toString().toFloat() * 1000)
                    } catch (e: NumberFormatException) {
                        MsgDia.newInstance().setContent(
                                "${getString(R.string.wrongFormat)}(${getString(R.string.record_distance)})"
                        ).show(childFragmentManager)
                        return
                    }
                }

                // Validation stops at the first failure and shows one message, in this order:
                // distance, duration, burn, distance range, calorie format, calorie range, then
                // start time.
                if (binding.duration.text.isEmpty()) {
                    MsgDia.newInstance().setContent(
                       "${getString(R.string.plsFill)}${getString(R.string.record_exerciseKeepTime)}")
                        .show(childFragmentManager)
                    return
                }
                var minTime:Int = 0
                try {
                    minTime = binding.duration.text.toString().toInt()
                    minTime = binding.duration.text.toString().toInt()
                } catch (e: NumberFormatException) {
                    MsgDia.newInstance().setContent("${getString(R.string.wrongFormat)}(${getString(R.string.record_keepTime)})").show(childFragmentManager)
                    return
                }
                // Minutes are converted to seconds for the record. For example, 45 becomes 2700.
                val secondTime = minTime*60
                if (binding.burn.text.isEmpty()) {
                    MsgDia.newInstance().setContent(
                          "${getString(R.string.plsFill)}${getString(R.string.calories)}")
                        .show(childFragmentManager)
                    return
                }
                // Rejects anything above 300 km. For example, 300.4 km gives 300400 m, which
                // becomes 300.4 and fails, while exactly 300 km passes.
                if (meter/1000f > 300f){
                    MsgDia.newInstance().setContent("${getString(R.string.record_distance)}${getString(R.string.over)}${getString(R.string.range)} (0~300)").show(childFragmentManager)
                    return
                }
                var calories = 0f
                try{
                    calories = binding.burn.text.toString().toFloat()
                }catch (e: NumberFormatException){
                    MsgDia.newInstance().setContent("${getString(R.string.wrongFormat)}(${getString(R.string.calories)})").show(childFragmentManager)
                    return
                }
                // The limit is checked after rounding, so 1000.4 passes (it rounds to 1000) and
                // 1000.5 fails (it rounds to 1001).
                if (Math.round(calories) > 1000){
                    MsgDia.newInstance().setContent("${getString(R.string.calories)}${getString(R.string.over)}${getString(R.string.range)} (0~1000)").show(childFragmentManager)
                    return
                }
                // The picked time is treated as the end of the session. The start is found by
                // subtracting the duration in minutes from a copy, so the calendar field itself is
                // not moved.
                val startDateTime = Calendar.getInstance().apply {
                    timeInMillis = calendar.timeInMillis
                }.run {
                    timeInMillis
                    add(Calendar.MINUTE,-minTime)
                    timeInMillis
                }
                // Only the start time is compared with now, so an end time that lies in the future
                // passes as long as the session started in the past.
                if (startDateTime > System.currentTimeMillis()) {
                    MsgDia.newInstance().setContent("您輸入的時間大於現在時間，請重新輸入")
                        .show(childFragmentManager)
                    return
                }
                // The burn text is read again as a Double for the record. It has already been
                // checked to parse as a number above.
                val calories_healthconnect = binding.burn.text.toString().toDouble()

                val r = WorkoutDataRp(
                    activityType = seccode,
                    duration =  secondTime,
                    distance = meter,
                    energyBurned = calories_healthconnect,
                    dateTime = DateTimeManager.getDateTime(startDateTime),
                    sourceId = getString(R.string.app_name),
                    sourceName = Build.MANUFACTURER
                )

                // Coordinates are attached only when a location is already cached. Otherwise
                // latitude and longitude stay as WorkoutDataRp sets them.
                gpsManager.mCurrentLocation?.run {
                    r.latitude =  latitude.toFloat()
                    r.longitude = longitude.toFloat()
                }
                // The upload runs on the IO scheduler, and its results are handled on the main
                // thread, where the loading and message dialogs are shown.
                val uploadDisposable = sportViewModel.add(r).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        LoadingDia.showLoading(childFragmentManager)
                    }
                    .subscribeBy(
                            onSuccess = {
                                LoadingDia.hideLoading(childFragmentManager)
                                MsgDia.newInstance().setContent(getString(R.string.saveSuccess))
                                        .setOnConfirm {
                                            // The dialog closes only when the user confirms the
                                            // success message. onAddSuccess, below, fires as soon
                                            // as the message is shown.
                                            dismiss()
                                        }.show(childFragmentManager)
                                onAddSuccess.invoke()
                            },
                            onError = {
                                LoadingDia.hideLoading(childFragmentManager)
                                MsgDia.newInstance().setContent("${it.message}")
                                        .setOnConfirm {
                                            // On failure the server message is shown, and
                                            // confirming it also closes this dialog, so the
                                            // entered data is discarded.
                                            dismiss()
                                        }.show(childFragmentManager)
                            }

                    )
                // Adding the subscription to the base class's composite disposable lets it be
                // disposed together with the dialog's other subscriptions.
                uploadDisposable.addTo(onCreateCompositeDisposable)


                // The usage statistic and the analytics event are fired right after the upload is
                // subscribed, not after it succeeds. Errors from the usage call are ignored.
                addUsageViewModel.addUsageStatSportUpload()
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(
                                onError = {
                                }
                        )
                firebaseManager.logEvent("上傳運動紀錄")
            }
            R.id.back -> {
                dismiss()
            }
            R.id.timeType -> {
                // Opens the picker with the current choice preselected. A new choice updates the
                // label, shows the distance field only for walking, cycling or running, clears any
                // entered distance and recomputes calories.
                SelectDia.newInstance()
                    .setOptions(exerciseOptions)
                    .setSelectOption(currentOption)
                    .setOnItemClick {
                        currentOption = it
                        binding.timeType.setText(currentOption.showText)
                        when(currentOption.value){
                             SERVERCODE_WALKING,SERVERCODE_BIKING,SERVERCODE_RUNNING -> {
                                 binding.distArea.visibility = View.VISIBLE
                             }
                             else -> binding.distArea.visibility = View.GONE
                        }

                        binding.distance.setText("")
                        refreshCalories()
                    }
                    .show(childFragmentManager)
            }
            R.id.time -> {
                // The picker starts from the current end time and replaces the whole value,
                // including the hour and minute, then redraws the time label.
                SimpleDateTimePickerDia.newInstance()
                    .setTimeInMillis(calendar.timeInMillis)
                    .setOnSelect { timeInMillis ->
                        calendar.timeInMillis = timeInMillis
                        setTimeView(requireContext(),calendar,binding.time)
                    }.show(childFragmentManager)
            }
        }
    }

    /**
     * Stores the start-of-day source for onViewCreated. It must be called after newInstance (which
     * supplies the Bundle) and before the view is created.
     */
    fun setTimeInMillis(timeInMillis:Long):AddActivityDia{
        requireArguments().putLong("timeInMillis",timeInMillis)
        return this
    }



}
