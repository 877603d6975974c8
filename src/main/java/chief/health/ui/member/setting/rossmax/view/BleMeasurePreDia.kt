/*
 * Shows a full-screen pre-measurement dialog for a BLE device and passes the chosen device to a
 * listener. The caller builds it with newInstance and fills its arguments and listener through the
 * chained setters before showing it. onCreateView inflates one of four layouts picked by the
 * stored type. onViewCreated wires the close and measure buttons. For type 1, the user must first
 * pick one of eight meal slots. onClick then stores that slot, passes it to the listener and
 * routes the device to a callback chosen by its name.
 */
package chief.health.ui.member.setting.rossmax.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import chief.health.R
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.view.MsgDia
import com.lormetro.vuioht.VUBleDevice

class BleMeasurePreDia(override var TAG: String = javaClass.name) : BaseFullDia(), View.OnClickListener {

    companion object {

        /**
         * Removes the fragment registered under the tag computed here, allowing state loss so it
         * won't throw after state is saved; does nothing if no fragment is found.
         */
        fun hideDia(fm: FragmentManager){
            val transaction: FragmentTransaction = fm.beginTransaction()
            val fragment: Fragment? = fm.findFragmentByTag(javaClass.name)
            fragment?.let {
                transaction.remove(it).commitAllowingStateLoss()
            }
        }
        /**
         * The empty Bundle is required, because setType_2 and setDevice_2 write into
         * requireArguments(), which throws when arguments are null.
         */
        fun newInstance(): BleMeasurePreDia {
            val bundle = Bundle()
            val dia = BleMeasurePreDia()
            dia.arguments = bundle
            return dia
        }
    }

    /**
     * Layout selector read from "typeKey": 0 blood, 1 sugar, 2 BMI, 3 temperature, by the inflated
     * layout names.
     */
    var type = 0
    /**
     * Meal slot code "1" to "8" picked in the sugar layout; it stays null until a slot is tapped.
     */
    var timeType: String? = null
    var device: VUBleDevice? = null
    /**
     * Set through setListener_2 before showing. It is not kept when the dialog is recreated, and
     * measure then only closes the dialog.
     */
    var listener: OnClickListener? = null

    // Rows holding the meal time slot buttons of the sugar layout
    var a1: LinearLayout? = null
    var a2: LinearLayout? = null

