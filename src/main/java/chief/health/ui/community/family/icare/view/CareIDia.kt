/*
 * Shows a full-screen dialog whose only content is a CareIFg fragment, under a navigation bar with
 * a fixed page title and a back control that dismisses the dialog. newInstance builds it with an
 * empty arguments bundle, onCreateView inflates the binding, and onViewCreated wires the bar and
 * then places the child fragment into the frame layout.
 */
package chief.health.ui.community.family.icare.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaCareiBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.community.family.carei.view.CareIFg

class CareIDia(override var TAG: String = javaClass.name) : BaseFullDia() {

    private lateinit var binding: DiaCareiBinding

    companion object {
        fun newInstance(): CareIDia {
            val args = Bundle()
            val fragment = CareIDia()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaCareiBinding.inflate(inflater, null, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nav.back.setOnClickListener { dismiss() }
        binding.nav.pageTitle.text = "關心我的"

        // commitNow runs the replacement synchronously, so the child fragment is attached before
        // this method returns, and replace removes whatever fragment the frame already held.
        childFragmentManager.beginTransaction()
            .replace(binding.framelayout.id, CareIFg.newInstance())
            .commitNow()
    }
}
