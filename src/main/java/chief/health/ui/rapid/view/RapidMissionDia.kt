/*
 * Shows a dialog that lists three mission steps, marks each one done or pending, and lets the user
 * ask for an analysis report once every step is done. getMissionStates combines the mission info
 * and the member info into the mission plus a list of booleans, keeps the mission in data, and
 * passes the booleans to updateUI on the main thread. Clicking a step opens that step's dialog.
 * Its success callback, or the preference write, then reruns getMissionStates so the rows refresh.
 * Confirm sends data to analyzeNow, opens the report dialog, runs onSuccess and closes this
 * dialog.
 */
package chief.health.ui.rapid.view

import android.graphics.Color
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import chief.health.R
import chief.health.databinding.DiaRapidMissionBinding
import chief.health.ui.analyze.healthinspect.view.HealthInspectItemListDia
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.rapid.data.RapidMissionInfoRp
import chief.health.ui.rapid.viewmodel.RapidViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A full-width base dialog that also handles its own row clicks; TAG defaults to the runtime class
 * name.
 */
class RapidMissionDia(override var TAG: String = javaClass.name) : BaseFullDia(), View.OnClickListener {
    companion object {
        /**
         * Takes no arguments; the caller chains setOnSuccess before showing the dialog.
         */
        fun newInstance(): RapidMissionDia {
            return RapidMissionDia()
        }
    }

    private lateinit var binding: DiaRapidMissionBinding

    private val rapidViewModel: RapidViewModel by viewModel()
    private val memberViewModel: MemberViewModel by viewModel()

    /**
     * Runs after the report dialog opens. It is lateinit, so it has to be set through setOnSuccess
     * before a confirm succeeds, or invoking it throws.
     */
    lateinit var onSuccess: () -> Unit

    /**
     * Holds the latest mission info from getMissionStates. The upload and confirm clicks read it,
     * so they depend on a load having finished.
     */
    lateinit var data: RapidMissionInfoRp

