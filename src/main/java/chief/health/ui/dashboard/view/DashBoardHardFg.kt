/*
 * The full-mode home tab: a greeting for the time of day, the member's health "lights" on a half
 * circle (HomeArcView) with the health score when one exists, and buttons to the device options,
 * the daily missions and the health manager. Each time it is shown it checks today's targets and
 * pops ArriveTargetDia once a day for each target reached.
 */
package chief.health.ui.dashboard.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import chief.health.R
import chief.health.databinding.FgDashboardhardBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFragment
import chief.health.ui.dashboard.data.TargetStatusDataRp
import chief.health.ui.dashboard.healthkeep.view.HealthKeepDia
import chief.health.ui.dashboard.viewmodel.DashBoardViewModel
import chief.health.ui.member.setting.device.view.DeviceOptionDia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.DecimalFormat

/**
 * getData runs when the view is first created and again each time the fragment is shown after
 * being hidden, so the greeting, lights, score and target popups are refreshed on every return to
 * this tab.
 */
class DashBoardHardFg(override var TAG: String = Companion.javaClass.name) : BaseFragment() {

    companion object {
        fun newInstance(): DashBoardHardFg {
            return DashBoardHardFg()
        }
    }

    /**
     * Fragment-scoped ViewModel obtained through Koin.
     */
    private val dashBoardViewModel: DashBoardViewModel by viewModel()
    private lateinit var binding: FgDashboardhardBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fg_dashboardhard, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These dialogs are shown in childFragmentManager, so they belong to this fragment.
        binding.showDeviceOpt.setOnClickListener {
            DeviceOptionDia.newInstance().show(childFragmentManager)
        }
        binding.toHealthManager.setOnClickListener {
            HealthKeepDia.newInstance().setPage(0).show(childFragmentManager)
        }
        binding.toDailyMission.setOnClickListener {
            DailyMissionDia.newInstance().show(childFragmentManager)
        }
        // Loads once for the first display; later refreshes come through onHiddenChanged.
        getData()
    }

    /**
     * Called on hide and show transactions, not when the view is recreated, so both entry points
     * call getData.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden.not()) {
            getData()
        }
    }

    /**
     * Starts three independent requests, each run on io and delivered on main; errors are dropped,
     * so a failed request leaves the previous text or lights in place.
     */
    private fun getData() {
        dashBoardViewModel.getGreeting()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {}, onSuccess = { binding.greeting.text = it })
            .addTo(onCreateCompositeDisposable)

        // it.first holds the lights for the arc; the score is formatted with "#.#", e.g. 82.46
        // gives "82.5" and 80.0 gives "80", and "-" is shown when there is no score.
        dashBoardViewModel.getLightAndHealthScore()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {}, onSuccess = {
                binding.arcView.setLights(it.first)
                // No result means no score to show (see getLightAndHealthScore).
                binding.score.text = it.second?.healthScore?.let { score -> DecimalFormat("#.#").format(score) } ?: "-"
            })
            .addTo(onCreateCompositeDisposable)

        // The target status is passed whole to showArrived, which decides which popups to show.
        dashBoardViewModel.targetCheck()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {}, onSuccess = { showArrived(it) })
            .addTo(onCreateCompositeDisposable)
    }

    /** One popup per target reached (check value 1) whose popup was not yet shown today. */
    private fun showArrived(status: TargetStatusDataRp) {
        // Compared as text with the stored last-popup dates, so those must use the same yyyy-MM-dd
        // form.
        val today = DateTimeManager.getTimeString(System.currentTimeMillis(), "yyyy-MM-dd")
        // Each triple holds the reached flag, the stored date of that target's last popup, and the
        // key ArriveTargetDia shows.
        val targets = listOf(
            Triple(status.check_minute, preferManager.lastTimeArriveDate, "daily_appleExerciseTime_min"),
            Triple(status.check_energyburned, preferManager.lastCalArriveDate, "daily_activeEnergyBurned"),
            Triple(status.check_water, preferManager.lastWaterArriveDate, "daily_water"),
            Triple(status.check_stepcount, preferManager.lastStepArriveDate, "daily_stepcount"),
            Triple(status.check_distance, preferManager.lastDistanceArriveDate, "daily_exercise_distance"))
        for ((check, lastDate, key) in targets) {
            // A target qualifies when its flag is exactly 1 and its stored date is anything but
            // today, including null; if several qualify, one dialog is shown for each.
            if (check == 1 && lastDate != today) {
                ArriveTargetDia.newInstance().setTargetKeyInInfo(key).show(childFragmentManager)
            }
        }
    }
}
