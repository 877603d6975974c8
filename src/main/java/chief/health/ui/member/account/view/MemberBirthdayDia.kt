/*
 * A full-screen dialog for viewing and changing the stored member's birthday. When it opens, it
 * splits the saved birthday into the year, month and day text views. Tapping the birthday row
 * opens a date picker, and the picked date overwrites those views. Save joins the views back into
 * one dash-separated string and sends the updated member through MemberViewModel. On success it
 * posts the member to the activity-shared MainViewModel and dismisses. The save button's
 * background follows the stored theme code.
 */
package chief.health.ui.member.account.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import chief.health.R
import chief.health.databinding.DiaMemberBirthdayBinding
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.simpledatepick.view.SimpleDatePickerDia
import chief.health.ui.dashboard.viewmodel.MainViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MemberBirthdayDia(override var TAG: String = this::class.java.name) : BaseFullDia(), View.OnClickListener {
    private val memberViewModel by viewModel<MemberViewModel>()
    private var saveDisposable: Disposable? = null
    /**
     * Scoped to the host activity, so the member posted here reaches that activity's other
     * observers of memberInfoLiveData.
     */
    private val mainViewModel by activityViewModel<MainViewModel>()

    private lateinit var binding:DiaMemberBirthdayBinding

    companion object {
        fun newInstance(): MemberBirthdayDia {
            return MemberBirthdayDia()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding=DiaMemberBirthdayBinding.inflate(inflater,null,false);
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text=requireContext().getString(R.string.member_birthday)

        binding.nav.back.setOnClickListener(this)
        binding.save.setOnClickListener(this)
        binding.birthdayLayout.setOnClickListener(this)

        // The `!!` throws if no member data is stored, so this screen requires a saved member.
        val memberData=preferManager.getMemberData()!!
        // Stored birthday is "yyyy-mm-dd"
        val list=memberData.birthday.split("-")
        // For example, "1990-05-12" fills year 1990, month 05 and day 12. Any other shape, such as
        // an empty string, leaves the layout's default texts.
        if(list.size==3) {
            binding.year.text=list[0]
            binding.month.text=list[1]
            binding.day.text=list[2]

        }

    }

    override fun onDestroyView() {
        saveDisposable?.dispose()
        super.onDestroyView()
    }

    override fun themeSet() {
        super.themeSet()
        view?.apply {
            val save=findViewById<Button>(R.id.save)
            // Only codes "0" and "1" change the background; any other code keeps the layout's own.
            when(preferManager.getThemeCode()){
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
            R.id.birthdayLayout -> {
                val memberData=preferManager.getMemberData()!!
                // The picker is seeded with the stored birthday, and its callback only updates the
                // views. Nothing is persisted until save.
                val dia= SimpleDatePickerDia.newInstance().setDate(memberData.birthday).setOnPick { yyyy, mm, dd ->
                    binding.year.text=yyyy
                    binding.month.text=mm
                    binding.day.text=dd
                }
                dia.show(childFragmentManager)
            }
            R.id.save -> {
                val memberData=preferManager.getMemberData()!!

                // Year 1990, month 05 and day 12 give "1990-05-12", the same shape the load path
                // splits.
                memberData.birthday="${binding.year.text}-${binding.month.text}-${binding.day.text}"

                // The request runs on the IO scheduler and its result comes back on the main
                // thread. The loading dialog opens on subscription, from this click handler, and
                // closes when the request succeeds or fails.
                saveDisposable = memberViewModel.saveMemberInfo(memberData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
                    .subscribeBy(onError = {
                        LoadingDia.hideLoading(childFragmentManager)
                    }) { result ->
                        LoadingDia.hideLoading(childFragmentManager)

                        // postValue hands the updated member to the shared LiveData before this
                        // dialog closes.
                        mainViewModel.memberInfoLiveData.postValue(memberData)

                        dismiss()

                    }
            }
        }
    }
}
