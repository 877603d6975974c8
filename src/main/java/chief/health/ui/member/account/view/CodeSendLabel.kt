/*
 * Composes the send-code label for the phone-binding dialog. It appends the countdown from the
 * view model's counter while that counter is positive. It follows Compose's restartable-lambda
 * contract and skips its work when the composer allows it.
 */
package chief.health.ui.member.account.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import chief.health.R
import kotlin.jvm.functions.Function3

class CodeSendLabel(private val dia: BindPhoneDia) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        // The body runs unless the changed flags pass the mask check and the composer is skipping;
        // otherwise the whole group is skipped so the slot table stays aligned.
        if (changed and 0x11 != 0x10 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1474593133, changed, -0x1, "chief.health.ui.member.account.view" + ".BindPhoneDia.onCreateView.<anonymous>.<anonymous>.<anonymous>.<anonymous>" + ".<anonymous>.<anonymous> (BindPhoneDia.kt:368)"
                )
            }
            // The counter value is read as a Number and truncated to Int, so an integer or long
            // counter both work.
            val counter = (dia.bindPhoneViewModel._counter.value as Number).toInt()
            // A counter of 5 gives "(5)" after the label; 0 or any negative value leaves the bare
            // label.
            val counterDsp = if (counter > 0) "($counter)" else ""
            // Source form of the compiled call: the label is a composable lambda run with this composer.
            val label: @Composable () -> Unit = {
            Text(
                text = "寄送驗證碼$counterDsp",
                style = TextStyle(
                    color = colorResource(id = R.color.colorPrimary),
                    fontSize = dimensionResource(id = R.dimen.s_text).value.sp
                )
            )
            }
            @Suppress("UNCHECKED_CAST")
            (label as (Composer, Int) -> Unit)(composer, 0)
            // Closes the trace section opened above, so start and end stay paired only when
            // tracing is active.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
