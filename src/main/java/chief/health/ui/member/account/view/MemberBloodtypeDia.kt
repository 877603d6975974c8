/*
 * Lets the member pick a blood type in a full-screen dialog and save it. The stored member record
 * is loaded once into tmpInfoData, and the picker's listener overwrites its bloodType in place as
 * the selection changes. Save sends that record through memberViewModel with a loading dialog,
 * then publishes it to the activity-wide mainViewModel and closes. Back closes without saving.
 */
package chief.health.ui.member.account.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import chief.health.R
import chief.health.databinding.DiaMemberBloodtypeBinding
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.dashboard.viewmodel.MainViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MemberBloodtypeDia(override var TAG: String = javaClass.name) :
    BaseFullDia(), View.OnClickListener {
    companion object {
        fun newInstance(): MemberBloodtypeDia {
            return MemberBloodtypeDia()
        }
    }

    private lateinit var binding: DiaMemberBloodtypeBinding
    private val memberViewModel: MemberViewModel by viewModel()
    /**
     * Scoped to the host activity, so other screens observing memberInfoLiveData receive the saved
     * record.
     */
    private val mainViewModel: MainViewModel by activityViewModel()
    private lateinit var tmpInfoData: MemberRp
    /**
     * Picker indexes map straight into this list, so its order must match what is passed to
     * setDatas.
     */
    var bloods: MutableList<String> = mutableListOf()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DiaMemberBloodtypeBinding.inflate(inflater, null, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = requireContext().getString(R.string.member_bloodType)

        binding.nav.back.setOnClickListener(this)
        binding.save.setOnClickListener(this)

        // The !! throws if no member data is stored, so this dialog assumes a member record
        // already exists.
        tmpInfoData = preferManager.getMemberData()!!
        bloods.add("A")
        bloods.add("B")
        bloods.add("O")
        bloods.add("AB")
        binding.blood.setDatas(bloods)
        binding.blood.setSubTxt(getString(R.string.type))
        // Preselects the stored value, e.g. "AB" selects index 3.
        binding.blood.setSelectPositionByValue(tmpInfoData.bloodType)
        binding.blood.setLister{index ->
            tmpInfoData.bloodType = bloods[index]
        }
        binding.blood.setVisibleCount(5)
    }

    override fun themeSet() {
        super.themeSet()
        view?.let {
            val save=it.findViewById<Button>(R.id.save)
            // Theme codes other than "0" and "1" leave the button's layout background unchanged.
            when (preferManager.getThemeCode()){
                "0"->{
                    save.setBackgroundResource(R.drawable.btn_main)
                }
                "1"->{
                    save.setBackgroundResource(R.drawable.btn_main_w)
                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                dismiss()
            }
            R.id.save -> {
                // Work runs on the io scheduler and results return on the main thread, where
                // LoadingDia and dismiss must run.
                memberViewModel.saveMemberInfo(tmpInfoData).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
                        LoadingDia.showLoading(childFragmentManager)
                    }.subscribeBy(onError = {
                        LoadingDia.hideLoading(childFragmentManager)
                    }, onSuccess = {
                        LoadingDia.hideLoading(childFragmentManager)
                        mainViewModel.memberInfoLiveData.postValue(tmpInfoData)
                        dismiss()
                    }).addTo(onCreateCompositeDisposable)
            }
        }
    }
}
