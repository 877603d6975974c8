/*
 * Draws a bordered multi-line text input of fixed height with a grey placeholder, built on a bare
 * BasicTextField. The text is hoisted: the caller passes the current value and must feed each
 * onValueChange result back in, or typing shows no change. The keyboard type defaults to plain
 * text, and the modifier styles the outer box, not the field.
 */
package chief.health.ui.common.component

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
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
import chief.health.R

@Composable
fun SimpleTextArea(
    text: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    modifier: Modifier = Modifier
) {
    // The border is applied before the padding, so the 14dp by 10dp inset lies inside the rounded
    // outline.
    Box(
        modifier = modifier
            .border(1.5.dp, Color.Gray, RoundedCornerShape(6.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {


        // The placeholder exists only while the text is empty. Because it is declared before the
        // field, it is drawn underneath the field. CenterStart puts it at the vertical middle of
        // the box, while typed text starts at the top.
        if (text.isEmpty()) {
            Text(
                text = placeholder,
                modifier = Modifier.align(Alignment.CenterStart),
                style = TextStyle(
                    color = Color.Gray,
                    fontSize = dimensionResource(R.dimen.s_text).value.sp
                )
            )
        }
        // Remembering the scroll state keeps the scroll position across recompositions as the text
        // changes.
        val scrollState = rememberScrollState()

        // The field's height is fixed at 150dp, so taller content scrolls vertically instead of
        // making the field grow. The decorationBox adds no padding or decoration of its own, which
        // leaves the border and placeholder to the enclosing Box.
        BasicTextField(
            value = text,
            onValueChange = onValueChange,
            textStyle = TextStyle(
                color = Color.Black,
                fontSize = dimensionResource(R.dimen.m_text).value.sp
            ),
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = keyboardType
            ),
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp)
                .verticalScroll(scrollState)
                .padding(horizontal = 0.dp, vertical = 0.dp),
            decorationBox = { innerTextField -> innerTextField() }
        )
    }
}
