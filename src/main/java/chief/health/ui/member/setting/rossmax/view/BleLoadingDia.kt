/*
 * Shows a small, dimmed loading dialog during Bluetooth work that the user cannot dismiss, and
 * keeps the screen on while its view exists. The screen-on flag is added to the activity window
 * when the view is created and cleared when the view is destroyed, so each add has a matching
 * clear. The user can leave only through the cancel view, which runs the optional onCancel
 * callback; callers can also remove the dialog through hideLoading.
 */
package chief.health.ui.member.setting.rossmax.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import chief.health.R
import chief.health.ui.base.BaseFullDia

class BleLoadingDia(override var TAG: String = this.javaClass.name) : BaseFullDia(), View.OnClickListener {
    /**
     * Nullable, so tapping cancel with no callback set just closes the dialog.
     */
    private var onCancel: (() -> Unit)? = null

    companion object {
        fun newInstance(): BleLoadingDia {
            val bundle = Bundle()
            val dia = BleLoadingDia()
            dia.arguments = bundle
            return dia
        }

        /**
         * Removes and commits only when a fragment is found under the tag this looks up; if none
         * is found, nothing is removed.
         */
        fun hideLoading(fm: FragmentManager) {
            fm.beginTransaction().run {
                fm.findFragmentByTag(this@Companion.javaClass.name)?.let {
                    remove(it).commit()
                }
            }
        }
    }


    fun setOnCancel(onCancel: () -> Unit): BleLoadingDia {
        this.onCancel = onCancel
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return inflater.inflate(R.layout.dia_ble_loading, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.cancel).setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            // Back presses and outside taps cannot close the dialog, so cancel is the only way out
            // for the user.
            setCancelable(false)
            window?.attributes = window?.attributes?.apply {
                dimAmount = 0.5f
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.cancel -> {
                // The callback runs before the dismiss, while the dialog is still attached.
                onCancel?.invoke()
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroyView()
    }
}
