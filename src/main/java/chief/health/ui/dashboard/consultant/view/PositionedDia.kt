/*
 * Shows a full-screen, half-transparent overlay that draws caller-supplied Compose content at a
 * pixel offset from the top-left corner. Callers chain setTarget and setComposeContent on a new
 * instance before showing it, and onCreateView reads both fields inside its composition. Tapping
 * the dimmed area dismisses the dialog, while taps on the content are consumed. The companion's
 * remove takes out any fragment found under the companion TAG.
 */
package chief.health.ui.dashboard.consultant.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.IntOffset
import androidx.fragment.app.FragmentManager
import chief.health.extension.clickableNoRipple
import chief.health.ui.base.BaseFullDia

class PositionedDia(
    override var TAG: String = Companion.javaClass.name
) : BaseFullDia() {

    /**
     * These are pixel offsets, because IntOffset applies them unconverted. Zero on both keeps the
     * content at the top-left corner.
     */
    private var targetX: Int = 0
    private var targetY: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frameless translucent theme lets the screen behind show through the dimmer.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
    }

    /**
     * This stays null until setComposeContent is called, and a null value leaves the inner box
     * empty.
     */
    private var composeContent: @Composable (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.5f)) // Background dimmer
                        .clickable { dismiss() }
                ) {
                    // The offset lambda reads targetX and targetY at layout time. For example,
                    // setTarget(100, 200) puts the box's top-left corner 100 px right and 200 px
                    // down.
                    Box(
                        modifier = Modifier
                            .offset { IntOffset(targetX, targetY) }
                            .clickableNoRipple { } // Prevent dismiss from background
                    ) {
                        composeContent?.invoke()
                    }
                }
            }
        }
    }

    /**
     * Returns this so calls can chain, as in newInstance().setTarget(x, y).setComposeContent { ...
     * }.
     */
    fun setTarget(x: Int, y: Int): PositionedDia {
        this.targetX = x
        this.targetY = y
        return this
    }

    fun setComposeContent(content: @Composable () -> Unit): PositionedDia {
        composeContent = content
        return this
    }

    companion object {
        val TAG: String = javaClass.name

        fun newInstance(): PositionedDia {
            return PositionedDia()
        }

        fun remove(fm: FragmentManager) {
            val ft = fm.beginTransaction()
            fm.findFragmentByTag(TAG)?.let { ft.remove(it) }
            // The transaction commits even when no fragment matched. Allowing state loss lets it
            // run after the host has saved its state.
            ft.commitAllowingStateLoss()
        }
    }
}
