/*
 * A box showing the selected option's text; a tap opens a menu of all options, and picking one
 * hands it to onOptionSelected and closes the menu.
 */
package chief.health.ui.analyze.ntu.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import chief.health.ui.common.customselect.data.CustomOption

/**
 * The selection is held by the caller, which must pass the new choice back as selectedOption from
 * onOptionSelected; the only state kept here is whether the menu is open.
 */
@Composable
fun CustomDropdown(
    options: List<CustomOption>,
    selectedOption: CustomOption,
    onOptionSelected: (CustomOption) -> Unit,
    modifier: Modifier = Modifier
) {
    // remember keeps the open flag across recompositions; the menu starts closed.
    var expanded by remember { mutableStateOf(false) }
    // Border and background come before clickable, and padding comes last. The whole rounded box,
    // padding included, is therefore tappable, while the text sits 10dp inside it.
    Box(modifier = modifier
        .border(1.dp, Color(0xFFA8A8A8), RoundedCornerShape(8.dp))
        .background(Color.White, RoundedCornerShape(8.dp))
        .clickable { expanded = true }
        .padding(10.dp)) {
        Text(text = selectedOption.showText, color = Color(0xFF525252))
        // The menu is anchored to this Box; tapping outside it or pressing back closes it through
        // onDismissRequest.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Every option is listed, including the one already selected. The menu closes before
            // the choice is handed to the caller.
            options.forEach { option ->
                DropdownMenuItem(text = { Text(option.showText) }, onClick = {
                    expanded = false
                    onOptionSelected(option)
                })
            }
        }
    }
}
