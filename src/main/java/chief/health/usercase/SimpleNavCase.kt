/*
 * Keeps a list of FgData entries whose last entry is the visible screen, and switches
 * FragmentManager content so that only that screen shows. navigate hides the current top, then
 * either shows an already added fragment and moves its entry to the end, or creates and adds a new
 * one. Fragments are matched by tag, which navigate sets to the entry's identifier.
 * getCurrentFgData reports the top entry, or null before the first navigation.
 */
package chief.health.usercase

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import chief.health.R
import chief.health.ui.analyze.main.view.NavAnalyzeMainFg
import chief.health.ui.analyze.main.view.NewAnalyzeMainFg
import chief.health.ui.community.view.CommunityMainFg
import chief.health.ui.dashboard.data.FgData
import chief.health.ui.dashboard.uidashboard.view.UIDashboardFg
import chief.health.ui.dashboard.view.DashBoardHardFg
import chief.health.ui.dashboard.view.DashboardEasyFg
import chief.health.ui.member.main.view.NavMemberMainFg
import chief.health.ui.record.main.view.RecordMainFg
import java.util.Collections

class SimpleNavCase(var fgManager: FragmentManager) {
    var fgDataList = mutableListOf<FgData>()
    fun getCurrentFgData(): FgData? {
        return getTopFgData()
    }

    private fun getTopFgData(): FgData? {
        if (fgDataList.size > 0) {
            return fgDataList[fgDataList.size - 1]
        } else
            return null
    }

    /**
     * Reuses a fragment already registered under the tag, or else creates one by identifier. An
     * identifier not listed in the when makes the !! throw a NullPointerException.
     */
    private fun getFragmentByFgData(fgData: FgData): Fragment {
        val fg = fgManager.findFragmentByTag(fgData?.tag)
        if (fg != null) {
            return fg
        }
        // Identifiers are the class names of the fragments' companion objects
        return when (fgData?.fgIdentify) {
            RecordMainFg.javaClass.name -> {
                RecordMainFg.newInstance()
            }
            NavAnalyzeMainFg.javaClass.name -> {
                NavAnalyzeMainFg.newInstance()
            }
            DashBoardHardFg.javaClass.name -> {
                DashBoardHardFg.newInstance()
            }
            DashboardEasyFg.javaClass.name -> {
                DashboardEasyFg.newInstance()
            }
            CommunityMainFg.javaClass.name -> {
                CommunityMainFg.newInstance()
            }
            NavMemberMainFg.javaClass.name -> {
                NavMemberMainFg.newInstance()
            }
            UIDashboardFg.javaClass.name -> {
                UIDashboardFg.newInstance()
            }
            NewAnalyzeMainFg.javaClass.name -> {
                NewAnalyzeMainFg.newInstance()
            }
            else -> {
                null
            }
        }!!
    }

    fun navigate(nextFgData: FgData) {
        nextFgData.tag = nextFgData.fgIdentify
        val transaction = fgManager.beginTransaction()
        //隐藏当前，这里可以选择只隐藏
        val curFgData = getTopFgData()
        curFgData?.let { fg ->
            if (nextFgData.tag == fg.tag) {
                return
            }
            fgManager.findFragmentByTag(fg?.tag)?.let {
                // This screen is removed rather than hidden, so it is rebuilt next time. Its entry
                // is dropped from the list, and the add branch appends a fresh entry for it later.
                if (fg.tag == NewAnalyzeMainFg.javaClass.name) {
                    transaction.remove(it)
                    fgDataList.removeAt(fgDataList.size - 1)
                } else {
                    transaction.hide(it)
                }
            }
        }
        //判定是否已经加入过回退栈
        if (fgManager.findFragmentByTag(nextFgData.tag) != null) {
            // This is a swap, not a rotation. With [A, B, C] and A chosen, positions 0 and 2 swap
            // to give [C, B, A], so A becomes the top and B keeps its place.
            for (i in 0 until fgDataList.size) {
                if (fgDataList[i].tag == nextFgData.tag) {
                    transaction.show(getFragmentByFgData(nextFgData))
                    if (fgDataList.size > 1) {
                        Collections.swap(fgDataList, i, fgDataList.size - 1)
                    }
                    break
                }
            }
        } else {
            transaction.add(R.id.framelayout_content, getFragmentByFgData(nextFgData), nextFgData.tag)
            fgDataList.add(nextFgData)//加入回退栈
        }
        // commitNow applies the changes at once, so the tag lookups in the next navigate see this
        // transaction's adds and removals.
        transaction.commitNow()
    }
}
