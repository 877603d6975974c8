package chief.health.ui.common.component

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties

/**
 * Renders a modal alert only while visible is true, and returns before composing anything
 * otherwise. Button labels come from Android's built-in OK and Cancel strings. Each button only
 * invokes its callback, so the caller must set visible to false to hide the dialog.
 */
@Composable
fun MessageDialog(visible: Boolean, title: String, message: String, onConfirm: ()-> Unit, onCancel: ()-> Unit) {
  if (!visible) return
  // The dialog closes only through its buttons.
  AlertDialog(onDismissRequest = {}, confirmButton = { TextButton(onClick = onConfirm, content = { Text(stringResource(android.R.string.ok)) }) }, dismissButton = { TextButton(onClick = onCancel, content = { Text(stringResource(android.R.string.cancel)) }) }, title = { Text(title) }, text = { Text(message) }, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false))
}
