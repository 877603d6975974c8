/*
 * Provides a full-screen dialog where a member changes their password. Tapping save checks the
 * original, new and confirmation fields in a fixed order and shows a message for the first failing
 * check. Once every check passes, the two passwords go to the view model's chgPwd call on an IO
 * thread, and the result comes back on the main thread. A loading dialog covers the request, and
 * the resulting message dismisses this dialog when confirmed. themeSet chooses the save button's
 * background from the stored theme code.
 */
package chief.health.ui.member.account.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import chief.health.R
import chief.health.databinding.DiaMemberChangePwdBinding
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * TAG defaults to the runtime class name unless a value is passed in.
 */
class MemberChangePwdDia(override var TAG: String = this::class.java.name)
    : BaseFullDia(),
    View.OnClickListener {

    /**
     * Resolved through Koin on first access and scoped to this fragment.
     */
    private val memberViewModel by viewModel<MemberViewModel>()

    private lateinit var binding: DiaMemberChangePwdBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout is inflated without a parent, so the root does not get layout params from a
        // container. Because binding is lateinit, this must run before onViewCreated or onClick
        // touch it.
        binding = DiaMemberChangePwdBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nav.pageTitle.text = requireContext().getString(R.string.member_changepwd)
        binding.nav.back.setOnClickListener(this)
        binding.save.setOnClickListener(this)

        // Shows a valid/invalid icon depending on whether the new password is 6 to 12 characters long
        binding.newPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            // The bounds are inclusive, so 5 characters shows the error icon, 6 or 12 show the OK
            // icon, and 13 shows the error icon again. This only gives visual feedback and does
            // not block saving.
            override fun afterTextChanged(s: Editable) {
                if (s.length >= 6 && s.length <= 12) {
                    binding.iconOk.visibility = View.VISIBLE
                    binding.iconError.visibility = View.GONE
                } else {
                    binding.iconOk.visibility = View.GONE
                    binding.iconError.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Only theme codes "0" and "1" change the save button. Any other code keeps the layout's
     * background. If the view does not exist yet, nothing happens.
     */
    override fun themeSet() {
        super.themeSet()

        view?.let { rootView ->
            val btn = rootView.findViewById<Button>(R.id.save)
            when (preferManager.getThemeCode()) {
                "0" -> btn.setBackgroundResource(R.drawable.btn_main)
                "1" -> btn.setBackgroundResource(R.drawable.btn_main_w)
            }
        }
    }

    /**
     * Back only dismisses the dialog. Save runs the checks below and does nothing else until they
     * all pass.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                dismiss()
            }
            R.id.save -> {
                // The checks run in order: empty fields, then length, then match. For example,
                // filled fields with a 5-character original password fail at the length check with
                // register_pwdError, before the match is tested.
                if (binding.oriPwd.text.isEmpty()) {
                    MsgDia.newInstance()
                        .setContent(getString(R.string.member_inputOriPwd))
                        .show(childFragmentManager)
                } else if (binding.newPwd.text.isEmpty()) {
                    MsgDia.newInstance()
                        .setContent(getString(R.string.member_inputNewPwd))
                        .show(childFragmentManager)
                } else if (binding.newPwdConfirm.text.isEmpty()) {
                    MsgDia.newInstance()
                        .setContent(getString(R.string.member_inputNewPwdConfirm))
                        .show(childFragmentManager)
                } else if (
                    binding.oriPwd.text.length < 6 || binding.newPwd.text.length < 6 || binding.newPwdConfirm.text.length < 6 ||
                    binding.oriPwd.text.length > 12 || binding.newPwd.text.length > 12 || binding.newPwdConfirm.text.length > 12 ) {
                    MsgDia.newInstance()
                        .setContent(getString(R.string.register_pwdError))
                        .show(childFragmentManager)
                } else if (binding.newPwd.text.toString() != binding.newPwdConfirm.text.toString()) {
                    // The new password and its confirmation are compared as exact strings, so case
                    // and spaces count.
                    MsgDia.newInstance()
                        .setContent(getString(R.string.member_newPwdNeedSame))
                        .show(childFragmentManager)
                } else {
                    // doOnSubscribe shows the loading dialog on the thread that subscribes, here
                    // the click's main thread. doFinally hides it after either success or error.
                    // Because of observeOn, the result messages are shown on the main thread, and
                    // either outcome closes this dialog once its message is confirmed.
                    memberViewModel.chgPwd(binding.oriPwd.text.toString(), binding.newPwd.text.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                        .doFinally { LoadingDia.hideLoading(childFragmentManager) }
                        .subscribeBy(
                            onError = {
                                MsgDia.newInstance()
                                    .setContent(it.message)
                                    .setOnConfirm { dismiss() }
                                    .show(childFragmentManager)
                            },
                            onSuccess = { res ->
                                MsgDia.newInstance()
                                    .setContent("修改成功")
                                    .setOnConfirm { dismiss() }
                                    .show(childFragmentManager)
                            }
                        )
                }
            }
        }
    }

    companion object {
        /**
         * Creates the dialog with the default TAG.
         */
        fun newInstance() = MemberChangePwdDia()
    }
}
