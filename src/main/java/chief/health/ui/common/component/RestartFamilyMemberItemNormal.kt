/*
 * The restart body of FamilyMemberItemNormal that FamilyMemberItemNormalRestarter
 * forwards to: composes the metric card again with its captured arguments through the given
 * composer (a composable lambda is, once compiled, a function of the composer and the changed flags).
 */
package chief.health.ui.common.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import chief.health.ui.common.data.ChartData

@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
internal fun restartFamilyMemberItemNormal(
    title: String, value: String, unit: String, icon: Int, time: String, colors: List<*>, series: List<*>,
    onClick: Function0<*>, changedFlags: Int, defaultFlags: Int, composer: Composer, changed: Int
): Any? {
    val content: @Composable () -> Unit = {
        FamilyMemberItemNormal(title, value, unit, icon, time, colors as List<Color>, series as List<List<ChartData>>) { onClick() }
    }
    (content as (Composer, Int) -> Unit)(composer, changedFlags or 1)
    return Unit
}
