/*
 * Shows a small centered confirmation dialog after a delete. Its only exit is the close button,
 * which runs the caller's callback and then dismisses it. Build it with newInstance and call
 * setOnClose before showing it. The window is given a title-less, transparent, half-dimmed style
 * when the view is created and again on start.
 */
package chief.health.ui.member.account.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import chief.health.R
import chief.health.databinding.DiaDeleteokBinding
import chief.health.ui.base.BaseFullDia

/**
 * By default the tag is the class name of the companion object.
 */
class DeleteOKDia(override var TAG: String = Companion.javaClass.name
) : BaseFullDia() {
    private lateinit var binding: DiaDeleteokBinding
    /**
     * This has to be set through setOnClose before the close button is tapped, or the tap only
     * dismisses the dialog.
     */
    private lateinit var onClose: () -> Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The window feature has to be requested before the content view is set, so it happens
        // here before inflation.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate(inflater, R.layout.dia_deleteok, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.close.setOnClickListener { _ ->
            if (this@DeleteOKDia::onClose.isInitialized) onClose()
            this@DeleteOKDia.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        if (dialog != null) {
            // The size is applied in onStart, when the dialog's window exists, so the dialog wraps
            // its content.
            dialog.window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Back presses and taps outside the dialog are ignored, so the close button is the
            // only way out.
            dialog.setCancelable(false)
            dialog.window?.let {
                val attributes = it.attributes
                // The area behind the dialog is darkened to half strength.
                attributes?.dimAmount = .5f
                it.attributes = attributes
            }
        }
    }

    /**
     * Returns the dialog itself so the callback can be chained onto newInstance.
     */
    fun setOnClose(onClose: () -> Unit): DeleteOKDia {
        this.onClose = onClose
        return this
    }

    companion object {
        fun newInstance(): DeleteOKDia {
            // The arguments bundle starts empty.
            val args = Bundle()
            val fragment = DeleteOKDia()
            fragment.arguments = args
            return fragment
        }
    }
}
