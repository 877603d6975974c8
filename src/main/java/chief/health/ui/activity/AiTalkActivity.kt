/*
 * Hosts the AI chat screen in Compose, passing finish as its close callback along with the
 * activity's fragment manager.
 */
package chief.health.ui.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity

class AiTalkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AiTalkScreen({ finish() }, supportFragmentManager = supportFragmentManager)
        }
    }

}
