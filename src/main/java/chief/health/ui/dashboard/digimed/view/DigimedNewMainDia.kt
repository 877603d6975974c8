/*
 * Full-screen host of the Digimed reports (DigimedNavHost: device hub, report, monthly list);
 * back from the hub closes it.
 */
package chief.health.ui.dashboard.digimed.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.compose.rememberNavController
import chief.health.ui.base.BaseFullDia
import chief.health.ui.dashboard.digimed.component.DigimedNavHost

/**
 * Dialog whose whole view is a ComposeView running DigimedNavHost.
 */
class DigimedNewMainDia(override var TAG: String = DigimedNewMainDia::class.java.name) : BaseFullDia() {

    companion object {
        fun newInstance(): DigimedNewMainDia = DigimedNewMainDia()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // childFragmentManager makes dialogs opened from the screens children of this
                // dialog. rememberNavController keeps one controller across recompositions. onBack
                // closes the whole dialog.
                DigimedNavHost(childFragmentManager, rememberNavController(), onBack = { dismiss() })
            }
        }
    }
}
