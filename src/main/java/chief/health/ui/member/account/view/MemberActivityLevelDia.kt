/*
 * A full-screen dialog lets the member pick one of four activity levels, shows a hint for the
 * chosen level and saves it. When the view is created, it reads the stored level from
 * preferManager.memberData and replays a click on the matching button. That way the same onClick
 * branch sets the selection, activityLevel and the hint. Saving shows a loading dialog and runs
 * memberViewModel.saveActivityLevel on the io scheduler. On success it pushes the member data to
 * the activity-scoped MainViewModel and dismisses; on error it shows the message.
 */
package chief.health.ui.member.account.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import chief.health.R
import chief.health.databinding.DiaMemberActivitylevelBinding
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

/**
 * TAG defaults to the companion object's class name, which ends in "$Companion", not the dialog's
 * own class name.
 */
class MemberActivityLevelDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia(), View.OnClickListener {

    /**
     * Scoped to the host activity, so whoever observes memberInfoLiveData there sees the update
     * posted after a save; memberViewModel belongs to this dialog alone.
     */
    val mainViewModel: MainViewModel by activityViewModel()
    val memberViewModel : MemberViewModel by viewModel()
    lateinit var binding: DiaMemberActivitylevelBinding
    /**
     * Holds one of the LEVEL string codes and is what gets saved; it stays LEVEL0 when no stored
     * value exists.
     */
    var activityLevel = LEVEL0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent and not attached, because the fragment adds the returned root
        // itself.
        binding = DiaMemberActivitylevelBinding.inflate(inflater,null,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = requireContext().getString(R.string.regB_activityLevel)
        binding.nav.back.setOnClickListener(this)
        binding.save.setOnClickListener(this)
        binding.level0.isSelected = true
        binding.level1.isSelected = false
        binding.level2.isSelected = false
        binding.level3.isSelected = false
        binding.level0.setOnClickListener(this)
        binding.level1.setOnClickListener(this)
        binding.level2.setOnClickListener(this)
        binding.level3.setOnClickListener(this)

        // Restore the saved level; performClick updates the selection and the hint
        preferManager.memberData!!.getPreferenceItem("activity_level")?.let {
            // A stored value outside "0".."3" matches no branch below. No click runs, so level0
            // stays selected, the hint is not set, and that raw value is what Save would send.
            activityLevel = it
        }
        // performClick goes through onClick, so restoring and tapping share one code path.
        when(activityLevel) {
            LEVEL0 -> binding.level0.performClick()
            LEVEL1 -> binding.level1.performClick()
            LEVEL2 -> binding.level2.performClick()
            LEVEL3 -> binding.level3.performClick()
        }
    }

    override fun themeSet() {
        super.themeSet()
        view?.run {
            findViewById<Button>(R.id.save).run {
                // Only theme codes "0" and "1" change the save button; any other code keeps the
                // layout's background.
                when(preferManager.themeCode){
                    "0" -> setBackgroundResource(R.drawable.btn_main)
                    "1" -> setBackgroundResource(R.drawable.btn_main_w)
                }
            }
        }
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.back -> {
                dismiss()
            }
            R.id.save -> {
                // Both callbacks below hide this loading dialog, so it never outlives the
                // request's outcome.
                LoadingDia.showLoading(childFragmentManager)
                // On success the stored memberData is posted as-is, so it must already hold the
                // new level. The subscription is tied to onCreateCompositeDisposable so it is
                // cleared with the dialog.
                memberViewModel.saveActivityLevel(activityLevel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy (
                        onError = {
                            LoadingDia.hideLoading(childFragmentManager)
                            val dia = MsgDia.newInstance().setContent(it.message)
                            dia.show(childFragmentManager)
                        },
                        onSuccess = {
                            LoadingDia.hideLoading(childFragmentManager)
                            mainViewModel.memberInfoLiveData.postValue(preferManager.memberData!!)
                            dismiss()
                        }
                    ).addTo(onCreateCompositeDisposable)
            }
            // Each level branch deselects the other three, so exactly one button is selected and
            // matches activityLevel.
            R.id.level0 -> {
                binding.level0.isSelected = true
                binding.level1.isSelected = false
                binding.level2.isSelected = false
                binding.level3.isSelected = false
                activityLevel = LEVEL0
                binding.levelHint.text = getString(R.string.regB_activityLevelHint0)
            }
            R.id.level1 -> {
                binding.level0.isSelected = false
                binding.level1.isSelected = true
                binding.level2.isSelected = false
                binding.level3.isSelected = false
                activityLevel = LEVEL1
                binding.levelHint.text = getString(R.string.regB_activityLevelHint1)
            }

            R.id.level2 -> {
                binding.level0.isSelected = false
                binding.level1.isSelected = false
                binding.level2.isSelected = true
                binding.level3.isSelected = false
                activityLevel = LEVEL2
                binding.levelHint.text = getString(R.string.regB_activityLevelHint2)
            }

            R.id.level3 -> {
                binding.level0.isSelected = false
                binding.level1.isSelected = false
                binding.level2.isSelected = false
                binding.level3.isSelected = true
                activityLevel = LEVEL3
                binding.levelHint.text = getString(R.string.regB_activityLevelHint3)
            }
        }
    }

    companion object {
        fun newInstance() = MemberActivityLevelDia()
        /**
         * These codes are both the stored preference values and the values sent by
         * saveActivityLevel.
         */
        const val LEVEL0 = "0"
        const val LEVEL1 = "1"
        const val LEVEL2 = "2"
        const val LEVEL3 = "3"
    }
}
