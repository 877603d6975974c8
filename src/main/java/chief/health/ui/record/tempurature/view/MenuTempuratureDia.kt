/*
 * Bottom menu of the temperature tab's add button: measure with a Bluetooth device or enter by
 * hand; each choice runs its callback and closes the menu, a tap outside just closes it.
 */
package chief.health.ui.record.tempurature.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.R
import chief.health.ui.base.BaseFullDia

/**
 * Callers set the two callbacks with the chained setters before showing the menu; every tap on a
 * bound area closes it.
 */
class MenuTempuratureDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia(),
    View.OnClickListener {

    /**
     * These have no default. onClick checks isInitialized, so a choice whose callback was never
     * set only closes the menu instead of throwing.
     */
    private lateinit var onHand: () -> Unit
    private lateinit var onDevice: () -> Unit
    fun setOnHand(onHand: () -> Unit): MenuTempuratureDia {
        this.onHand = onHand
        return this
    }

    fun setOnDevice(onDevice: () -> Unit): MenuTempuratureDia {
        this.onDevice = onDevice
        return this
    }

    companion object {
        fun newInstance() = MenuTempuratureDia()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dia_menu_addtempurature, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.outSide).setOnClickListener(this)
        view.findViewById<View>(R.id.handAddArea).setOnClickListener(this)
        view.findViewById<View>(R.id.deviceSurveyArea).setOnClickListener(this)
    }

    /**
     * The outside area matches no branch, so it only reaches dismiss. For the other two areas,
     * dismiss runs after their callback.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.handAddArea -> if (::onHand.isInitialized) onHand()
            R.id.deviceSurveyArea -> if (::onDevice.isInitialized) onDevice()
        }
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart, when the dialog's window exists, so the menu spans the screen
        // width at its content's height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
