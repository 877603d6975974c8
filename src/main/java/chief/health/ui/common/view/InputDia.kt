/*
 * One-field input dialog: type 0 takes a number, 1 text. OK hands the text to the validator,
 * which returns true to close the dialog; cancel closes it.
 */
package chief.health.ui.common.view

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaInputBinding
import chief.health.ui.base.BaseFullDia

/**
 * Chain setStr, setType and setOnValid before showing. They are read only when the view is
 * created, so later calls do not change a dialog that is already open.
 */
class InputDia(override var TAG: String = javaClass.name) : BaseFullDia() {
    private lateinit var binding: DiaInputBinding
    private var str = ""
    /**
     * Type 0 selects a decimal number input, and any other value gives plain text.
     */
    private var type = 1
    private var onValid: (String) -> Boolean = { true }

    companion object {
        fun newInstance() = InputDia()
    }

    fun setStr(str: String): InputDia {
        this.str = str
        return this
    }

    fun setType(type: Int): InputDia {
        this.type = type
        return this
    }

    fun setOnValid(onValid: (String) -> Boolean): InputDia {
        this.onValid = onValid
        return this
    }

    /**
     * It calls setOnValid with the same validator, so either name sets the single callback.
     */
    fun setOnValid_2(onValid: (String) -> Boolean) = setOnValid(onValid)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The decimal flag lets values such as 72.5 be typed into the number input.
        binding.input.inputType = if (type == 0) InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL else InputType.TYPE_CLASS_TEXT
        binding.input.setText(str)
        binding.cancel.setOnClickListener { dismiss() }
        binding.sure.setOnClickListener {
            // A false result keeps the dialog open with the typed text, so it can be corrected.
            // The default validator returns true, so the dialog closes on any input.
            if (onValid(binding.input.text.toString())) dismiss()
        }
    }
}
