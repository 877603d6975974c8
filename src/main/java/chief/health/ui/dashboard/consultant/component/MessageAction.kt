/*
 * Draws one labelled icon option: a 60 dp image from a drawable resource above its text, centred
 * in a column whose whole area forwards taps to onClick.
 */
package chief.health.ui.dashboard.consultant.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import chief.health.extension.clickableNoRipple

@Composable
fun MessageLongClickColumn(text: String, @DrawableRes resId: Int, onClick: () -> Unit) {
    // The click modifier sits on the Column rather than the Image, so tapping either the icon or
    // the label triggers the same action.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.clickableNoRipple { onClick() }
    ) {
        Image(
            painter = painterResource(id = resId),
            contentDescription = "", modifier = Modifier.size(60.dp)
        )
        Spacer(modifier = Modifier.height(5.dp))
        Text(text)
    }
}
