/*
 * A full-screen dialog fragment that shows a markdown report with a timestamp under it, beneath a
 * navigation bar whose action dismisses the dialog. Callers build it with newInstance, which
 * attaches an empty argument Bundle, then chain setContent and setTime to write the two values
 * into that Bundle. onCreateView reads both keys back, so both setters must run before the dialog
 * is shown. A separate composable turns headings and asterisk-marked spans into a styled annotated
 * string.
 */
package chief.health.ui.dashboard.digimed.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.R
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.component.NavBar
import dev.jeziellago.compose.markdowntext.MarkdownText

class DigimedSummaryDia(override var TAG: String = javaClass.name) : BaseFullDia() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dropping the dialog frame and using a translucent, title-less theme leaves the Compose
        // content in charge of the whole window.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast throws if the key was never written, because getString then returns null;
        // requireArguments throws if no Bundle was attached.
        val content = requireArguments().getString("content") as String
        val time = requireArguments().getString("time") as String

        return ComposeView(requireContext()).apply {
            setContent {
                Column (
                    Modifier.fillMaxSize().systemBarsPadding()
                        .background(Color.White)
                ) {
                    Box {
                        NavBar("綜合分析報告") {
                            dismiss()
                        }
                    }
                    // Remembering the scroll state keeps the reading position across
                    // recompositions.
                    val scrollState = rememberScrollState()
                    Column(
                        Modifier.fillMaxSize().background(Color.White)
                            .verticalScroll(scrollState)
                    ) {
                        // trimIndent removes indentation common to every line, so uniformly
                        // indented report text is not treated as indented code blocks by the
                        // markdown renderer.
                        MarkdownText(
                            content.trimIndent(),
                            modifier = Modifier.padding(20.dp)
                        )
                        Text(
                            text = time,
                            modifier = Modifier.padding(20.dp).align(Alignment.End),
                            colorResource(R.color.deepGray),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W600
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun MarkdownStyleText(input: String) {
        val annotatedString = buildAnnotatedString {
            var currentIndex = 0
            // Three alternatives: one to four leading hashes on a line (groups 1 and 2), text
            // between double asterisks (group 3), or a single asterisk followed by a word-like run
            // that ends before whitespace or end of line (group 4). MULTILINE lets ^ and $ match
            // at every line.
            val headingRegex = """^(#{1,4})\s*(.+)$|\*\*(.+?)\*\*|\*(\S.+?)(?=\s|$)""".toRegex(RegexOption.MULTILINE)
            
            headingRegex.findAll(input).forEach { matchResult ->
                val start = matchResult.range.first
                // range.last is inclusive, so one is added to get an exclusive end for substring.
                val end = matchResult.range.last + 1
                
                // Add text before the match
                if (currentIndex < start) {
                    // Text between matches is copied unchanged.
                    append(input.substring(currentIndex, start))
                }
                
                when {
                    // Groups of the alternative that did not match come back as empty strings, so
                    // the first non-empty group picks the branch.
                    matchResult.groupValues[1].isNotEmpty() -> {
                        // Heading style
                        val level = matchResult.groupValues[1].length
                        val headingText = matchResult.groupValues[2].trim()
                        // For example, "## Plan" gives level 2 and "Plan" in 20sp bold; levels 3
                        // and 4 share 18sp.
                        val style = when (level) {
                            1 -> SpanStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold)
                            2 -> SpanStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
                            3 -> SpanStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)
                            4 -> SpanStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)
                            else -> SpanStyle(fontSize = 14.sp)
                        }
                        pushStyle(style)
                        append(headingText)
                        // Popping ends the span, so text appended later is unstyled.
                        pop()
                    }
                    matchResult.groupValues[3].isNotEmpty() -> {
                        // Bold text style (**text**)
                        pushStyle(SpanStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold))
                        append(matchResult.groupValues[3])
                        pop()
                    }
                    // For example, "*note rest" yields "note" in bold 16sp, and " rest" follows as
                    // plain text.
                    matchResult.groupValues[4].isNotEmpty() -> {
                        // Single-asterisk text style (*text)
                        pushStyle(SpanStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold))
                        append(matchResult.groupValues[4])
                        pop()
                    }
                }
                
                // Skipping to the match end drops the hash and asterisk markers from the output.
                currentIndex = end
            }
            
            // Add any remaining text
            if (currentIndex < input.length) {
                append(input.substring(currentIndex))
            }
        }
        
        Text(
            text = annotatedString,
            modifier = Modifier.padding(20.dp),
            fontSize = 14.sp
        )
    }

    /**
     * also returns the dialog, so calls chain; it needs the Bundle set up by newInstance.
     */
    fun setContent(content: String) = also { requireArguments().putString("content", content) }
    fun setTime(time: String) = also { requireArguments().putString("time", time) }

    companion object {
        private val TAG = javaClass.name
        fun getTAG() = TAG
        
        /**
         * The empty Bundle is what lets setContent, setTime and requireArguments succeed.
         */
        fun newInstance() = DigimedSummaryDia().apply {
            arguments = Bundle()
        }
    }
}
