/*
 * Lays out one summary card inside a ConstraintLayout: an icon, a title beside it, a large content
 * value, a smaller time line under the content, a chart view and an optional label. Each child is
 * placed by a remembered constraint block from the FamilyMemberItemSleep*Block values. Blocks that point
 * at another child are keyed on that child's reference. invoke must run inside the scope's content
 * lambda, because it resets the scope and reports helper changes back through onHelpersChanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package chief.health.ui.common.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayoutScope
import chief.health.R
import chief.health.ui.record.sleep.data.SleepRatioData
import java.util.LinkedHashMap

internal class FamilyMemberItemSleepConstraintContent(private val scope: ConstraintLayoutScope, private val onHelpersChanged: ()-> Unit, private val title: String, private val icon: Int, private val content: String, private val time: String, private val dataMap: LinkedHashMap<String, MutableList<SleepRatioData>>) {
  @Composable
  operator fun invoke() {
    // Snapshot taken before reset, so the check at the end can tell whether this pass built
    // different helpers than the previous one.
    val helpersHashCode = scope.helpersHashCode
    // Clears helper state left by the previous pass, so references and helpers are rebuilt from
    // scratch.
    scope.reset()
    with(scope) {
      // The fourth reference is created but not placed.
      val (refIcon, refTitle, refContent, refUnused, refTime, refChart, refBreak) = createRefs()
      // The extra label bound to refBreak is composed only when title equals this literal; for any
      // other title, refBreak stays unplaced.
      if (title == "血糖") {
        Text(text = "早餐前", modifier = Modifier.constrainAs(refBreak, remember { FamilyMemberItemSleepTopEndBlock }).padding(end = 3.dp), fontSize = dimensionResource(id = R.dimen.xs_text).value.sp, fontWeight = FontWeight.Companion.W300, color = Color(4283058762), textAlign = TextAlign.Companion.Center)
      }
      Image(painter = painterResource(id = icon), contentDescription = null, modifier = Modifier.size(25.dp).constrainAs(refIcon, remember { FamilyMemberItemSleepTopStartBlock }), contentScale = ContentScale.Companion.FillBounds, colorFilter = ColorFilter.Companion.tint(color = Color(4286531549)))
      Text(text = title, modifier = Modifier.constrainAs(refTitle, remember(refIcon) { FamilyMemberItemSleepIconBlock(refIcon) }).padding(start = 3.dp), fontSize = dimensionResource(id = R.dimen.s_text).value.sp, fontWeight = FontWeight.Companion.Bold, color = Color(4286531549), textAlign = TextAlign.Companion.Center)
      Text(text = content, modifier = Modifier.constrainAs(refContent, remember(refIcon) { FamilyMemberItemSleepIconBottomBlock(refIcon) }).padding(top = 30.dp), fontSize = dimensionResource(id = R.dimen.l_text).value.sp, fontWeight = FontWeight.Companion.Bold, color = Color.Black, textAlign = TextAlign.Companion.Center)
      // Keyed on refContent because this constraint block positions the time text relative to the
      // content text.
      Text(text = time, modifier = Modifier.constrainAs(refTime, remember(refContent) { FamilyMemberItemSleepContentBlock(refContent) }).padding(top = 10.dp), fontSize = dimensionResource(id = R.dimen.xxs_text).value.sp, fontWeight = FontWeight.Companion.W500, color = Color(4288387995), textAlign = TextAlign.Companion.Center)
      // remember compares dataMap by equality, so a map with different entries yields a new
      // factory; the chart's fixed 250 by 98 dp size is applied after its constraints.
      AndroidView(factory = remember(dataMap) { FamilyMemberItemSleepChartFactory(dataMap) }, modifier = Modifier.constrainAs(refChart, remember { FamilyMemberItemSleepChartBlock }).padding(top = 1.dp, end = 0.dp).width(width = 250.dp).height(height = 98.dp))
    }
    // A changed hash means this pass produced different helpers, so the caller is notified.
    if (scope.helpersHashCode != helpersHashCode) {
      onHelpersChanged()
    }
  }
}
