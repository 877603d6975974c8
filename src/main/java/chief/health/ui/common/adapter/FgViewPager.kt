package chief.health.ui.common.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** Pager adapter over a fixed list of fragments, owned by the hosting fragment. */
class FgViewPager(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private var fgList: List<Fragment> = listOf()

    fun setFgList(fgList: List<Fragment>) {
        this.fgList = fgList
        notifyDataSetChanged()
    }

    override fun getItemCount() = fgList.size

    override fun createFragment(position: Int) = fgList[position]
}
