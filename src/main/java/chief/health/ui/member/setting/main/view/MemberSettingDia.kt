/*
 * The settings menu of the member tab: rows open the notification switches, the record data
 * source priority and the record tab order.
 */
package chief.health.ui.member.setting.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.R
import chief.health.databinding.DiaMemberSettingBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.member.setting.notify.view.NotifySettingDia
import chief.health.ui.member.setting.recordpriority.view.RecordPriorityDia
import chief.health.ui.member.taborder.view.TabOrderDia

/**
 * A full-screen menu that routes its back button and its three rows through the single onClick
 * below by view id.
 */
class MemberSettingDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia(), View.OnClickListener {

    private lateinit var binding: DiaMemberSettingBinding

    /**
     * Takes no arguments, so the instance needs nothing set before show.
     */
    companion object {
        fun newInstance(): MemberSettingDia {
            return MemberSettingDia()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaMemberSettingBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = getString(R.string.member_setting)
        // The back button belongs to the nav header, and its id R.id.back is what onClick matches.
        binding.nav.back.setOnClickListener(this)
        binding.toNotify.setOnClickListener(this)
        binding.toRecordPriority.setOnClickListener(this)
        binding.toTabOrder.setOnClickListener(this)
    }

    /**
     * Only the four ids registered in onViewCreated are matched; any other view id falls through
     * and does nothing. Each row creates a new dialog and shows it in this dialog's child fragment
     * manager, so the opened screen sits on top of this menu and closes back to it.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> dismiss()
            R.id.toNotify -> NotifySettingDia.newInstance().show(childFragmentManager)
            R.id.toRecordPriority -> RecordPriorityDia.newInstance().show(childFragmentManager)
            R.id.toTabOrder -> TabOrderDia.newInstance().show(childFragmentManager)
        }
    }
}
