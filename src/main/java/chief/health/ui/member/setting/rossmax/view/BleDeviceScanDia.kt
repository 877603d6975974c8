/*
 * Shows a full-screen dialog for adding one kind of measuring device and walks the user through
 * the Bluetooth and location permission checks before opening the scan result dialog. Callers
 * build it with newInstance, then chain setType and setOnFinish. The type stored in the arguments
 * bundle picks the title and picture here and is passed on to BleDeviceScanResultDia. When that
 * result dialog finishes, the stored onFinish callback runs and this dialog closes too, so the
 * caller learns the outcome only through that callback.
 */
package chief.health.ui.member.setting.rossmax.view

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import chief.health.R
import chief.health.databinding.DiaRossmaxScanBinding
import chief.health.manager.ForaManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.view.MsgDia
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

class BleDeviceScanDia(override var TAG: String = this.javaClass.name) : BaseFullDia(), View.OnClickListener {
    private lateinit var binding: DiaRossmaxScanBinding
    /**
     * Lateinit, so setOnFinish must be called before a scan result finishes; calling it unset
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var onFinish: () -> Unit

    companion object {
        /**
         * Argument key for the device type. A missing value reads back as 0, which is TYPE_BLOOD.
         */
        const val typeKey = "typeKey"
        /**
         * Matches no branch in onViewCreated, so the title and picture stay as the layout sets
         * them.
         */
        const val TYPE_ALL = -1
        const val TYPE_BLOOD = 0
        const val TYPE_SUGAR = 1
        const val TYPE_BMI = 2
        const val TYPE_TEMPURATURE = 3

        /**
         * Attaches an empty arguments bundle so setType can write into it; requireArguments would
         * throw on an instance built with the bare constructor.
         */
        fun newInstance(): BleDeviceScanDia {
            val bundle = Bundle()
            val dia = BleDeviceScanDia()
            dia.arguments = bundle
            return dia
        }
    }

    fun setOnFinish(onFinish: () -> Unit): BleDeviceScanDia {
        this.onFinish = onFinish
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is kept in a field because onViewCreated and onClick reach the views through
        // it.
        binding = DiaRossmaxScanBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.back.setOnClickListener(this)
        // Example: setType(TYPE_SUGAR) stores 1, so the sugar title and picture are shown. Without
        // setType, getInt returns 0 and the blood device is shown.
        when (requireArguments().getInt(typeKey)) {
            TYPE_BLOOD -> {
                binding.nav.pageTitle.text = getString(R.string.addBloodDevice)
                binding.img.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.rossmax_blood))
            }

            TYPE_SUGAR -> {
                binding.nav.pageTitle.text = getString(R.string.addSugarDevice)
                binding.img.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.rossmax_sugar))
            }

            TYPE_BMI -> {
                binding.nav.pageTitle.text = getString(R.string.addBMIDevice)
                binding.img.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.rossmax_bmi))
            }

            TYPE_TEMPURATURE -> {
                binding.nav.pageTitle.text = getString(R.string.addTempuratureDevice)
                binding.img.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.rossmax_tempurature))
            }
        }

        binding.scan.setOnClickListener(this)

        // Bluetooth scan and connect permissions are checked only on Android 12 (S) and later; on
        // older versions nothing is requested here.
        val rxPermission = RxPermissions(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            when (rxPermission.isGranted(Manifest.permission.BLUETOOTH_SCAN) && rxPermission.isGranted(Manifest.permission.BLUETOOTH_CONNECT)) {
                // Both are already granted, so nothing is needed and the scan button works
                // straight away.
                true -> {
                }

                false -> {
                    // Both rationales true means the user denied once and can be asked again
                    Observable.zip(
                        rxPermission.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.BLUETOOTH_SCAN
                        ),
                        rxPermission.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            Manifest.permission.BLUETOOTH_CONNECT
                        )
                    ) { t1, t2 ->
                        return@zip t1 && t2
                    }.observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // it is the AND of both rationale flags. False asks through the system
                            // prompt; if that is denied with no rationale left, a message dialog
                            // whose confirm opens this app's system settings page and then closes
                            // this dialog is shown.
                            when (it) {
                                false -> {
                                    rxPermission.requestEachCombined(
                                        Manifest.permission.BLUETOOTH_SCAN,
                                        Manifest.permission.BLUETOOTH_CONNECT
                                    ).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe { permission ->
                                            when {
                                                permission.granted -> {}
                                                permission.shouldShowRequestPermissionRationale -> dismiss()
                                                else -> {
                                                    MsgDia.newInstance().setContent("請同意藍芽鄰近裝置權限")
                                                        .setOnConfirm {
                                                            startActivity(
                                                                Intent(
                                                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                                    Uri.parse("package:${requireActivity().packageName}")
                                                                )
                                                            )
                                                            dismiss()
                                                        }.show(childFragmentManager)
                                                }
                                            }
                                        }
                                }

                                true -> {
                                    // Asks for both permissions again through the system
                                    // prompt.
                                    requestBluePermission()
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Requests scan and connect together. RxPermissions emits one Boolean that is true only when
     * both are granted, and false closes this dialog, so the user cannot continue without them.
     */
    @SuppressLint("CheckResult")
    fun requestBluePermission() {
        RxPermissions(this)
            .request(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            .doOnSubscribe {

            }
            .doOnComplete {

            }
            .subscribe {
                if (!it) {
                    dismiss()
                }
            }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> this.dismiss()

            R.id.scan -> {
                // If Bluetooth is off, this asks the system to turn it on and stops. Nothing waits
                // for the answer, so the user has to tap scan again.
                if (!Common.isBlueToothEnable()) {
                    startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
                    return
                }
                // Location permissions decide the path. With both granted, the result dialog opens
                // at once; otherwise the disclosure dialog comes first and opens the same result
                // dialog only after it gets the permission.
                if (ContextCompat.checkSelfPermission(
                        requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                        requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    ForaManager(requireContext()).also {
                        // The result dialog gets the same type. When it finishes, it runs this
                        // dialog's onFinish and then closes this dialog, in that order.
                        var dia = BleDeviceScanResultDia.newInstance().setType(requireArguments().getInt(typeKey))
                            .setOnFinish {
                                onFinish()
                                dismiss()
                            }
                        dia.show(childFragmentManager)
                    }
                } else {
                    BleDiscloseureDia.newInstance().setOnPermissionGet {

                        var resultDia = BleDeviceScanResultDia.newInstance()
                            .setType(requireArguments().getInt(typeKey))
                            .setOnFinish {
                                onFinish()
                                dismiss()
                            }
                        resultDia.show(childFragmentManager)
                    }.show(childFragmentManager)
                }

            }

            else -> {}
        }
    }

    /**
     * Writes into the bundle made by newInstance, so the instance must come from newInstance. It
     * must also be called before the view is created, because onViewCreated reads the type only
     * once.
     */
    fun setType(type: Int): BleDeviceScanDia {
        requireArguments().putInt(typeKey, type)
        return this
    }
}
