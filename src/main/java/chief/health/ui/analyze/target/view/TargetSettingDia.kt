/*
 * Shows the member's activity goals in editable fields and saves the edited values. The goals are
 * read from member info held in an activity-scoped view model, so other screens of the same
 * activity share it. Distance is shown in kilometres and exercise time in hours, and saving turns
 * them back into metres and minutes. The save request runs on the io scheduler while a loading
 * dialog is shown. On success a message dialog offers to close this dialog, and the stored member
 * data is posted back to the shared live data.
 */
package chief.health.ui.analyze.target.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import chief.health.R
import chief.health.databinding.DiaTargetSettingBinding
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.viewmodel.MainViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlin.math.roundToInt

/**
 * TAG defaults to the companion object's class name, so every instance uses the same tag unless
 * another is passed.
 */
class TargetSettingDia(override var TAG: String = Companion.javaClass.name ) : BaseFullDia(), View.OnClickListener {

    private lateinit var binding: DiaTargetSettingBinding
    private val memberViewModel by viewModel<MemberViewModel>()
    private val mainViewModel by activityViewModel<MainViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dia_target_setting,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fields are refilled each time member info is emitted, including after the post that
        // follows a successful save, so any unsaved edits are overwritten.
        mainViewModel.memberInfoLiveData.observe(viewLifecycleOwner) {
            binding.targetStep.setText(it.targetStep)
            binding.targetWater.setText(it.targetWater)
            // Metres become kilometres with at most one decimal, e.g. 2500 becomes 2.5 and shows
            // as "2.5".
            val km = it.targetDistance.toInt().toFloat() / 1000
            val format = DecimalFormat("#.#", DecimalFormatSymbols(Locale.ROOT))
            binding.targetDistance.setText(format.format(km))
            binding.targetCal.setText(it.targetEnergeBurn)
            // Minutes become hours in the same format, e.g. 90 becomes 1.5.
            val min = it.targetExerciseMinute.toInt().toFloat() / 60
            binding.targetTime.setText(format.format(min))
        }

        view.findViewById<TextView>(R.id.pageTitle).setText("個人健康目標設定")
        view.findViewById<ImageView>(R.id.back).setOnClickListener(this)
        view.findViewById<Button>(R.id.save).setOnClickListener(this)
    }

    override fun themeSet() {
        super.themeSet()
        view?.let {
            val brn = it.findViewById<Button>(R.id.save)
            // Only theme codes "0" and "1" change the save button's background; any other code
            // leaves it as it is.
            when(preferManager.themeCode) {
                "0" -> brn.setBackgroundResource(R.drawable.btn_main)
                "1" -> brn.setBackgroundResource(R.drawable.btn_main_w)
            }
        }
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.back -> {
                dismiss()
            }
            R.id.save -> {
                // This reverses the display conversion: "1.5" hours becomes 90 minutes, rounded to
                // the nearest whole minute.
                val hours = binding.targetTime.text.toString().toFloatOrNull()
                val km = binding.targetDistance.text.toString().toFloatOrNull()
                if (hours == null || km == null) {
                    MsgDia.newInstance().setContent("請輸入有效數字").show(childFragmentManager)
                    return
                }
                val exerciseMinute = (hours * 60).roundToInt().toString()
                // "2.5" km becomes 2500 metres, rounded to the nearest metre.
                val distance = (km * 1000).roundToInt().toString()
                val step = binding.targetStep.text.toString()
                val cal = binding.targetCal.text.toString()
                val water = binding.targetWater.text.toString()

                memberViewModel.saveTargets(step, exerciseMinute, distance, cal, water)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // The loading dialog appears on subscription, and both the error and
                        // success paths hide it.
                        LoadingDia.showLoading(childFragmentManager)
                    }
                    .subscribeBy(
                        onError = {
                            LoadingDia.hideLoading(childFragmentManager)
                            MsgDia.newInstance().setContent("修改失敗").show(childFragmentManager)
                        },
                        onSuccess = {
                            LoadingDia.hideLoading(childFragmentManager)
                            MsgDia.newInstance()
                                .setContent("修改成功")
                                .setOnConfirm {
                                    // The dialog closes only when the user confirms the success
                                    // message.
                                    dismiss()
                                }
                                .show(childFragmentManager)
                            mainViewModel.memberInfoLiveData.postValue(preferManager.memberData)
                        }
                    ).addTo(onCreateCompositeDisposable)
            }
        }
    }

    companion object {
        fun newInstance(): TargetSettingDia {
            return TargetSettingDia()
        }
    }
}
