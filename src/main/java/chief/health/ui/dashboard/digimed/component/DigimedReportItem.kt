/*
 * Draws one tappable report row, laid out left to right as an icon, a label, a coloured value, its
 * unit and a grey chevron, all inside a fixed 60dp-high full-width row. The icon is chosen by
 * getIcon from the item's key. A tap anywhere on the row hands the row's own item back to the
 * caller through onClick.
 */
package chief.health.ui.dashboard.digimed.component

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.ui.dashboard.digimed.data.DigimedReportRp

/**
 * Holds no state of its own, so everything shown comes from the item passed in. Recomposing with a
 * new item updates the row at once.
 */
@Composable
fun DigimedReportItem(
    data: DigimedReportRp.DigimedReportItemRp,
    onClick: (DigimedReportRp.DigimedReportItemRp) -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier
        .fillMaxWidth()
        .height(60.dp)
        .clickableNoRipple(onClick = remember(data, onClick) {
            return@remember {
                onClick(data)
            }
        })) {

        Spacer(modifier = Modifier.size(20.dp))

        // Color.Unspecified keeps the drawable's own colours instead of tinting it. The 5dp
        // padding inside the 30dp box leaves a 20dp drawn glyph.
        Icon(
            painter = painterResource(id = getIcon(data.key)),
            contentDescription = "",
            tint = Color.Unspecified,
            modifier = Modifier
                .size(30.dp)
                .padding(5.dp)
        )

        Spacer(modifier = Modifier.size(10.dp))

        Text(
            text = data.zh,
            color = Color.Black,
            fontSize = 16.sp,
            fontWeight = FontWeight.W200,
        )

        // This weighted spacer takes up all leftover width, which pushes the value, unit and
        // chevron against the right side of the row. A longer label therefore shrinks the gap
        // rather than moving the right-hand group.
        Spacer(modifier = Modifier.weight(1f))

        // The value is drawn larger and bolder than the label, using the colour carried by the
        // item itself.
        Text(
            text = data.value,
            modifier = Modifier,
            color = data.color0x,
            fontSize = 20.sp,
            fontWeight = FontWeight.W500,
        )

        Spacer(modifier = Modifier.size(10.dp))

        Text(
            text = data.unit,
            color = Color.Gray,
            fontSize = 10.sp,
            fontWeight = FontWeight.W400,
        )

        Spacer(modifier = Modifier.size(5.dp))

        Icon(
            painter = painterResource(id = R.drawable.next_gray),
            contentDescription = "",
            tint = colorResource(id = R.color.deepGray),
            modifier = Modifier.size(30.dp)
        )

        Spacer(modifier = Modifier.size(20.dp))
    }
}

/**
 * Returns a drawable id by exact, case-sensitive string match, so "hr" gives faceheart_hr while
 * "HR" falls through to icon_refresh. Several score keys reuse body drawables; for example,
 * "mmse_score" shares winbody_bf with "BF%".
 */
fun getIcon(key: String): Int {
    return when (key) {
        "HS" -> R.drawable.winbody_hs
        "BF%" -> R.drawable.winbody_bf
        "MQ" -> R.drawable.winbody_mq
        "SMM" -> R.drawable.winbody_smm
        "spo2" -> R.drawable.faceheart_spo2
        "hr" -> R.drawable.faceheart_hr
        "hrv_indices" -> R.drawable.faceheart_hrv
        "equilibrium" -> R.drawable.faceheart_equilibrium
        "bp" -> R.drawable.faceheart_bp
        "sleep" -> R.drawable.faceheart_sleep
        "rr" -> R.drawable.faceheart_rr
        "relaxation" -> R.drawable.faceheart_relaxation
        "activity" -> R.drawable.faceheart_activity
        "health" -> R.drawable.faceheart_health
        "metabolism" -> R.drawable.faceheart_metabolism
        "si" -> R.drawable.faceheart_si
        "VFA_Level" -> R.drawable.winbody_vfalevel
        "BODY_TYPE" -> R.drawable.winbody_bodytype
        "BALL" -> R.drawable.winbody_ball
        "BALUL" -> R.drawable.winbody_balul
        "BALU" -> R.drawable.winbody_balu
        "Weight" -> R.drawable.winbody_weight
        "reaction_score" -> R.drawable.winbody_bodytype
        "short_term_memory_score" -> R.drawable.winbody_hs
        "mmse_score" -> R.drawable.winbody_bf
        "instant_memory_score" -> R.drawable.winbody_balul
        "voca_score" -> R.drawable.winbody_mq
        "attention_score" -> R.drawable.winbody_ball
        "casi_score" -> R.drawable.winbody_balu
        else -> R.drawable.icon_refresh
    }
}
