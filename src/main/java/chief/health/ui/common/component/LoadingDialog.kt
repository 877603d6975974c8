package chief.health.ui.common.component

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Shows a dialog holding only a spinner while visible is true; usePlatformDefaultWidth false lets
 * it size to the spinner rather than to the platform's dialog width.
 */
@Composable
fun LoadingDialog(visible: Boolean) {
  // Dismiss requests are ignored while loading.
  if (visible) Dialog(onDismissRequest = {}, properties = DialogProperties(usePlatformDefaultWidth = false), content = { CircularProgressIndicator() })
}
