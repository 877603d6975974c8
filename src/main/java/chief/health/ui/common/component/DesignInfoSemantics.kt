/*
 * Implements the semantics function by delegating to a lambda that captures the constructor's
 * measurer and assigns it to designInfoProvider on each receiver it runs on.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package chief.health.ui.common.component

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Exposes the measurer as design info provider in the semantics of the layout.
 */
class DesignInfoSemantics(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit by {
    it.designInfoProvider = measurer
}
