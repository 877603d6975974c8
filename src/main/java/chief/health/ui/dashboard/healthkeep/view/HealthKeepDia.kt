/*
 * The health manager: two tabs, the chatbot chat (page 0) and the personal health messages
 * (page 1, PushMsgFg). setPage picks the tab shown first.
 */
package chief.health.ui.dashboard.healthkeep.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import chief.health.databinding.DiaHealthkeepBinding
import chief.health.ui.base.BaseFullDia
import com.google.android.material.tabs.TabLayoutMediator

class HealthKeepDia(override var TAG: String = HealthKeepDia::class.java.name) : BaseFullDia() {

    companion object {
        /**
         * The number of titles sets the number of pages and the tab labels.
         */
        private val titles = arrayOf("健康管家", "健康訊息")

        /**
         * The empty Bundle lets setPage write into requireArguments(). An instance not made here
         * has no arguments, so setPage would throw.
         */
        fun newInstance(): HealthKeepDia = HealthKeepDia().apply { arguments = Bundle() }
    }

    private lateinit var binding: DiaHealthkeepBinding

    fun setPage(page: Int): HealthKeepDia {
        // Stored in the arguments, so the chosen tab survives the dialog being recreated.
        requireArguments().putInt("page", page)
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaHealthkeepBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = "健康管家"
        binding.nav.back.setOnClickListener { dismiss() }
        // FragmentStateAdapter(this) keeps the two pages as child fragments of this dialog, tied
        // to its lifecycle.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = titles.size
            override fun createFragment(position: Int): Fragment =
                if (position == 0) TalkFg.newInstance() else PushMsgFg.newInstance()
        }
        // The mediator is attached after the adapter is set, and names each tab from titles.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position -> tab.text = titles[position] }.attach()
        // Opens on the tab given to setPage, or tab 0 if none was set. false jumps there without a
        // scroll animation.
        binding.viewPager.setCurrentItem(requireArguments().getInt("page", 0), false)
    }
}
