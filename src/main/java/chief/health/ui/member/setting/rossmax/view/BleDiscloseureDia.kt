/*
 * Shows a full-screen disclosure dialog before location access is asked for and reports back
 * through a single callback once access is granted. The caller sets onPermissionGet, and the user
 * taps the change view, which makes the fragment request both location permissions.
 * onRequestPermissionsResult then runs the callback and closes the dialog when the grant results
 * pass Common.checkGrantResult.
 */
package chief.health.ui.member.setting.rossmax.view

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import chief.health.R
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common

class BleDiscloseureDia(override var TAG: String = this.javaClass.name) : BaseFullDia() {
    /**
     * Lateinit, so setOnPermissionGet has to be called before the dialog is shown; otherwise a
     * passing result throws here.
     */
    private lateinit var onPermissionGet: () -> Unit

    companion object {
        const val REQUEST_LOCATION_CODE = 1198
        fun newInstance(): BleDiscloseureDia {
            val bundle = Bundle()
            val dia = BleDiscloseureDia()
            dia.arguments = bundle
            return dia
        }
    }

    fun setOnPermissionGet(onPermissionGet: () -> Unit): BleDiscloseureDia {
        this.onPermissionGet = onPermissionGet
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dia_rossmax_disclosure, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.change).setOnClickListener {
            // The request is made only when either location permission is missing; if both are
            // already granted, the tap does nothing.
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Requested through the fragment, so the result comes back to this fragment's
                // onRequestPermissionsResult with the same code.
                requestPermissions(
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                    ), REQUEST_LOCATION_CODE
                )
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Other request codes are ignored. A result that fails the check leaves the dialog open,
        // so the user can tap change again.
        if (requestCode == REQUEST_LOCATION_CODE) {
            if (Common.checkGrantResult(grantResults)) {
                onPermissionGet()
                // Allowing state loss lets the dialog close even if the result arrives after the
                // host's state was saved.
                dismissAllowingStateLoss()
            }
        }
    }
}
