/*
 * Shows a QR code (a base64 image from the server) full screen with a hint line under it; the back
 * button closes it.
 */
package chief.health.ui.community.qrcode.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaQrdisplayBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common

/**
 * Takes a hint text and a base64 QR image through its arguments Bundle and draws both once the
 * view exists. The setters write into the Bundle that newInstance creates, so the dialog has to be
 * built through newInstance.
 */
class QrDisplayDia(override var TAG: String = QrDisplayDia::class.java.name) : BaseFullDia() {

    companion object {
        fun newInstance(): QrDisplayDia {
            val dia = QrDisplayDia()
            dia.arguments = Bundle()
            return dia
        }
    }

    private lateinit var binding: DiaQrdisplayBinding

    fun setHintText(hint: String): QrDisplayDia {
        requireArguments().putString("hint", hint)
        return this
    }

    fun setSrc(base64: String): QrDisplayDia {
        requireArguments().putString("src", base64)
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaQrdisplayBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A hint that was never set shows as empty text.
        binding.textviewHint.text = requireArguments().getString("hint", "")
        // Without src the image view keeps whatever its layout gives it; otherwise
        // Common.base64ToBitmap decodes the string.
        requireArguments().getString("src")?.let { binding.imageviewQr.setImageBitmap(Common.base64ToBitmap(it)) }
        // dismissAllowingStateLoss lets the back button close the dialog even after the fragment's
        // state has been saved.
        binding.imageviewBack.setOnClickListener { dismissAllowingStateLoss() }
    }
}