    /**
     * Any other type returns null, so no view is created and onViewCreated is not called.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        type = requireArguments().getInt("typeKey")
        return when(type){
            0 -> inflater.inflate(R.layout.dia_rossmax_blood_pre, null)
            1 -> {
                // Only the sugar layout wires slot clicks, so slot ids reach onClick only for type
                // 1.
                val view = inflater.inflate(R.layout.dia_rossmax_sugar_pre, null)
                a1 = view.findViewById(R.id.a1)
                a2 = view.findViewById(R.id.a2)

                val beforeBreakFast = view.findViewById<RelativeLayout>(R.id.beforeBreakFast)
                val afterBreakFast = view.findViewById<RelativeLayout>(R.id.afterBreakFast)
                val beforeLunch = view.findViewById<RelativeLayout>(R.id.beforeLunch)
                val afterLunch = view.findViewById<RelativeLayout>(R.id.afterLunch)
                val beforeDinner = view.findViewById<RelativeLayout>(R.id.beforeDinner)
                val afterDinner = view.findViewById<RelativeLayout>(R.id.afterDinner)
                val beforeDesert = view.findViewById<RelativeLayout>(R.id.beforeDesert)
                val afterDesert = view.findViewById<RelativeLayout>(R.id.afterDesert)

                beforeBreakFast.setOnClickListener(this)
                afterBreakFast.setOnClickListener(this)
                beforeLunch.setOnClickListener(this)
                afterLunch.setOnClickListener(this)
                beforeDinner.setOnClickListener(this)
                afterDinner.setOnClickListener(this)
                beforeDesert.setOnClickListener(this)
                afterDesert.setOnClickListener(this)


                view
            }
            2 -> inflater.inflate(R.layout.dia_rossmax_bmi_pre, null)
            3 -> inflater.inflate(R.layout.dia_rossmax_temprature_pre, null)
            else -> null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading the device from the arguments makes setDevice_2 a precondition for measuring.
        device = requireArguments().getParcelable("device")
        // Every layout must contain the close and measure ids, or these calls fail on null.
        val close = view.findViewById<ImageView>(R.id.close)
        val measure = view.findViewById<TextView>(R.id.measure)

        close.setOnClickListener(this)
        measure.setOnClickListener(this)
    }
    override fun onClick(view: View) {
        when(view.id){
            R.id.close -> dismiss()
            R.id.measure -> {
                if (listener == null) {
                    dismiss()
                    return
                }
                if(type == 1){
                    // The dialog stays open with an alert until a slot is chosen.
                    if (timeType == null) {
                        MsgDia.newInstance().setContent(getString(R.string.timeTypeAlert)).show(childFragmentManager)
                        return
                    }
                    // The time type is handed over before the device callback, so the listener
                    // already has it when measuring starts.
                    listener!!.setTimeType(timeType!!)
                }

                // The exact device name picks the callback. Any unmatched name, including a
                // different case, falls through to onRossMaxMeasure.
                when(device!!.name){
                    "FORA P30 PLUS" -> listener!!.onForaP30PLUS(device!!)
                    "FORA W600" -> listener!!.onForaW600(device!!)
                    "FORA GD40" -> listener!!.onForaGD40(device!!)
                    else -> listener!!.onRossMaxMeasure(device!!)
                }

                dismiss()


            }

            R.id.beforeBreakFast, R.id.afterBreakFast, R.id.beforeLunch, R.id.afterLunch, R.id.beforeDinner, R.id.afterDinner, R.id.beforeDesert, R.id.afterDesert -> {
                // Each slot maps to a fixed code. For example, tapping afterLunch stores "4".
                timeType = when (view.id) {
                    R.id.beforeBreakFast -> "1"
                    R.id.afterBreakFast -> "2"
                    R.id.beforeLunch -> "3"
                    R.id.afterLunch -> "4"
                    R.id.beforeDinner -> "5"
                    R.id.afterDinner -> "6"
                    R.id.beforeDesert -> "7"
                    R.id.afterDesert -> "8"
                    else -> null
                }


                // Every child of a1 and a2 must be a RelativeLayout, or the cast throws. Only the
                // tapped slot and its direct children become selected, and all others are cleared,
                // so one slot is highlighted across both rows.
                for(i in 0 until a1!!.childCount){
                    val child = a1!!.getChildAt(i) as RelativeLayout
                    if(child.id == view.id){
                        child.isSelected = true
                        for(j in 0 until child.childCount){
                            child.getChildAt(j).isSelected = true
                        }
                    }else{
                        child.isSelected = false
                        for(j in 0 until child.childCount){
                            child.getChildAt(j).isSelected = false
                        }
                    }
                }

                for(i in 0 until a2!!.childCount){
                    val child = a2!!.getChildAt(i) as RelativeLayout
                    if(child.id == view.id){
                        child.isSelected = true
                        for(j in 0 until child.childCount){
                            child.getChildAt(j).isSelected = true
                        }
                    }else{
                        child.isSelected = false
                        for(j in 0 until child.childCount){
                            child.getChildAt(j).isSelected = false
                        }
                    }
                }

            }
        }
    }

    /**
     * Callbacks for the measure button: one per named device model, a fallback, and the meal slot
     * code for sugar readings.
     */
    interface OnClickListener {
        fun onRossMaxMeasure(device: VUBleDevice)
        fun onForaP30PLUS(device: VUBleDevice)
        fun onForaW600(device: VUBleDevice)
        fun onForaGD40(device: VUBleDevice)
        fun setTimeType(timeType: String)
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    fun setListener_2(listener: OnClickListener): BleMeasurePreDia {
        this.listener = listener
        return this
    }

    /**
     * Stores the type in the arguments so onCreateView can read it; call it before the view is
     * created.
     */
    fun setType_2(type: Int): BleMeasurePreDia {
        requireArguments().putInt("typeKey", type)
        return this
    }

    fun setDevice_2(device: VUBleDevice): BleMeasurePreDia {
        requireArguments().putParcelable("device", device)
        return this
    }
}
