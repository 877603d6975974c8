/*
 * A settings screen with two rows, sleep and theme, each opening its own dialog. The fragment is
 * the click listener for both rows and onClick dispatches by view id. Both dialogs are shown in
 * the child fragment manager, so they belong to this fragment rather than to the activity.
 * newInstance attaches an empty arguments bundle.
 */
package chief.health.ui.member.account.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.R
import chief.health.databinding.FgMemberProfileSettingBinding
import chief.health.ui.base.BaseFragment

class MemberProfileSettingFg (override var TAG: String = MemberProfileSettingFg.javaClass.name): BaseFragment(), View.OnClickListener {

    private lateinit var binding: FgMemberProfileSettingBinding
    companion object {
        fun newInstance(): MemberProfileSettingFg {
            val args = Bundle()
            val memberProfileFg =
                MemberProfileSettingFg()
            memberProfileFg.arguments = args
            return memberProfileFg
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent and not attached; the returned root is attached
        // by the fragment framework.
        binding = FgMemberProfileSettingBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.sleepItem.setOnClickListener(this)
        binding.theme.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.sleepItem -> {
                val dia = MemberSleepDia.newInstance()
                dia.show(childFragmentManager)
            }
            R.id.theme -> {
                val dia =
                    MemberSchemeDia.newInstance()
                dia.show(childFragmentManager)
            }
        }
    }
}