    /**
     * Index 0 drives the buycase row, 1 the toFillQ row and 2 the toDataa row. True paints the
     * text and number in the primary color with a check icon; false paints them black with an
     * arrow.
     */
    private fun updateUI(states: List<Boolean>) {
        if (states[0]) {
            binding.buycaseText.setTextColor(resources.getColor(R.color.colorPrimary))
            // SRC_IN keeps the icon's shape and replaces its color with the tint.
            binding.n1.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
            binding.n1Check.setImageBitmap(
                Common.getBitmapBySource(requireContext(), R.drawable.check_with_yellow_circle)
            )
        } else {
            binding.buycaseText.setTextColor(resources.getColor(R.color.black))
            binding.n1.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.black),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
            binding.n1Check.setImageBitmap(
                Common.getBitmapBySource(requireContext(), R.drawable.rapid_mission_arrow_next)
            )
        }
        if (states[1]) {
            binding.toFillQText.setTextColor(resources.getColor(R.color.colorPrimary))
            binding.n2.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                android.graphics.PorterDuff.Mode.SRC_IN)
            binding.n2Check.setImageBitmap(
                Common.getBitmapBySource(requireContext(), R.drawable.check_with_yellow_circle))
        } else {
            binding.toFillQText.setTextColor(resources.getColor(R.color.black))
            binding.n2.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.black),
                android.graphics.PorterDuff.Mode.SRC_IN)
            binding.n2Check.setImageBitmap(
                Common.getBitmapBySource(requireContext(), R.drawable.rapid_mission_arrow_next))
        }
        if (states[2]) {
            binding.toDataaText.setTextColor(resources.getColor(R.color.colorPrimary))
            binding.n3.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                android.graphics.PorterDuff.Mode.SRC_IN)
            binding.n3Check.setImageBitmap(
                Common.getBitmapBySource(requireContext(), R.drawable.check_with_yellow_circle))
        } else {
            binding.toDataaText.setTextColor(resources.getColor(R.color.black))
            binding.n3.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.black),
                android.graphics.PorterDuff.Mode.SRC_IN)
            binding.n3Check.setImageBitmap(
                Common.getBitmapBySource(requireContext(), R.drawable.rapid_mission_arrow_next))
        }

        // One pending step is enough to lock the button: for example, [true, false, true] disables
        // confirm, grays it out and shows the hint.
        if (states.contains(false)) {
            binding.confirm.isEnabled = false
            binding.nextArrow.visibility = View.GONE
            binding.confirm.text = "任務尚未完成"
            binding.confirm.setBackgroundResource(R.drawable.rect_bggray_radius20)
            binding.confirm.setTextColor(Color.parseColor("#999999"))
            binding.confirmHint.visibility = View.VISIBLE
        } else {
            // Only when every entry is true does the button enable and switch to the primary
            // background.
            binding.confirm.isEnabled = true
            binding.nextArrow.visibility = View.VISIBLE
            binding.confirm.text = "取得分析報告"
            binding.confirm.setBackgroundResource(R.drawable.rect_bgpri_radius20)
            binding.confirm.setTextColor(Color.parseColor("#FFFFFF"))
            binding.confirmHint.visibility = View.GONE
        }
    }

    /**
     * Both requests run together on the io scheduler. Zip waits for both and fails if either
     * fails, so a single error shows a message dialog whose confirm closes this dialog.
     */
    private fun getMissionStates() {
        Single.zip(
            rapidViewModel.getMissionInfo(),
            memberViewModel.getMemberInfo(false),
            BiFunction { mission: RapidMissionInfoRp, m: MemberRp ->
                val states = mutableListOf<Boolean>()

                // The purchase step counts as done once the mission has any order number.
                states.add(mission.orderNo.isNotEmpty())
                // Product codes 6001 and 6002 need levels 1 and 3 uploaded, while 6003 and 6004
                // need levels 1 to 3. For example, surveyInfos holding LV1 and LV3 passes for
                // chief_6002 but not for chief_6004.
                when(mission.prodCode) {
                    "chief_6001", "chief_6002" -> {
                        if (mission.surveyInfos.contains("DataaUpload-LV1") &&
                            mission.surveyInfos.contains("DataaUpload-LV3")) {
                            states.add(true)
                        } else {
                            states.add(false)
                        }
                    }
                    "chief_6003", "chief_6004" -> {
                        if (mission.surveyInfos.contains("DataaUpload-LV1") &&
                            mission.surveyInfos.contains("DataaUpload-LV2") &&
                            mission.surveyInfos.contains("DataaUpload-LV3")) {
                            states.add(true)
                        } else {
                            states.add(false)
                        }
                    }
                    else -> states.add(false)
                }

                // Reads the order number that the upload-row click saved into the member's
                // preferences.
                val savedOrderNo = if (m.getPreferenceItem("custom_rapid_fill_health_report_order_no") != null) {
                    m.getPreferenceItem("custom_rapid_fill_health_report_order_no")
                } else {
                    null
                }
                // The third step counts only if the saved number is non-empty and equals the
                // current mission's order number, so a number saved for a different order does not
                // count.
                if (savedOrderNo?.isNotEmpty() == true &&
                    savedOrderNo == mission.orderNo) {
                    states.add(true)
                } else {
                    states.add(false)
                }
                // The mission travels with the states so the success handler can keep it in data.
                Pair(mission, states as List<Boolean>)
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    MsgDia.newInstance().setContent("${it.message}").setOnConfirm {
                        dismiss()
                    }.show(childFragmentManager)
                },
                onSuccess = {
                    data = it.first
                    updateUI(it.second)
                }
            ).addTo(onCreateCompositeDisposable)
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setOnSuccess(onSuccess: () -> Unit): RapidMissionDia {
        this.onSuccess = onSuccess
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // No parent is passed, so the root's width and height come from the setLayout call in
        // onStart.
        binding = DiaRapidMissionBinding.inflate(inflater,null,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.bg.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.dia_rapid_mission_bg))

        binding.toFillQArea.setOnClickListener(this)
        binding.toDataaArea.setOnClickListener(this)
        binding.cancel.setOnClickListener(this)
        binding.confirm.setOnClickListener(this)

        // The first load runs only once the view exists, because updateUI writes to binding.
        getMissionStates()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The dialog is non-cancelable, so back presses and outside taps do not close it; only
        // cancel, an error confirm or a successful report does.
        dialog?.setCancelable(false)
        // The attributes are edited and then assigned back, because the assignment is what makes
        // the window apply the new dim amount.
        dialog?.window?.attributes?.apply {
            this.dimAmount = 0.5f
        }?.run {
            dialog?.window?.attributes = this
        }
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.cancel -> dismiss()
            R.id.toFillQArea -> {
                // When the question dialog reports success, the states reload so the row can turn
                // checked.
                RapidQuestiontDia.newInstance().setOnSuccess {
                    getMissionStates()
                }.show(childFragmentManager)
            }
            R.id.toDataaArea -> {
                // Saves the current mission's order number so step three can match it, then
                // reloads the states. The inspect list opens at once without waiting for the save.
                memberViewModel.putRapidFillOrderNoToPreference(data)
                    .subscribeOn(Schedulers.io())
                    .subscribeBy(
                        onError = {
                        },
                        onSuccess = {
                            getMissionStates()
                        }
                    ).addTo(onCreateCompositeDisposable)
                HealthInspectItemListDia.newInstance().show(childFragmentManager)
            }
            R.id.confirm -> {
                // The loading overlay is hidden on both success and error.
                LoadingDia.showLoading(childFragmentManager)
                // On success the result goes to a report dialog shown on the parent manager,
                // because this dialog dismisses itself right after running onSuccess.
                rapidViewModel.analyzeNow(data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                        onError = {
                            LoadingDia.hideLoading(childFragmentManager)
                            MsgDia.newInstance().setContent("${it.message}").setOnConfirm {
                            }.show(childFragmentManager)
                        },
                        onSuccess = {
                            LoadingDia.hideLoading(childFragmentManager)

                            RapidReportDetailDia.newInstance()
                                .setData(it)
                                .show(parentFragmentManager)
                            onSuccess.invoke()
                            dismiss()
                        }
                    ).addTo(onCreateCompositeDisposable)

            }
        }
    }
}
