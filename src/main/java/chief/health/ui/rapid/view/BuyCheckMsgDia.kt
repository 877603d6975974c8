/*
 * Shows a full-width confirmation dialog whose button label, title and two content lines come from
 * the fragment's arguments bundle. Create it with newInstance so that the bundle exists. The
 * chained setters write into that bundle, and setOnConfirm stores the callback; all of them must
 * run before the view is created. onViewCreated reads the strings back, the close icon only
 * dismisses, and the confirm button runs the callback and then dismisses.
 */
package chief.health.ui.rapid.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import chief.health.R
import chief.health.ui.base.BaseFullDia

class BuyCheckMsgDia(tag: String = Companion.javaClass.name) : BaseFullDia() {
    override var TAG = tag
    /**
     * Set through setOnConfirm before the confirm button is tapped; if it is unset, for example
     * after the dialog is recreated, the confirm button only dismisses.
     */
    private lateinit var onConfirm: () -> Unit

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        // Requested before the layout is returned because window features must be set before the
        // dialog's content is added.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dia_checkbuy, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        view.findViewById<Button>(R.id.sure).apply {
            setOnClickListener {
                if (::onConfirm.isInitialized) onConfirm.invoke()
                dismiss()
            }
            // A key that was never set yields null here.
            text = requireArguments().getString("confirmText")
        }
        view.findViewById<TextView>(R.id.title).text = requireArguments().getString("title")
        view.findViewById<TextView>(R.id.content1).text = requireArguments().getString("content1")
        view.findViewById<TextView>(R.id.content2).text = requireArguments().getString("content2")
    }

    fun setOnConfirm(onConfirm: () -> Unit): BuyCheckMsgDia {
        this.onConfirm = onConfirm
        return this
    }

    fun setConfirmText(confirmText: String): BuyCheckMsgDia {
        // requireArguments throws if the fragment has no arguments, so build instances with
        // newInstance.
        requireArguments().putString("confirmText", confirmText)
        return this
    }

    fun setTitle(title: String): BuyCheckMsgDia {
        requireArguments().putString("title", title)
        return this
    }

    fun setContent1(content1: String): BuyCheckMsgDia {
        requireArguments().putString("content1", content1)
        return this
    }

    fun setContent2(content2: String): BuyCheckMsgDia {
        requireArguments().putString("content2", content2)
        return this
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Back presses and taps outside do not close it, so the close icon and the confirm
            // button are the ways out in the UI.
            dialog!!.setCancelable(false)
            val params = dialog?.window?.attributes
            // Reassigning the attributes applies the half-strength dim behind the dialog.
            params?.dimAmount = 0.5f
            dialog?.window?.attributes = params
        }
    }

    companion object {
        fun newInstance(): BuyCheckMsgDia {
            val args = Bundle()
            val fragment = BuyCheckMsgDia()
            fragment.arguments = args
            return fragment
        }
    }
}
