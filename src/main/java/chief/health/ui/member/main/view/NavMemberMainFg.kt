/*
 * Shows the member home screen as a two-column grid of labelled tiles drawn over a background
 * image. onViewCreated builds the tile list and gives it to MemberMainAdapter together with a
 * click handler. It then attaches a two-span GridLayoutManager and MemberIndexDecoration for the
 * top and bottom spacing. The click handler switches on each tile's Chinese label. Most tiles open
 * a dialog on the child fragment manager, one switches the active navigation tab through the
 * activity-shared MainViewModel, and one opens a browser URL once a key has been obtained.
 */
package chief.health.ui.member.main.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import chief.health.BaseApplication
import chief.health.R
import chief.health.databinding.FgNavMembermainBinding
import chief.health.manager.KeystoreUtil
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.Common
import chief.health.ui.common.view.GetKeyDia
import chief.health.ui.dashboard.viewmodel.MainViewModel
import chief.health.ui.member.account.view.MemberMainDia
import chief.health.ui.member.healthauthdata.view.HealthAuthDia
import chief.health.ui.member.healthauthdata.view.PatientListDia
import chief.health.ui.member.main.adapter.MemberMainAdapter
import chief.health.ui.member.main.data.MemberIndexItem
import chief.health.ui.member.main.decoration.MemberIndexDecoration
import chief.health.ui.member.more.view.MemberMoreDia
import chief.health.ui.member.passbook.view.PassBookmainDia
import chief.health.ui.member.setting.main.view.MemberSettingDia
import chief.health.ui.member.trade.view.TradeListDia
import chief.health.ui.member.upgrade.view.UpgradeDia
import chief.health.ui.rapid.view.RapidReportListDia

import org.koin.androidx.viewmodel.ext.android.activityViewModel

/**
 * TAG defaults to the runtime class name, so a subclass reports its own name.
 */
class NavMemberMainFg(
    override var TAG: String = this::class.java.name
) : BaseFragment() {

    private lateinit var memberMainAdapter: MemberMainAdapter

    /**
     * Koin scopes this to the hosting activity, so a navigation id set here reaches anything else
     * in that activity that uses the same MainViewModel.
     */
    private val mainViewModel by activityViewModel<MainViewModel>()

    private var idNum: String? = null

    companion object {
        /**
         * Takes no arguments and puts nothing into a Bundle.
         */
        fun newInstance(): NavMemberMainFg {
            val dia = NavMemberMainFg()
            return dia
        }
    }

    private lateinit var binding: FgNavMembermainBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated with no parent and attachToRoot false; the fragment framework attaches the
        // returned root to the container itself.
        binding = FgNavMembermainBinding.inflate(inflater, null, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.whole.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.blue_bgx))
        // List order is display order. With two spans, the ten entries fill five rows left then
        // right, so the decoration treats positions 0–1 as the top row and 8–9 as the bottom row.
        val mData = ArrayList<MemberIndexItem>()
        mData.add(MemberIndexItem("會員", "Member", R.drawable.member_bg))
        mData.add(MemberIndexItem("設定", "Setting", R.drawable.member_setting_bg))
        mData.add(MemberIndexItem("商城", "Market", R.drawable.market_bg))
        mData.add(MemberIndexItem("社群", "MSocial", R.drawable.social_bg))
        mData.add(MemberIndexItem("升級", "Upgrade", R.drawable.upgrade_bg))
        mData.add(MemberIndexItem("成就", "Achievement", R.drawable.achiefment_bg))
        mData.add(MemberIndexItem("分析報告", "Rapid report", R.drawable.report_bg))
        mData.add(MemberIndexItem("健康存摺", "My Health Bank", R.drawable.member_index_mhb_bg))
        mData.add(MemberIndexItem("交易紀錄", "Records", R.drawable.member_trade))
        mData.add(MemberIndexItem("更多", "More", R.drawable.more_bg))
        val adapter = MemberMainAdapter(requireContext())
        adapter.setData(mData).setOnClick {
            // Dispatch compares textZh against string literals. If a label above changes, the
            // matching branch must change with it, or that tile silently does nothing.
            when (it.textZh) {
                "會員" -> {
                    MemberMainDia.newInstance().show(childFragmentManager)
                }

                "設定" -> {
                    MemberSettingDia.newInstance().show(childFragmentManager)
                }

                "商城" -> {
                    MallWebViewDia.newInstance().show(childFragmentManager)
                }

                "社群" -> {
                    // Unlike the other tiles, this opens no dialog; it asks the activity to switch
                    // to the social navigation tab.
                    mainViewModel.setCurrenNavId(R.id.navigation_social)
                }

                "交易紀錄" -> {
                    TradeListDia.newInstance().show(childFragmentManager)
                }

                "升級" -> {
                    UpgradeDia.newInstance().show(childFragmentManager)
                }

                "成就" -> {
                    // GetKeyDia supplies a key and IV, and only on success is the member's chiefId
                    // encrypted with them. The result is URL-encoded as the cid query parameter
                    // and opened with an ACTION_VIEW intent. The developer server condition
                    // appends a port to the hostname, and memberData!! throws if no member data is
                    // stored.
                    GetKeyDia.newInstance().setOnSuccess { key, iv ->
                        startActivity(
                            Intent(Intent.ACTION_VIEW).setData(
                                Uri.parse(
                                    BaseApplication.getChiefHostname()
                                            + (if (BaseApplication.condition == BaseApplication.ServerCondition.developer) ":8112" else "")
                                            + "/appsocial/leaderboard?cid=" + Common.urlEncode(
                                        KeystoreUtil.encryptByKeyIv(preferManager.memberData!!.chiefId, key, iv)
                                    )
                                )
                            )
                        );
                    }.show(childFragmentManager)
                }

                "分析報告" -> {
                    RapidReportListDia.newInstance().show(childFragmentManager)
                }

                "更多" -> {
                    MemberMoreDia.newInstance().show(childFragmentManager)
                }

                "健康存摺" -> {
                    PassBookmainDia.newInstance().show(childFragmentManager)
                }

                "健康檢查紀錄" -> {
                    if (idNum == null) {
                        HealthAuthDia.newInstance().setOnAuthSuccess { idNum ->
                            this@NavMemberMainFg.idNum = idNum
                            PatientListDia.newInstance().setIdNum(this@NavMemberMainFg.idNum!!).show(childFragmentManager)
                        }
                            .show(childFragmentManager)

                    } else {
                        PatientListDia.newInstance().setIdNum(idNum!!).setOnTokenError {
                            HealthAuthDia.newInstance().setOnAuthSuccess { idNum ->
                                this@NavMemberMainFg.idNum = idNum
                                PatientListDia.newInstance().setIdNum(this@NavMemberMainFg.idNum!!).show(childFragmentManager)
                            }
                                .show(childFragmentManager)
                        }.show(childFragmentManager)
                    }

                }
            }
        }
        binding.recyclerView.adapter = adapter
        memberMainAdapter = adapter
        // Two spans match the two-column assumptions in MemberIndexDecoration, whose cast depends
        // on GridLayoutManager extending LinearLayoutManager.
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)
        // Each onViewCreated works on a freshly inflated RecyclerView, so the decoration is not
        // added twice to the same view.
        binding.recyclerView.addItemDecoration(MemberIndexDecoration(requireContext()))

    }

}
