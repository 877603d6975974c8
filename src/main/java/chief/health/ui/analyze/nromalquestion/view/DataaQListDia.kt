/*
 * Shows a full-screen dialog that lists three questionnaire levels and opens the fill-in dialog
 * for the level tapped. When its view is created, it logs an analytics event and records a usage
 * stat on an IO thread. It then observes member info from the activity-scoped view model to date
 * each level's title and to decide whether LV3 is shown. Any success from a child fill-in dialog
 * is passed on to the callback given to setOnSuccess, which should be set before the dialog is
 * shown.
 */
package chief.health.ui.analyze.nromalquestion.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import chief.health.R
import chief.health.databinding.DiaDataaqlistBinding
import chief.health.manager.DateTimeManager
import chief.health.manager.FirebaseManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.viewmodel.AddUsageViewModel
import chief.health.ui.dashboard.viewmodel.MainViewModel
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DataaQListDia(override var TAG: String = javaClass.name): BaseFullDia(), View.OnClickListener {
    private lateinit var binding: DiaDataaqlistBinding

    private val addUsageViewModel: AddUsageViewModel by viewModel()
    private val firebaseManager: FirebaseManager by inject()
    /**
     * Scoped to the hosting activity, so member info updated elsewhere in that activity reaches
     * this observer and refreshes the titles while the dialog is open.
     */
    private val mainViewModel: MainViewModel by activityViewModel()

    /**
     * Stays null unless setOnSuccess is called; a child's success then does nothing here.
     */
    private var onSuccess: (() -> Unit)? = null

    /**
     * Returns this dialog so the call can be chained after newInstance and before show.
     */
    fun setOnSuccess(onSuccess: () -> Unit) = this.apply {
        this.onSuccess = onSuccess
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaDataaqlistBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.lv1.setOnClickListener(this)
        binding.lv2.setOnClickListener(this)
        binding.lv3.setOnClickListener(this)

        binding.lv1img.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.lv1img))
        binding.lv2img.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.lv2img))
        binding.lv3img.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.lv3img))

        // The title and back views are looked up by id on the root view rather than through the
        // binding.
        view.findViewById<TextView>(R.id.pageTitle).text = "問卷"
        view.findViewById<ImageView>(R.id.back).setOnClickListener(this)

        firebaseManager.logEvent("問卷")

        // Runs on the IO scheduler with no observeOn, so nothing here touches views; the result is
        // unused and the empty onError handler drops any error.
        addUsageViewModel.addUsageStatDataa()
            .subscribeOn(Schedulers.io())
            .subscribeBy (
                onError = {
                }
            )

        mainViewModel.memberInfoLiveData
            .observe(viewLifecycleOwner) {
                // Each level starts from its recorded completion time and is then raised to the
                // stored send time if that is later. For example, a completion time of 1000 and a
                // preference of "2000" give 2000. A null or empty preference keeps the completion
                // time, and a non-numeric one makes toLong throw.
                var lv1Time = it.getDataaDoneLocalTime("dataa_last_qr_time_lv1")
                var lv2Time = it.getDataaDoneLocalTime("dataa_last_qr_time_lv2")
                var lv3Time = it.getDataaDoneLocalTime("dataa_last_qr_time_lv3")

                val lv1LastTimeInMill = it.getPreferenceItem("dataa_last_qr_sendtimeinmillis_lv1")
                if (lv1LastTimeInMill != null && lv1LastTimeInMill.isNotEmpty()) {
                    val lastTime = lv1LastTimeInMill.toLong()
                    if(lastTime > lv1Time) {
                        lv1Time = lastTime
                    }
                }
                val lv2LastTimeInMill = it.getPreferenceItem("dataa_last_qr_sendtimeinmillis_lv2")
                if (lv2LastTimeInMill != null && lv2LastTimeInMill.isNotEmpty()) {
                    val lastTime = lv2LastTimeInMill.toLong()
                    if(lastTime > lv2Time) {
                        lv2Time = lastTime
                    }
                }
                val lv3LastTimeInMill = it.getPreferenceItem("dataa_last_qr_sendtimeinmillis_lv3")
                if (lv3LastTimeInMill != null && lv3LastTimeInMill.isNotEmpty()) {
                    val lastTime = lv3LastTimeInMill.toLong()
                    if(lastTime > lv3Time) {
                        lv3Time = lastTime
                    }
                }

                // A title changes only when its time is positive: the text becomes the view's tag
                // followed by the date in yyyy/MM/dd form inside parentheses. Otherwise the title
                // keeps its current text.
                if(lv1Time > 0L) {
                    binding.lv1Title.text = "${binding.lv1Title.tag}(${DateTimeManager.getTimeString(lv1Time,  "yyyy/MM/dd")})"
                }
                if(lv2Time > 0L){
                    binding.lv2Title.text = "${binding.lv2Title.tag}(${DateTimeManager.getTimeString(lv2Time,  "yyyy/MM/dd")})"
                }
                if(lv3Time > 0L){
                    binding.lv3Title.text = "${binding.lv3Title.tag}(${DateTimeManager.getTimeString(lv3Time,  "yyyy/MM/dd")})"

                    // LV3 is offered again only once more than three months have passed since it was last done
                    val after3mon = Calendar.getInstance().apply { add(Calendar.MONTH, -3) }
                    val lastAfter3mon = Calendar.getInstance().apply { timeInMillis = lv3Time }
                    // For example, if LV3 was done one month ago, its time is later than the
                    // cutoff of now minus three months, so the row is hidden. If it was done four
                    // months ago, the row is shown.
                    if(after3mon.timeInMillis > lastAfter3mon.timeInMillis) {
                        binding.lv3.visibility = View.VISIBLE
                    } else {
                        binding.lv3.visibility = View.GONE
                    }
                } else {
                    // A level that was never done (time zero or less) is always offered. LV1 and
                    // LV2 visibility is never changed here.
                    binding.lv3.visibility = View.VISIBLE
                }
            }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> dismiss()
            R.id.lv1 -> {
                // The fill-in dialog is shown on this dialog's child fragment manager, and this
                // list stays open after a success.
                DataaQFillDia.newInstance()
                    .setSurveyType("LV1")
                    .setOnSuccess {
                        onSuccess?.invoke()
                    }
                    .show(childFragmentManager)
            }
            R.id.lv2 ->{
                DataaQFillDia.newInstance()
                    .setSurveyType("LV2")
                    .setOnSuccess {
                        onSuccess?.invoke()
                    }
                    .show(childFragmentManager)
            }
            R.id.lv3 ->{
                DataaQFillDia.newInstance()
                    .setSurveyType("LV3")
                    .setOnSuccess {
                        onSuccess?.invoke()
                    }
                    .show(childFragmentManager)
            }
        }
    }

    companion object {
        fun newInstance(): DataaQListDia {
            // The arguments bundle stays empty; the dialog reads nothing from it.
            val args = Bundle()
            val fragment = DataaQListDia()
            fragment.arguments = args
            return fragment
        }
    }
}
