/*
 * Shows a full-screen list of measurement areas and routes each tap to a Bluetooth scan dialog,
 * the support dialog or dismissal. On Android 12 and later, when either the Bluetooth scan or
 * connect permission is missing, it combines the two rationale checks. It then either sends the
 * user to the app's settings page or requests both permissions again, closing itself if that
 * request is refused. Every scan entry first checks that Bluetooth is on and otherwise prompts to
 * enable it. BaseApplication.isNeedHide decides whether the tpArea row and its top line are
 * shown.
 */
package chief.health.ui.member.setting.device.view

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import chief.health.BaseApplication
import chief.health.R
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.view.MsgDia
import chief.health.ui.member.setting.rossmax.view.BleDeviceScanDia

import com.tbruyelle.rxpermissions3.RxPermissions

import io.reactivex.rxjava3.kotlin.addTo

class DeviceOptionDia(
    override var TAG: String = Companion.javaClass.name
) : BaseFullDia(), View.OnClickListener {

    companion object {
        /**
         * Takes no parameters and attaches an empty arguments Bundle.
         */
        fun newInstance(

        ): DeviceOptionDia {
            return DeviceOptionDia().apply {
                arguments = Bundle().apply {

                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so layout params on the layout's root view are not resolved
        // against any container.
        return inflater.inflate(R.layout.diafg_device_type_list, null)
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val img = view.findViewById<ImageView>(R.id.img)
        val nav = view.findViewById<TextView>(R.id.pageTitle)
        nav.text = "健康量測"
        view.findViewById<ImageView>(R.id.back).setOnClickListener(this)
        view.findViewById<View>(R.id.bpArea).setOnClickListener(this)
        view.findViewById<View>(R.id.bsArea).setOnClickListener(this)
        view.findViewById<View>(R.id.bmiArea).setOnClickListener(this)
        view.findViewById<View>(R.id.tpArea).setOnClickListener(this)
        view.findViewById<View>(R.id.support).setOnClickListener(this)
        val rxPermissions = RxPermissions(this)
        // The runtime Bluetooth scan and connect permissions exist only from API 31 (S), so older
        // versions skip the check entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!rxPermissions.isGranted(android.Manifest.permission.BLUETOOTH_SCAN) || !rxPermissions.isGranted(android.Manifest.permission.BLUETOOTH_CONNECT)) {
                // Whether or not the user refused before, the system prompt comes first;
                // requestBluePermission offers the settings page when a permission can no longer
                // be asked for. Posted, so the request starts once this view is set up.
                view.post { requestBluePermission() }
            }
        }

        // tpArea and its divider line are hidden or shown together, each by its own call to
        // isNeedHide().
        view.findViewById<View>(R.id.tpArea).visibility = if (BaseApplication.isNeedHide) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.view_tpAreaTopLine).visibility = if (BaseApplication.isNeedHide) View.GONE else View.VISIBLE
    }

    /**
     * Requests both permissions in one call; RxPermissions emits a single combined result that is
     * true only when every requested permission is granted.
     */
    @SuppressLint("CheckResult")
    fun requestBluePermission() {
        RxPermissions(this)
            .request(android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT)
            .doOnComplete {

            }
            .subscribe {
                // A refusal closes the dialog, after offering the settings page when a permission
                // can no longer be asked for; the subscription's disposal follows
                // onCreateCompositeDisposable.
                if (!it) {
                    val blocked = listOf(android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT)
                        .any { p -> !RxPermissions(this).isGranted(p) && !shouldShowRequestPermissionRationale(p) }
                    if (blocked) {
                        MsgDia.newInstance().setContent("請同意藍芽附近裝置權限")
                            .setOnConfirm {
                                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + requireActivity().packageName)))
                                dismiss()
                            }
                            .show(childFragmentManager)
                    } else dismiss()
                }
            }
            .addTo(onCreateCompositeDisposable)
    }

    /**
     * The four measurement areas differ only in the type index passed to BleDeviceScanDia: 0, 1, 2
     * and 3, in the order bp, bs, bmi, tp.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> dismiss()
            R.id.support -> SupportDeviceDia.newInstance().show(childFragmentManager)
            R.id.bpArea -> {
                // The Bluetooth check runs on every tap, so turning Bluetooth off after the list
                // opens still leads to the prompt instead of a scan.
                if (!Common.isBlueToothEnable()) {
                    showBlueAsk()
                    return
                }
                // The finish callback does nothing here, so this dialog takes no action when the
                // scan dialog finishes.
                BleDeviceScanDia.newInstance().setType(0).setOnFinish { }
                    .show(childFragmentManager)
            }

            R.id.bsArea -> {
                if (!Common.isBlueToothEnable()) {
                    showBlueAsk()
                    return
                }
                BleDeviceScanDia.newInstance().setType(1).setOnFinish { }
                    .show(childFragmentManager)
            }

            R.id.bmiArea -> {
                if (!Common.isBlueToothEnable()) {
                    showBlueAsk()
                    return
                }
                BleDeviceScanDia.newInstance().setType(2).setOnFinish { }
                    .show(childFragmentManager)
            }

            R.id.tpArea -> {
                if (!Common.isBlueToothEnable()) {
                    showBlueAsk()
                    return
                }
                BleDeviceScanDia.newInstance().setType(3).setOnFinish { }
                    .show(childFragmentManager)
            }
        }
    }

    /**
     * Shown instead of a scan when Bluetooth is off; confirming fires the system enable-Bluetooth
     * request, and this list is not dismissed, so the user can tap the area again afterwards.
     */
    fun showBlueAsk() {
        MsgDia.newInstance().setContent("請先打開藍芽")
            .setOnConfirm {
                startActivity(android.content.Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }
            .show(childFragmentManager)
    }
}
