/*
 * A full-screen dialog that edits the member's nickname. Callers build it with newInstance, chain
 * setType and optionally setOnSuccess, then show it. When its view is created it loads the stored
 * member record and fills the input. On save it checks the length and UTF-8 byte size, writes the
 * nickname into that record, and saves it through the member view model. On success it posts the
 * record to the activity-scoped main view model and dismisses. Only the NICKNAME type fills the
 * form or reacts to save.
 */
package chief.health.ui.member.account.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import chief.health.R
import chief.health.databinding.DiaMemberTexteditBinding
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.viewmodel.MainViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MemberTextEditDia(override var TAG: String = Companion.javaClass.name) :
    BaseFullDia(), View.OnClickListener {

    companion object {
        /**
         * These values go under the "type" argument key; only NICKNAME is acted on here.
         */
        const val NICKNAME = 0
        const val EMAIL = 1
        const val PHONE = 2

        /**
         * The empty Bundle is needed because setType calls requireArguments, which throws when no
         * arguments are set.
         */
        fun newInstance(): MemberTextEditDia {
            val args = Bundle()
            val fragment = MemberTextEditDia()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: DiaMemberTexteditBinding
    private var onSuccess: (() -> Unit)? = null

    private val memberViewModel: MemberViewModel by viewModel()
    /**
     * This view model is scoped to the activity, so the member info posted on save reaches other
     * screens of the same activity.
     */
    private val mainViewModel: MainViewModel by activityViewModel()
    /**
     * Set in onViewCreated and then mutated in onClick, so onClick depends on onViewCreated having
     * run first.
     */
    private lateinit var tmpMemberData: MemberRp

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaMemberTexteditBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nav.pageTitle.setText(requireContext().getString(R.string.member_nickname))
        binding.nav.back.setOnClickListener(this)
        binding.save.setOnClickListener(this)

        // The !! throws if no member data is stored.
        tmpMemberData = preferManager.memberData!!


        when {
            // getInt returns 0 for a missing key, so a dialog shown without setType still runs in
            // nickname mode.
            requireArguments().getInt("type") == NICKNAME -> {
                binding.bigTitle.text = resources.getString(R.string.member_editNickname)
                binding.input.setText(tmpMemberData.nickname)
                binding.input.hint = resources.getString(R.string.member_nicknameInputHint)
                binding.hint.text = resources.getString(R.string.member_nicknameHint)
            }
        }
    }

    override fun themeSet() {
        super.themeSet()

        view?.let {
            val button = it.findViewById<Button>(R.id.save)
            // Any theme code other than "0" or "1" keeps the button's background from the layout.
            when (preferManager.themeCode) {
                "0" -> button.setBackgroundResource(R.drawable.btn_main)
                "1" -> button.setBackgroundResource(R.drawable.btn_main_w)
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {

            R.id.back -> this.dismiss()

            R.id.save -> {
                if (requireArguments().getInt("type") == NICKNAME) {
                    // Together with the next check, this accepts only lengths from 2 to 15
                    // characters.
                    if (binding.input.text.isEmpty() || binding.input.text.length > 15) {
                        MsgDia.newInstance().setContent(getString(R.string.member_nicknameHint))
                            .show(childFragmentManager)
                        return
                    }

                    if (binding.input.text.length < 2) {
                        MsgDia.newInstance().setContent(getString(R.string.member_nicknameHint))
                            .show(childFragmentManager)
                        return
                    }

                    // Worked values for the check below: "abc" gives 3 bytes and is rejected, and
                    // "中ab" gives 5 bytes and passes. Any input of 4 or more characters always
                    // passes.
                    val isEnglish =
                        binding.input.text.toString().toByteArray(Charsets.UTF_8)

                    // Short nicknames are only accepted when they contain multi-byte characters
                    if (binding.input.text.length < 4 && isEnglish.size < 5) {
                        MsgDia.newInstance().setContent(getString(R.string.member_nicknameHint))
                            .show(childFragmentManager)
                        return
                    }

                    // The nickname is written before the request, so on error the in-memory record
                    // already holds the new value.
                    tmpMemberData.nickname = binding.input.text.toString()

                    // The work runs on the IO scheduler and results are handled on the main
                    // thread. doOnSubscribe runs on the clicking thread, which shows the loading
                    // dialog before the request.
                    memberViewModel.saveMemberInfo(tmpMemberData)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                        .subscribeBy(
                            onError = {
                                LoadingDia.hideLoading(childFragmentManager)
                                MsgDia.newInstance().setContent("${it.message}")
                                    .show(childFragmentManager)
                            }, onSuccess = {
                                LoadingDia.hideLoading(childFragmentManager)

                                mainViewModel.memberInfoLiveData.postValue(tmpMemberData)
                                onSuccess?.invoke()

                                dismiss()
                            }
                        ).addTo(onCreateCompositeDisposable)
                }
            }
        }
    }

    fun setOnSuccess(onSuccess: () -> Unit): MemberTextEditDia {
        this.onSuccess = onSuccess
        return this
    }

    /**
     * This writes into the arguments bundle, so call it after newInstance and before the view is
     * created. onClick re-reads the type on every click.
     */
    fun setType(type: Int): MemberTextEditDia {
        requireArguments().putInt("type", type)
        return this
    }
}
