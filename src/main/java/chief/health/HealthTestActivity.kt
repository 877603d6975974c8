/*
 * Hosts the healthtest layout through view binding and, on every creation, shows a FamilyDia built
 * by newInstance using the activity's fragment manager.
 */
package chief.health

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import chief.health.databinding.HealthtestBinding
import chief.health.ui.community.family.main.view.FamilyDia

class HealthTestActivity : AppCompatActivity() {
    lateinit var binding: chief.health.databinding.HealthtestBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView so that its root view becomes the screen
        // content.
        binding = HealthtestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val dia = FamilyDia.newInstance()
        dia.show(supportFragmentManager)
    }
}
