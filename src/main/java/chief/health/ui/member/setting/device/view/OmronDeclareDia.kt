/*
 * Shows a full-screen notice before a device is paired, keeping the layout's own text as it is. A
 * caller chains setOnNext onto newInstance and then shows it; next runs that callback and closes
 * the dialog, while back just closes it.
 */
package chief.health.ui.member.setting.device.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaOmronReadmeBinding
import chief.health.ui.base.BaseFullDia

class OmronDeclareDia(override var TAG: String = this::class.java.name ) : BaseFullDia() {
    companion object {
        fun newInstance(): OmronDeclareDia {
            return OmronDeclareDia()
        }
    }

    override fun themeSet() {
    }
    private lateinit var binding: DiaOmronReadmeBinding
    private lateinit  var onNext:()->Unit

    fun setOnNext(onNext: () -> Unit) = apply {
        this.onNext=onNext
    }




    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaOmronReadmeBinding.inflate(inflater,null,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback runs before dismiss, so it executes while the dialog is still attached; if
        // no callback was set, this throws.
        binding.next.setOnClickListener{
            onNext()
            dismiss()
        }
        binding.back.setOnClickListener{ dismiss() }
    }
}
