/*
 * Shows the member's points in a dialog with two tabs, one for points received and one for points
 * redeemed. onCreateView inflates the binding. onViewCreated then sets the title, wires the back
 * button, fills a pager adapter with one record fragment per tab and links the tab strip to the
 * pager. Tapping back is the only click handled, and it dismisses the dialog.
 */
package chief.health.ui.member.point.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import chief.health.R
import chief.health.databinding.DiaHealthkeepBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.adapter.FgViewPager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class PointDia(override var TAG: String = javaClass.name) : BaseFullDia(),
    View.OnClickListener {

    lateinit var binding: DiaHealthkeepBinding

    var currentTabIndex = 0

    //对应每个Tab的fragment
    var fragments: MutableList<Fragment> = ArrayList()

    lateinit var fgAdapter: FgViewPager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DiaHealthkeepBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nav.pageTitle.text = requireContext().getString(R.string.member_point)
        binding.nav.back.setOnClickListener(this)

        currentTabIndex = 0
        binding.tabLayout.tabMode = TabLayout.MODE_FIXED

        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(getString(R.string.getPoint)))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(getString(R.string.usePoint)))
        val titles = ArrayList<String>()
        titles.add(getString(R.string.getPoint))
        titles.add(getString(R.string.usePoint))
        // A new list replaces the old one rather than being appended to, so a recreated view gets
        // exactly two pages instead of new fragments stacked onto old ones.
        fragments = ArrayList()

        fragments.add(PointGetRecordFg.newInstance())
        fragments.add(PointRedeemRecordFg.newInstance())
        fgAdapter = FgViewPager(this).also {
            it.setFgList(fragments)
        }
        binding.viewPager.adapter = fgAdapter
        // The mediator names each tab from titles by pager position, so titles must keep the same
        // order and length as fragments. Position 0 is received points and position 1 is redeemed
        // points, and a third fragment without a third title would throw.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }

    companion object {

        /**
         * The attached Bundle is empty, so the dialog is built with no arguments.
         */
        fun newInstance(): PointDia {
            val args = Bundle()
            val fragment = PointDia()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> dismiss()
        }
    }


}
