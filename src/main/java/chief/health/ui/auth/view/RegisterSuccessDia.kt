/*
 * Full-screen dialog shown after registration. It inflates its view binding and loads the
 * register_success drawable as a bitmap into navBg. Tapping startUse runs the optional callback
 * and then dismisses the dialog. setCallback returns the dialog itself, so it can be chained after
 * newInstance.
 */
package chief.health.ui.auth.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.R
import chief.health.databinding.DiaRegisterSuccessBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common

class RegisterSuccessDia(override var TAG: String = javaClass.name) : BaseFullDia() {
    lateinit var binding: DiaRegisterSuccessBinding
    /**
     * If this is never set, tapping startUse only dismisses.
     */
    var cb: (() -> Unit)? = null
    fun setCallback(cb: () -> Unit): RegisterSuccessDia {
        this.cb = cb
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaRegisterSuccessBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.navBg.setImageBitmap(Common.getBitmapBySource(requireContext(),R.drawable.register_success))
        binding.startUse.setOnClickListener {
            cb?.invoke()
            dismiss()
        }
    }

    companion object {
        fun newInstance(): RegisterSuccessDia {
            return RegisterSuccessDia()
        }
    }
}
