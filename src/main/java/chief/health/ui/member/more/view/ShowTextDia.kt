/*
 * Shows one fixed information text full screen, chosen by type: 0 the disclaimer, 1 the privacy
 * policy, 2 the terms of service. Build it with newInstance, then setType before showing it.
 */
package chief.health.ui.member.more.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.R
import chief.health.databinding.DiaShowTextBinding
import chief.health.ui.base.BaseFullDia

/**
 * The text is chosen from type in onViewCreated, so setType must be called before the dialog is
 * shown.
 */
class ShowTextDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia() {

    private lateinit var binding: DiaShowTextBinding
    /**
     * Defaults to 0, the disclaimer, when setType is never called.
     */
    private var type = 0

    companion object {
        fun newInstance(): ShowTextDia {
            return ShowTextDia()
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setType(type: Int): ShowTextDia {
        this.type = type
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the dialog attaches the returned root.
        binding = DiaShowTextBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only 1 and 2 have their own branches; 0 or any other value, such as 5 or -1, shows the
        // disclaimer.
        val (title, content) = when (type) {
            1 -> R.string.showText_privacyTitle to R.string.showText_privacy
            2 -> R.string.showText_ruleTitle to R.string.showText_rule
            else -> R.string.showText_withoutTitle to R.string.showText_without
        }
        // title and content are resource ids, resolved through getString.
        binding.nav.pageTitle.text = getString(title)
        binding.content.text = getString(content)
        binding.nav.back.setOnClickListener { dismiss() }
    }
}
