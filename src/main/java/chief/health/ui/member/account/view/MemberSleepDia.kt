/*
 * Lets the member pick a bedtime and wake-up time on a circular picker, show both times and the
 * sleep length, and save them into the member's preference list. Picker angles run from 0 to 720
 * for a full day, so one unit is two minutes. Every picker change goes through calulateTime, which
 * turns both angles into time maps and a duration and passes them to timeCallback. The callback
 * redraws the labels and writes "bed_time" and "wakeup_time" into tmpIinfoData. Save sends that
 * same object to MemberViewModel, and on success publishes it to the activity-scoped
 * MainViewModel.
 */
package chief.health.ui.member.account.view

import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import chief.health.R
import chief.health.databinding.DiaMemberSleepBinding
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.auth.data.PreferenceData
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.viewmodel.MainViewModel

import com.kyesun.ly.CircleTimePicker.callback.OnCirclePickerTimeChangedListener

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MemberSleepDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia(), View.OnClickListener {

    lateinit var binding: DiaMemberSleepBinding
    val mainViewModel: MainViewModel by activityViewModel()
    val memberViewModel: MemberViewModel by viewModel()
    /**
     * Set from preferManager.memberData in onViewCreated and edited in place from then on. It must
     * be assigned before timeCallback or the save click touches it.
     */
    lateinit var tmpIinfoData: MemberRp

    var timeCallback: TimeCallback = object : TimeCallback{

        // Fills in the "ampm" and "HH:ii" labels, stores the 24-hour "hh:ii" values as
        // preferences, and shows the duration as hours plus leftover minutes.
        override fun degreeToTimeMap(bedTimeMap: Map<String, String>, wakeupTimeMap: Map<String, String>, totalMinute: Int) {
            val bedTime = bedTimeMap["hh:ii"]!!
            val wakeupTime = wakeupTimeMap["hh:ii"]!!

            val moonTimeSpan = SpannableString("${bedTimeMap["ampm"]}${bedTimeMap["HH:ii"]}")
            // Only the am/pm prefix is drawn at 70% size. The span length comes from the "ampm"
            // entry, so it is always two characters.
            moonTimeSpan.setSpan(RelativeSizeSpan(0.7f),0,bedTimeMap["ampm"]!!.length,0)
            binding.moonTime.text = moonTimeSpan

            val ringTimeSpan = SpannableString("${wakeupTimeMap["ampm"]}${wakeupTimeMap["HH:ii"]}")
            ringTimeSpan.setSpan(RelativeSizeSpan(0.7f),0,wakeupTimeMap["ampm"]!!.length,0)
            binding.ringTime.text = ringTimeSpan

            // 取得時間選擇器的時間放入preference
            var findWakeUp = false
            var findBedTime = false
            // Each key's value is updated where it already sits in the list. A key is appended
            // only when the loop did not find it, so no duplicate entry is added.
            for (i in tmpIinfoData.preference.indices) {
                when (tmpIinfoData.preference[i].key) {
                    "wakeup_time"-> {
                        findWakeUp = true
                        tmpIinfoData.preference[i].value = wakeupTime
                    }
                    "bed_time"-> {
                        findBedTime = true
                        tmpIinfoData.preference[i].value = bedTime
                    }
                }
            }
            if (!findWakeUp)
                tmpIinfoData.preference.add(PreferenceData("wakeup_time", wakeupTime))
            if (!findBedTime)
                tmpIinfoData.preference.add(PreferenceData("bed_time", bedTime))


            // For example, 510 minutes gives 8 hours and 30 minutes.
            var hours = totalMinute/60
            var tMin = totalMinute%60
            binding.total.text = "${hours}${getString(R.string.hour)}${tMin}${getString(R.string.minute)}"
        }

    }

    interface TimeCallback{
        fun degreeToTimeMap(bedTimeMap:Map<String,String>, wakeupTimeMap:Map<String,String>, totalMinute:Int)
    }

    companion object {

        fun newInstance(): MemberSleepDia {
            return MemberSleepDia()
        }

        fun calulateTime(startDegree:Float, endDegree:Float,callback: TimeCallback){
            val bedTimeMap = degreeToTimeMap(startDegree)
            val wakeupTimeMap = degreeToTimeMap(endDegree)
            // A negative span means the wake-up time falls after midnight, so a full circle of 720
            // is added. For example, a start of 600 (20:00) and an end of 180 (06:00) give 300,
            // which is 600 minutes, or 10 hours.
            var degree = endDegree-startDegree
            if (degree<0){
                degree+=720f
            }
            val totalMinute = (degree/720*1440).toInt()
            callback.degreeToTimeMap(bedTimeMap,wakeupTimeMap,totalMinute)
        }

        fun degreeToTimeMap(degree:Float):Map<String,String>{
            val map = HashMap<String,String>()
            // Doubling the angle gives minutes since midnight. For example, 390 becomes 780
            // minutes, which gives "13:00", "01:00" in the "HH:ii" entry, and "pm".
            val minute = (degree/720*1440).toInt()
            val hh = minute/60
            val ii = minute%60
            map["hh"] = "%02d".format(hh)
            map["ii"] = "%02d".format(ii)
            map["hh:ii"] = "${"%02d".format(hh)}:${"%02d".format(ii)}"
            map["HH:ii"] = "${"%02d".format(if (hh == 12) 12 else hh%12)}:${"%02d".format(ii)}"
            if (hh>11)
                map["ampm"] = "pm"
            else
                map["ampm"] = "am"
            return map
        }

        /**
         * This is the reverse of degreeToTimeMap. For example, "07:30" is 450 minutes, which
         * becomes 225. The result is an Int, so an odd minute count is rounded down by one minute.
         */
        fun minute2angle(hhii:String):Int {
            val hourMinute = hhii.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            return ((hourMinute[0].toInt()*60)+hourMinute[1].toInt()) /2
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without a parent because the dialog base class places it.
        binding = DiaMemberSleepBinding.inflate(inflater, null, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = requireContext().getString(R.string.member_sleep)
        binding.nav.back.setOnClickListener(this)
        binding.save.setOnClickListener(this)

        // This throws if no member data is stored, so the dialog may only be opened once a member
        // is loaded.
        tmpIinfoData = preferManager.memberData!!

        var tmpBedTime = "09:00"
        var tmpWakeUpTime = "00:00"
        var findWakeUp = false
        var findBedTime = false
        for(i in tmpIinfoData.preference.indices){
            if (tmpIinfoData.preference[i].key == "wakeup_time"){
                tmpBedTime = tmpIinfoData.preference[i].value
                binding.moonTime.text = "${getString(R.string.am)}${tmpIinfoData.preference[i].value}"
                findWakeUp = true
            }
            else if (tmpIinfoData.preference[i].key == "bed_time"){
                tmpWakeUpTime = tmpIinfoData.preference[i].value
                binding.ringTime.text = "${getString(R.string.pm)}${tmpIinfoData.preference[i].value}"
                findBedTime = true
            }
        }
        // Each key that is missing is added with its default, so the save request always carries
        // both keys.
        if (!findWakeUp)
            tmpIinfoData.preference.add(PreferenceData("wakeup_time", tmpBedTime))
        if (!findBedTime)
            tmpIinfoData.preference.add(PreferenceData("bed_time", tmpWakeUpTime))

        // All three picker events are handled the same way: the time is recalculated from both
        // current angles.
        binding.timer.setOnTimerChangeListener(object : OnCirclePickerTimeChangedListener() {
            override fun startTimeChanged(startDegree: Float, endDegree: Float) {
                super.startTimeChanged(startDegree, endDegree) // start time changed
                calulateTime(startDegree, endDegree,timeCallback)
            }

            override fun endTimeChanged(startDegree: Float, endDegree: Float) {
                super.endTimeChanged(startDegree, endDegree) // end time changed
                calulateTime(startDegree, endDegree,timeCallback)
            }

            override fun onAllTimeChanaged(startDegree: Float, endDegree: Float) {
                super.onAllTimeChanaged(startDegree, endDegree) // start time and end time changed
                calulateTime(startDegree, endDegree,timeCallback)
            }
        })
        // The stored "hh:ii" strings are turned back into angles to place the picker. The
        // calculation is then run once by hand so the labels and duration show before the user
        // touches it.
        binding.timer.setInitialTime(minute2angle(tmpWakeUpTime), minute2angle(tmpBedTime))
        calulateTime(minute2angle(tmpWakeUpTime).toFloat(), minute2angle(tmpBedTime).toFloat(),timeCallback)
    }

    override fun themeSet() {
        super.themeSet()
        // Does nothing if the view is not created yet. Theme codes other than "0" and "1" leave
        // the button's background as it is.
        val v = view?: return
        val save = v.findViewById<Button>(R.id.save)
        when(preferManager.themeCode){
            "0"->{
                save.setBackgroundResource(R.drawable.btn_main)
            }
            "1"->{
                save.setBackgroundResource(R.drawable.btn_main_w)
            }
        }
    }

    fun getPointCB(point: Int) {}

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                this.dismiss()
            }
            R.id.save ->{
                LoadingDia.showLoading(childFragmentManager)
                // The save runs on the IO scheduler, and its result is handled on the main thread
                // so the dialogs and the dismiss can touch views.
                val rx = memberViewModel.saveMemberInfo(tmpIinfoData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                // The loading dialog is hidden on both paths. An error keeps this dialog open and
                // shows the message; success pushes the edited data to the shared LiveData and
                // then closes. The subscription is added to onCreateCompositeDisposable.
                rx.subscribeBy(
                    onError = {
                        LoadingDia.hideLoading(childFragmentManager)
                        val dia = MsgDia.newInstance().setContent(it.message)
                        dia.show(childFragmentManager)
                    },
                    onSuccess = {
                        LoadingDia.hideLoading(childFragmentManager)
                        mainViewModel.memberInfoLiveData.postValue(tmpIinfoData)
                        this.dismiss()
                    }
                ).addTo(onCreateCompositeDisposable)
            }
        }
    }

}
