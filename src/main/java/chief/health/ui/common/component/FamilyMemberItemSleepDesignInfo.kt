/*
 * Stores the given Measurer as the design info provider each time the semantics tree is built; the
 * file-level suppression lets this reach library members that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package chief.health.ui.common.component

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

// Exposes the layout's measurer to tooling through the semantics tree.
internal class FamilyMemberItemSleepDesignInfo(private val measurer: Measurer) :
  (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(receiver: SemanticsPropertyReceiver) {
    receiver.designInfoProvider = measurer
  }
}
