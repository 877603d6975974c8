/*
 * A full dialog that offers three ways to add a blood sugar reading: AI photo, manual entry or a
 * device. Create it with newInstance(), register all three callbacks through the chained setters,
 * and then show it. Tapping an option runs its callback and then dismisses the dialog. Tapping the
 * outer area only dismisses it. onStart stretches the window to full width and dims what lies
 * behind it.
 */
package chief.health.ui.record.bs.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import chief.health.R
import chief.health.ui.base.BaseFullDia

class MenuSugarDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia(),
    View.OnClickListener {

    /**
     * These are lateinit and are not kept when the dialog is recreated. Tapping an option whose
     * callback is not set only dismisses the dialog.
     */
    private lateinit var onAiPhoto:() -> Unit
    private lateinit var onHand: () -> Unit
    private lateinit var onDevice: () -> Unit
    /**
     * Returns this so the setters can be chained after newInstance().
     */
    fun setOnAiPhoto(onAiPhoto: () -> Unit): MenuSugarDia {
        this.onAiPhoto = onAiPhoto
        return this
    }
    fun setOnHand(onHand: () -> Unit): MenuSugarDia {
        this.onHand = onHand
        return this
    }

    fun setOnDevice(onDevice: () -> Unit): MenuSugarDia {
        this.onDevice = onDevice
        return this
    }

    companion object {
        fun newInstance() = MenuSugarDia()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dia_menu_addsugar, null)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        view.findViewById<RelativeLayout>(R.id.outSide).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.handAddArea).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.deviceSurveyArea).setOnClickListener(this)
        // The AI area gets its own lambda instead of going through onClick, but it behaves the
        // same way: callback first, then dismiss.
        view.findViewById<RelativeLayout>(R.id.aiAddArea).setOnClickListener{
            if (::onAiPhoto.isInitialized) onAiPhoto()
            dismiss()
        }
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.handAddArea -> {
                // The callback runs before dismiss(), while the dialog is still attached.
                if (::onHand.isInitialized) onHand()
                dismiss()
            }
            R.id.deviceSurveyArea -> {
                if (::onDevice.isInitialized) onDevice()
                dismiss()
            }
            R.id.outSide -> {
                dismiss()
            }
            R.id.close -> {
                dismiss()
            }
        }
    }


    @SuppressLint("UseRequireInsteadOfGet")
    override fun onStart() {
        super.onStart()
        // The dialog and its window are forced non-null here, which holds only once the dialog has
        // been created. The window gets full width and a height that wraps its content.
        val window = dialog!!.window!!
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val layoutParams = dialog?.window?.attributes
        // Dims the screen behind the dialog to half opacity. The attributes are assigned back to
        // the window so the change takes effect.
        layoutParams?.dimAmount = 0.5f
        dialog?.window?.attributes = layoutParams
    }


}
