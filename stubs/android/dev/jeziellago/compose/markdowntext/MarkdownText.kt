/*
 * Stands in for compose-markdown's MarkdownText (com.github.jeziellago:compose-markdown, a JitPack
 * library no registry here serves): shows the markdown source as plain text.
 */
package dev.jeziellago.compose.markdowntext

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun MarkdownText(markdown: String, modifier: Modifier = Modifier) {
    Text(text = markdown, modifier = modifier)
}
