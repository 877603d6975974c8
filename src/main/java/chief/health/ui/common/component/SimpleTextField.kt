/*
 * One-line text input with an underline and a grey hint while empty; the value is hoisted.
 */
package chief.health.ui.common.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Column
import chief.health.R

/**
 * The field holds no state of its own. The caller must feed each new text from onValueChange back
 * into value, or typing shows no change.
 */
@Composable
fun SimpleTextField(
    value: String,
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text,
    label: String = "",
    modifier: Modifier = Modifier
) {
    // The caller's modifier goes on the outer Column, so it sizes the field and the underline
    // together.
    Column(modifier = modifier) {
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment = Alignment.CenterStart) {
            // The hint is drawn in the same Box beneath the field, and it disappears once value
            // holds any character, even a space.
            if (value.isEmpty()) {
                Text(text = label, style = TextStyle(color = Color.Gray, fontSize = dimensionResource(R.dimen.s_text).value.sp))
            }
            // keyboardType only chooses the soft keyboard shown, and does not filter the
            // characters accepted. singleLine keeps the input on one line.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                singleLine = true,
                textStyle = TextStyle(color = Color.Black, fontSize = dimensionResource(R.dimen.m_text).value.sp),
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = keyboardType),
                modifier = Modifier.fillMaxWidth()
            )
        }
        // The grey divider spans the Column width below the padded input row.
        HorizontalDivider(color = Color.Gray)
    }
}
