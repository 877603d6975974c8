/*
 * Full-screen dialog that sends a typed invite code through SocialViewModel. Confirm submits the
 * text on the io scheduler and handles the result on the main thread, with a loading dialog shown
 * during the wait and a message dialog for the outcome. Cancel and back dismiss the dialog. The
 * subscription goes into onCreateCompositeDisposable from BaseFullDia.
 */
package chief.health.ui.community.invite.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import chief.health.R
import chief.health.databinding.DiaInviteinputBinding
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.community.social.viewmodel.SocialViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

// The default TAG resolves against the companion object's class.
class InviteInputDia(override var TAG: String = javaClass.name) : BaseFullDia(), View.OnClickListener {

    /**
     * Assigned in onCreateView, so onViewCreated and onClick may only run after it.
     */
    lateinit var binding: DiaInviteinputBinding
    private val socialViewModel by viewModel<SocialViewModel>()

    companion object {
        fun newInstance() = InviteInputDia().apply {
            arguments = Bundle()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with no parent and not attached; the fragment adds the returned root itself.
        binding = DiaInviteinputBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = getString(R.string.social_inviteCode)
        binding.nav.back.setOnClickListener(this)
        binding.confirm.setOnClickListener(this)
        binding.cancel.setOnClickListener(this)
    }

    /**
     * Only confirm, cancel and back have actions; any other id does nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.confirm -> {
                // The field text is sent untrimmed and unchecked, so an empty field still sends a
                // request.
                socialViewModel.requestSocialFriend(binding.input.text.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { LoadingDia.Companion.showLoading(childFragmentManager) }
                    .subscribe({
                        // Both branches hide the loading dialog first, since doOnSubscribe showed
                        // it and nothing else removes it.
                        LoadingDia.Companion.hideLoading(childFragmentManager)
                        MsgDia.newInstance().setContent("已送出邀請碼").show(childFragmentManager)
                    }, {
                        LoadingDia.Companion.hideLoading(childFragmentManager)
                        // A throwable with no message gives the text "null" through the string
                        // template.
                        MsgDia.newInstance().setContent("${it.message}").show(childFragmentManager)
                    })
                    .addTo(onCreateCompositeDisposable)
            }
            R.id.cancel, R.id.back -> {
                dismiss()
            }
        }
    }

}
