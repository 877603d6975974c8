/*
 * Sets an empty Compose content block as the screen of a BaseActivity subclass.
 */
package chief.health.ui.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import chief.health.ui.base.BaseActivity

class TestAct : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
        }
    }
}
