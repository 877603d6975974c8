/*
 * Shows a full-screen checklist dialog of new-member steps and marks each step done as the user
 * opens it. Completion flags come from `preferManager.newMemberMissionState` and are kept in
 * `states`. Each step's click handler sets its flag and saves the whole list back through
 * `setNewMemberMissionState`. `refreshView` then repaints the finished steps. Callers must set
 * both callbacks through the chained setters before showing the dialog, because they are
 * `lateinit` and are invoked without checks.
 */
package chief.health.ui.dashboard.view

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import chief.health.R
import chief.health.databinding.DiaNewmemberMissionBinding
import chief.health.ui.analyze.nromalquestion.view.DataaQListDia
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.viewmodel.MainViewModel
import chief.health.ui.member.setting.device.view.DeviceDia
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class NewMemberMissionDia(override var TAG: String = javaClass.name) : BaseFullDia(),
    View.OnClickListener {
    lateinit var binding: DiaNewmemberMissionBinding
    /**
     * Runs only from the analyze step, after its flag has been saved; if it was never set, that
     * tap throws `UninitializedPropertyAccessException`.
     */
    private lateinit var goAnalyze: () -> Unit
    /**
     * Invoked on every dismissal, including the close buttons, so it must be set before the dialog
     * can close.
     */
    private lateinit var onDismiss: () -> Unit
    val mainViewModel: MainViewModel by activityViewModel()

    /**
     * Returns the same instance so setup can chain, e.g. `newInstance().setGoAnalyze {
     * }.setOnDismiss { }.show(...)`.
     */
    fun setGoAnalyze(goAnalyze: () -> Unit): NewMemberMissionDia {
        this.goAnalyze = goAnalyze
        return this
    }

    fun setOnDismiss(onDismiss: () -> Unit): NewMemberMissionDia {
        this.onDismiss = onDismiss
        return this
    }

    companion object {
        fun newInstance(): NewMemberMissionDia {
            return NewMemberMissionDia()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated with no parent, so the root's layout params are applied by the dialog window
        // rather than a container.
        binding = DiaNewmemberMissionBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.gotit.setOnClickListener(this)
        binding.cancel.setOnClickListener(this)
        view.findViewById<View>(R.id.toDeviceArea).setOnClickListener(this)
        view.findViewById<View>(R.id.toQListArea).setOnClickListener(this)
        view.findViewById<View>(R.id.toAnalyzeArea).setOnClickListener(this)

        view.findViewById<ImageView>(R.id.bg).setImageBitmap(
            Common.getBitmapBySource(
                requireContext(), R.drawable.member_mission_bg
            )
        )
        // Step 1's number icon is always tinted with the primary color; only steps 2 to 5 depend
        // on `states`.
        view.findViewById<ImageView>(R.id.n1).setColorFilter(
            ContextCompat.getColor(
                requireContext(), R.color.colorPrimary
            ), PorterDuff.Mode.SRC_IN
        )
        binding.toFillHealthData.setOnClickListener(this)
        refreshView(view)
    }

    /**
     * Indices 1 to 4 map to device, health data, question list and analyze; index 0 is never read
     * by `refreshView` or set by `onClick`. The list starts empty and is filled in `refreshView`,
     * so `onClick` depends on `onViewCreated` having run first.
     */
    var states = mutableListOf<Boolean>()
    /**
     * Reloads `states` from preferences and, for each finished step, recolors its label and number
     * icon, tints its background and shows a green check. It only ever turns highlighting on, so a
     * flag that later becomes false stays highlighted until the view is rebuilt. Needs at least
     * five entries or indexing throws.
     */
    private fun refreshView(v: View) {
        states = preferManager.newMemberMissionState
        if (states[1]) {
            v.findViewById<TextView>(R.id.toDeviceText)
                .setTextColor(resources.getColor(R.color.colorPrimary))
            v.findViewById<ImageView>(R.id.n2).setColorFilter(
                ContextCompat.getColor(
                    requireContext(), R.color.colorPrimary
                ), PorterDuff.Mode.SRC_IN
            )
            v.findViewById<ImageView>(R.id.n2bg)
                .setColorFilter(Color.parseColor("#FAE445"), PorterDuff.Mode.SRC_IN)
            v.findViewById<ImageView>(R.id.n2Check).setImageBitmap(
                Common.getBitmapBySource(
                    requireContext(), R.drawable.icon_check_green
                )
            )
        }
        if (states[2]) {
            v.findViewById<TextView>(R.id.toFillHealthDataText)
                .setTextColor(resources.getColor(R.color.colorPrimary))
            v.findViewById<ImageView>(R.id.n3).setColorFilter(
                ContextCompat.getColor(
                    requireContext(), R.color.colorPrimary
                ), PorterDuff.Mode.SRC_IN
            )
            v.findViewById<ImageView>(R.id.n3bg)
                .setColorFilter(Color.parseColor("#FAE445"), PorterDuff.Mode.SRC_IN)
            v.findViewById<ImageView>(R.id.n3Check).setImageBitmap(
                Common.getBitmapBySource(
                    requireContext(), R.drawable.icon_check_green
                )
            )
        }
        if (states[3]) {
            v.findViewById<TextView>(R.id.toQListText)
                .setTextColor(resources.getColor(R.color.colorPrimary))
            v.findViewById<ImageView>(R.id.n4).setColorFilter(
                ContextCompat.getColor(
                    requireContext(), R.color.colorPrimary
                ), PorterDuff.Mode.SRC_IN
            )
            v.findViewById<ImageView>(R.id.n4bg)
                .setColorFilter(Color.parseColor("#FAE445"), PorterDuff.Mode.SRC_IN)
            v.findViewById<ImageView>(R.id.n4Check).setImageBitmap(
                Common.getBitmapBySource(
                    requireContext(), R.drawable.icon_check_green
                )
            )
        }
        if (states[4]) {
            v.findViewById<TextView>(R.id.toAnalyzeText)
                .setTextColor(resources.getColor(R.color.colorPrimary))
            v.findViewById<ImageView>(R.id.n5).setColorFilter(
                ContextCompat.getColor(
                    requireContext(), R.color.colorPrimary
                ), PorterDuff.Mode.SRC_IN
            )
            v.findViewById<ImageView>(R.id.n5bg)
                .setColorFilter(Color.parseColor("#FAE445"), PorterDuff.Mode.SRC_IN)
            v.findViewById<ImageView>(R.id.n5Check).setImageBitmap(
                Common.getBitmapBySource(
                    requireContext(), R.drawable.icon_check_green
                )
            )
        }
    }

    /**
     * Drops the window title bar; requesting the feature only works before the dialog's content is
     * set, so it has to happen here.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    /**
     * Returns true only when every entry, index 0 included, is true; an empty list returns true.
     * For example, `[true, true, false, true, true]` returns false at i = 2.
     */
    fun canHideCheck(): Boolean {
        for (i in states.indices) {
            if (!states[i]) {
                return false
            }
        }
        return true
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Both buttons only close the dialog; `onDismiss` still runs through the override
            // below.
            R.id.gotit, R.id.cancel -> {
                dismiss()
            }

            // The step counts as done as soon as it is tapped; `DeviceDia` opens only after the
            // save succeeds.
            R.id.toDeviceArea -> {
                states[1] = true
                preferManager.setNewMemberMissionState(states)
                    .subscribeBy(onSuccess = { result ->
                        DeviceDia.newInstance().show(childFragmentManager)
                        refreshView(binding.root)
                    })
            }

            // The flag is set only when `FillHealthDia` reports success. The view is repainted
            // right away without waiting for the save to finish.
            R.id.toFillHealthData -> {
                FillHealthDia.newInstance().setOnSuccess {
                    states[2] = true
                    preferManager.setNewMemberMissionState(states).subscribeBy(onSuccess = { result ->

                    })
                    refreshView(binding.root)
                }.show(childFragmentManager)
            }

            // Blocked while `memberData` says health data is still needed: a message dialog is
            // shown and the flag stays unchanged. `memberData` must be non-null or `!!` throws.
            R.id.toQListArea -> {
                if (preferManager.memberData!!.isNeedFilledHealthData) {
                    MsgDia.newInstance().setContent("您尚未填寫健康資料，請先至新會員任務完成填寫哦").show(
                        childFragmentManager
                    )
                    return
                }
                states[3] = true
                // `DataaQListDia` is shown on `parentFragmentManager`, unlike the other steps, so
                // it is not nested in this dialog.
                preferManager.setNewMemberMissionState(states).subscribeBy(onSuccess = { result ->
                    DataaQListDia.newInstance().show(parentFragmentManager)
                    refreshView(binding.root)
                })
            }

            // After the save succeeds it runs `goAnalyze` and then dismisses, which in turn fires
            // the `onDismiss` callback.
            R.id.toAnalyzeArea -> {
                states[4] = true
                preferManager.setNewMemberMissionState(states).subscribeBy(onSuccess = { result ->
                    goAnalyze.invoke()
                    dismiss()
                })
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The attributes are read, changed and assigned back so the window applies the 0.5 dim;
        // this runs on every start.
        val attributes = dialog?.window?.attributes
        attributes?.dimAmount = 0.5f
        dialog?.window?.attributes = attributes
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The caller's callback runs before the base dismissal logic.
        onDismiss.invoke()
        super.onDismiss(dialog)
    }
}
