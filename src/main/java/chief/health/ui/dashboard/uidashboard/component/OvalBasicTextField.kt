/*
 * Draws a pill-shaped, single-line text input with a send icon at its right end. The typed text
 * lives in local saveable state, and each focus change is passed up through onFocusChange. Any
 * change to focusReset clears focus. Tapping the icon hands the current text to onSubmit and then
 * empties the field.
 */
package chief.health.ui.dashboard.uidashboard.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.R
import chief.health.extension.clickableNoRipple

@Composable
fun OvalBasicTextField(
    modifier: Modifier = Modifier,
    focusReset:Boolean,
    onFocusChange: (Boolean) -> Unit = {},
    onSubmit: (String) -> Unit = {}
) {
    // Saveable, so typed text survives configuration changes, while isFocused uses plain remember
    // and starts false again.
    var textState by rememberSaveable { mutableStateOf("") }
    var isFocused by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Clear focus whenever the reset flag changes
    LaunchedEffect(focusReset) {
        // This also runs on first composition. Afterwards it only re-runs when focusReset actually
        // changes value, so a caller must flip the flag each time to clear focus again.
        focusManager.clearFocus(force = true)
    }

    // When unfocused, a zero-width transparent border makes the outline disappear without changing
    // the layout.
    val borderColor = if (isFocused) Color(0xFF1976D2) else Color.Transparent
    val borderWidth = if (isFocused) 2.dp else 0.dp

    // A 50 percent corner radius rounds both ends fully into a pill.
    val shape = RoundedCornerShape(50)


    // Modifier order matters here: the outer grey fills the 65dp box, then the 10dp inset leaves a
    // grey frame, so the clipped light pill is 45dp tall.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(65.dp)
            .background(Color(0xFFC9CFD3))
            .padding(10.dp)
            .clip(shape)
            .background(Color(0xFFECEFF1))
            .border(borderWidth, borderColor, shape)
            .padding(start = 20.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            BasicTextField(
                value = textState,
                onValueChange = { textState = it },
                textStyle = LocalTextStyle.current.copy(color = Color.Black, fontSize = 16.sp),
                singleLine = true,
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester)
                    .onFocusChanged {
                        // This flag drives the border colour and width above.
                        isFocused = it.isFocused
                        onFocusChange(it.isFocused)
                    }
            )
        }
        // Send Icon
        Icon(
            painter = painterResource(R.drawable.icon_ai_send),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier.size(50.dp).padding(6.dp).align(Alignment.CenterEnd)
                .clickableNoRipple {
                    // Empty text is submitted as is, and the field is cleared only after onSubmit
                    // returns.
                    onSubmit(textState)
                    textState = ""
                }
        )
    }
}
