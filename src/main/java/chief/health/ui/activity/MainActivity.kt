/*
 * The main screen after login: tab screens in framelayout_content, a bottom bar to pick them.
 * The current tab is MainViewModel's nav id (screens switch tabs through setCurrenNavId); each id
 * maps to its fragment, shown through SimpleNavCase (home: the easy dashboard when the member's
 * isEasyModeOn preference is "Y"). The launching intent is kept as is, since the
 * home and consultant screens read its extras.
 */
package chief.health.ui.activity

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import chief.health.R
import chief.health.databinding.ActivityMainBinding
import chief.health.ui.analyze.main.view.NavAnalyzeMainFg
import chief.health.ui.base.BaseActivity
import chief.health.ui.community.view.CommunityMainFg
import chief.health.ui.auth.data.PreferenceData
import chief.health.ui.dashboard.data.FgData
import chief.health.ui.dashboard.uidashboard.view.UIDashboardFg
import chief.health.ui.dashboard.view.DashboardEasyFg
import chief.health.ui.dashboard.viewmodel.MainViewModel
import chief.health.ui.member.main.view.NavMemberMainFg
import chief.health.ui.record.main.view.RecordMainFg
import chief.health.usercase.SimpleNavCase
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : BaseActivity() {
    lateinit var binding: ActivityMainBinding
    val mainViewModel: MainViewModel by viewModel()
    private lateinit var simpleNavCase: SimpleNavCase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        simpleNavCase = SimpleNavCase(supportFragmentManager)
        val tabs = listOf(binding.navigationHome, binding.navigationRecord, binding.navigationAnalysis,
            binding.navigationSocial, binding.navigationMember)
        tabs.forEach { tab ->
            tab.setOnClickListener {
                if (mainViewModel.getCurrentNavId().value != it.id) mainViewModel.setCurrenNavId(it.id)
            }
        }
        mainViewModel.getCurrentNavId().observe(this) { id ->
            val fgData = FgData(
                when (id) {
                    R.id.navigation_record -> RecordMainFg.javaClass.name
                    R.id.navigation_analysis -> NavAnalyzeMainFg.javaClass.name
                    R.id.navigation_social -> CommunityMainFg.javaClass.name
                    R.id.navigation_member -> NavMemberMainFg.javaClass.name
                    else -> if (preferManager.memberData?.getPreferenceItem(PreferenceData.isEasyModeOn) == "Y")
                        DashboardEasyFg.javaClass.name else UIDashboardFg.javaClass.name
                }
            )
            mainViewModel.switchFg(fgData)
            simpleNavCase.navigate(fgData)
            tabs.forEach { it.isSelected = it.id == id }
        }
        if (savedInstanceState == null) {
            mainViewModel.doAfterLogin()
        }
    }
}
