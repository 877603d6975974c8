/*
 * Rx error handler for a delete: it shows the throwable's message in a message dialog on the
 * host's child fragment manager.
 */
package chief.health.ui.community.family.main.view

import chief.health.ui.common.view.MsgDia
import io.reactivex.rxjava3.functions.Consumer

class FamilyDeleteErrorConsumer<T>(
    private val familyDia: FamilyDia
) : Consumer<Throwable> {

    override fun accept(error: Throwable) {

        MsgDia.newInstance()
            .setContent("" + error.message)
            .show(familyDia.childFragmentManager)
    }

}
