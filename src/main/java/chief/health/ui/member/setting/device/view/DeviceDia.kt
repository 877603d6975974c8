/*
 * The device list of the member settings: BLE measuring (DeviceOptionDia), the linked Guider,
 * Garmin and Omron accounts (bound state from DeviceViewModel; a bound one is unbound on tap, an
 * unbound Guider opens GuiderBindDia, Omron its declaration) and Health Connect (its declaration).
 * Opened by NewMemberMissionDia.
 */
package chief.health.ui.member.setting.device.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import chief.health.databinding.DiaMemberDeviceBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.member.setting.device.viewmodel.DeviceViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A full-screen dialog whose three account rows are filled by refresh through link, while the
 * measuring and Health Connect rows only open other dialogs.
 */
class DeviceDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia() {

    private lateinit var binding: DiaMemberDeviceBinding
    /**
     * Koin supplies a DeviceViewModel scoped to this dialog; each of its check and unbind calls
     * returns a Single that link subscribes to.
     */
    private val deviceViewModel by viewModel<DeviceViewModel>()

    companion object {
        fun newInstance(): DeviceDia {
            return DeviceDia()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaMemberDeviceBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = "裝置連結"
        binding.nav.back.setOnClickListener { dismiss() }
        binding.measure.setOnClickListener { DeviceOptionDia.newInstance().show(childFragmentManager) }
        // The declaration's onNext is empty, so nothing on this screen changes after it is
        // accepted.
        binding.healthConnect.setOnClickListener { HealthConnectDeclareDia.newInstance().setOnNext { }.show(childFragmentManager) }
        refresh()
    }

    /**
     * Runs the three account checks independently, so each row updates when its own answer arrives
     * and one failing check leaves the other rows alone. It runs on view creation, after a
     * successful unbind and after GuiderBindDia reports success. Garmin's bind action is empty, so
     * tapping an unbound Garmin row does nothing, and Omron's declaration does not trigger a
     * refresh.
     */
    private fun refresh() {
        link(binding.guider, "Guider", deviceViewModel.isGuiderConnected(), { deviceViewModel.unBindGuider() }) {
            GuiderBindDia.newInstance().setOnSuccess { refresh() }.show(childFragmentManager)
        }
        link(binding.garmin, "Garmin", deviceViewModel.isGarminConnect(), { deviceViewModel.unBindGarmin() }) { }
        link(binding.omron, "Omron", deviceViewModel.isOmronConnected(), { deviceViewModel.unBindOmron() }) {
            OmronDeclareDia.newInstance().setOnNext { }.show(childFragmentManager)
        }
    }

    /** Shows the bound state of one account; a tap unbinds a bound one, or runs bind for an unbound one. */
    private fun link(row: TextView, name: String, check: Single<Boolean>, unbind: () -> Single<Boolean>, bind: () -> Unit) {
        // The check runs on the IO scheduler and delivers on the main thread because the handler
        // writes the row's text and listener; every subscription, including those from repeated
        // refreshes, goes into onCreateCompositeDisposable. On error the row shows "-" and keeps
        // whatever click listener an earlier refresh set, none on the first load.
        check.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { bound ->
                row.text = "$name：" + if (bound) "已連結" else "未連結"
                row.setOnClickListener {
                    // The branch uses the bound value captured from this check, so a tap acts on
                    // the state shown on the row; a successful unbind reloads all three rows, and
                    // a failed one only shows a toast and leaves the row unchanged.
                    if (!bound) bind() else unbind().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onSuccess = { refresh() }, onError = {
                            Toast.makeText(row.context, "$name：解除連結失敗", Toast.LENGTH_SHORT).show()
                        }).addTo(onCreateCompositeDisposable)
                }
            }, onError = { row.text = "$name：-" }).addTo(onCreateCompositeDisposable)
    }
}
