/*
 * Hosts a family screen whose content frame swaps between two child fragments according to a tab
 * strip, plus a button that opens a FamilyDia dialog as a child. On view creation, the stored
 * member data decides which tabs exist and which child fills the frame first. Later tab selections
 * replace that child with a fresh instance, using one new transaction each time.
 */
package chief.health.ui.community.family.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import chief.health.databinding.FgFamilymainBinding
import chief.health.ui.base.BaseFragment
import chief.health.ui.community.family.carei.view.CareIFg
import chief.health.ui.community.family.icare.view.IcareFg
import chief.health.ui.dashboard.viewmodel.MainViewModel

import com.google.android.material.tabs.TabLayout

import org.koin.androidx.viewmodel.ext.android.activityViewModel

class FamilyMainFg constructor(override var TAG:String = javaClass.name) : BaseFragment() {
    companion object {
        fun newInstance(): FamilyMainFg {
            return FamilyMainFg()
        }
    }


    /**
     * Assigned in onCreateView, so it must not be read before that callback runs.
     */
    private lateinit var binding: FgFamilymainBinding

    private val mainViewModel: MainViewModel by activityViewModel()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FgFamilymainBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Used only for the single initial replace below. A committed transaction cannot be
        // reused, so the listener begins its own each time.
        var transaction = childFragmentManager.beginTransaction()
        binding.buttonUi.setOnClickListener {
            FamilyDia.newInstance().run {
                show(this@FamilyMainFg.childFragmentManager)
            }
        }

        binding.tabLayout.run {
            tabMode = TabLayout.MODE_FIXED
            // Member data must be non-null here, since !! throws otherwise. With the family flag
            // on, the strip gets both tabs and the frame starts on IcareFg. With it off, only the
            // second tab exists and the frame starts on CareIFg.
            if (preferManager.getMemberData()!!.isFamilyOn()) {
                addTab(binding.tabLayout.newTab().setText("我關心的"))
                transaction.replace(binding.framelayoutContent.id, IcareFg.newInstance())
                    .commitNow()
            } else {
                transaction.replace(
                    binding.framelayoutContent.id,
                    CareIFg.newInstance(),
                        CareIFg.javaClass.name
                )
                        .commitNow()
            }

            addTab(binding.tabLayout.newTab().setText("關心我的"))



            // Registered after the tabs are added, so adding them does not fire it. The first
            // content comes from the commit above.
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    transaction = childFragmentManager.beginTransaction()
                    // Chosen by tab text, so every tab other than the first label shows CareIFg.
                    when (tab.text) {
                        "我關心的" -> {

                            transaction
                                .replace(
                                    binding.framelayoutContent.id,
                                    IcareFg.newInstance(),
                                        IcareFg.javaClass.name
                                )
                                .commitNow()
                        }


                        else -> {
                            transaction
                                .replace(
                                    binding.framelayoutContent.id,
                                    CareIFg.newInstance(),
                                        CareIFg.javaClass.name
                                )
                                .commitNow()
                        }
                    }
                }

                // Reselecting a tab keeps the current child without rebuilding it.
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

            })
        }
    }


}
