/*
 * Shows a full-screen dialog that congratulates the member on reaching one daily goal, chosen by a
 * key string in its arguments. Callers create it with newInstance and then call setTargetKeyInInfo
 * before showing it, because onViewCreated reads that key with !! and throws if it is absent. Each
 * known key sets the message, its colour, the unit and the icon, and reads the matching target
 * from memberData. It also records today's date through the matching preferManager setter. An
 * unknown key leaves the layout's default texts and records nothing.
 */
package chief.health.ui.dashboard.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import chief.health.R
import chief.health.databinding.DiaArriveBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFullDia
import com.bumptech.glide.Glide
import java.text.DecimalFormat

class ArriveTargetDia(override var TAG: String = javaClass.name) : BaseFullDia() {
    private lateinit var binding: DiaArriveBinding

    companion object {
        fun newInstance(): ArriveTargetDia {
            // An empty Bundle is attached so that requireArguments in setTargetKeyInInfo does not
            // throw.
            val bundle = Bundle()
            val dia = ArriveTargetDia()
            dia.arguments = bundle
            return dia
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dia_arrive, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.gotit.setOnClickListener {
            dismiss()
        }

        val targetKeyInInfo = requireArguments().getString("targetKeyInInfo")!!
        // The value and unit colours are the same for every goal; only the message colour changes
        // per case.
        binding.value.setTextColor(Color.parseColor("#FFFFFF"))
        binding.unit.setTextColor(Color.parseColor("#FFFFFF"))
        // Keeps at most one decimal and drops a trailing zero: 1.5 gives "1.5" and 2.0 gives "2".
        val df = DecimalFormat("#.#")
        when (targetKeyInInfo) {
            "daily_appleExerciseTime_min" -> {
                binding.content.text = "恭喜達成運動時間"
                binding.content.setTextColor(Color.parseColor("#38CD16"))
                binding.unit.text = "小時"
                // Minutes become hours after toInt drops any fraction: 90 gives 1.5, and 45 gives
                // 0.75, shown as "0.8".
                val hourSection = preferManager.memberData!!.targetExerciseMinute.toInt().toFloat() / 60
                binding.value.text = df.format(hourSection)

                Glide.with(requireContext()).load(R.drawable.arrive_time).into(binding.icon)
                // The date is stored as a yyyy-MM-dd string, and subscribe() starts the write
                // without handling its result.
                preferManager.setLastTimeArriveDate(DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd")).subscribe()
            }
            "daily_activeEnergyBurned" -> {
                binding.content.text = "恭喜達消耗卡洛里達成目標"
                binding.content.setTextColor(Color.parseColor("#F9AD41"))
                binding.unit.text = "大卡"

                // The stored target string is shown as is, with no number formatting.
                binding.value.text = preferManager.memberData!!.targetEnergeBurn

                Glide.with(requireContext()).load(R.drawable.arrive_cal).into(binding.icon)
                preferManager.setLastCalArriveDate(DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd")).subscribe()
            }
            "daily_water" -> {
                binding.content.text = "恭喜飲水量達成目標"
                binding.content.setTextColor(Color.parseColor("#4EFFFF"))
                binding.unit.text = "c.c."
                binding.value.text = preferManager.memberData!!.targetWater
                Glide.with(requireContext()).load(R.drawable.arrive_water_icon).into(binding.icon)
                preferManager.setLastWaterArriveDate(DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd")).subscribe()
            }
            "daily_stepcount" -> {
                binding.content.text = "恭喜達成運動目標"
                binding.content.setTextColor(Color.parseColor("#4EFFFF"))
                binding.unit.text = "步"
                binding.value.text = preferManager.memberData!!.targetStep
                Glide.with(requireContext()).load(R.drawable.arrive_step).into(binding.icon)
                preferManager.setLastStepArriveDate(DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd")).subscribe()
            }
            "daily_exercise_distance" -> {
                binding.content.text = "恭喜達成運動距離"
                binding.content.setTextColor(Color.parseColor("#8A11EE"))
                binding.unit.text = "公里"
                // Metres become kilometres: 2500 shows "2.5", and 1234 gives 1.234, shown as
                // "1.2".
                val kmNumber = preferManager.memberData!!.targetDistance.toInt().toFloat() / 1000
                binding.value.text = df.format(kmNumber)
                Glide.with(requireContext()).load(R.drawable.arrive_distance).into(binding.icon)
                preferManager.setLasDistanceArriveDate(DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd")).subscribe()
            }
        }
    }


    /**
     * Writes into the existing arguments Bundle and returns this for chaining, so it must follow
     * newInstance and come before the view is created.
     */
    fun setTargetKeyInInfo(targetKeyInInfo: String):ArriveTargetDia {
        requireArguments().putString("targetKeyInInfo", targetKeyInInfo)
        return this
    }

}
