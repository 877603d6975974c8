/*
 * A full-screen dialog that lets the member choose one of three eating habits, shows that choice,
 * and saves it. onViewCreated loads the artwork and styles the milk caption. It then reads the
 * stored "eating_habits" value and replays a click on the matching caption, so onClick draws the
 * starting selection. onClick handles every option and the back and save buttons, and tmpFoodType
 * carries the current choice between clicks. Saving sends the choice through memberViewModel on an
 * io thread, then on success posts the member data to the activity-scoped MainViewModel and
 * dismisses.
 */
package chief.health.ui.member.account.view

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import chief.health.R
import chief.health.databinding.DiaMemberFoodtypeBinding
import chief.health.ui.auth.data.MemberRp
import chief.health.ui.auth.viewmodel.MemberViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.viewmodel.MainViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

// The default tag resolves to the companion object's class name
class MemberFoodTypeDia(_TAG: String = javaClass.name) :
    BaseFullDia(), View.OnClickListener {
    override var TAG: String = _TAG

    lateinit var binding: DiaMemberFoodtypeBinding

    /**
     * Activity-scoped, so the member info posted after a save reaches other screens of the same
     * activity, while memberViewModel is scoped to this dialog alone.
     */
    val mainViewModel by activityViewModel<MainViewModel>()

    val memberViewModel by viewModel<MemberViewModel>()

    /**
     * Starts as the chicken code, so a member with no stored "eating_habits" value sees chicken
     * selected and saves chicken unless they pick another option.
     */
    private var tmpFoodType = FOODTYPE_CHICKEN

    companion object {
        fun newInstance(): MemberFoodTypeDia {
            return MemberFoodTypeDia()
        }

        /**
         * These string codes are both read from and written to the "eating_habits" preference. A
         * stored value other than these three matches no branch in onViewCreated, so nothing is
         * highlighted while tmpFoodType keeps that value.
         */
        const val FOODTYPE_CHICKEN = "1"
        const val FOODTYPE_MILK = "2"
        const val FOODTYPE_SALAD = "3"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaMemberFoodtypeBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nav.pageTitle.text = requireContext().getString(R.string.record_foodType)
        binding.nav.back.setOnClickListener(this)
        binding.save.setOnClickListener(this)

        // Chicken
        binding.chicken.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.food_chicken))
        // Milk
        binding.milk.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.food_milk))
        // Salad
        binding.salad.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.food_salad))

        // All three markers use the same circle image, and onClick shows only the marker of the
        // chosen option.
        binding.chickenCircle.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.btn_circle))
        binding.milkCircle.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.btn_circle))
        binding.saladCircle.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.btn_circle))

        // Each option's image and its caption both go to onClick, where they share one branch, so
        // tapping either selects the same option.
        binding.chicken.setOnClickListener(this)
        binding.milk.setOnClickListener(this)
        binding.salad.setOnClickListener(this)
        binding.chickenTxt.setOnClickListener(this)
        binding.milkTxt.setOnClickListener(this)
        binding.saladTxt.setOnClickListener(this)

        // The milk caption is built as two lines, and only the second line gets the spans. For
        // example, if the first part with its newline is 5 characters and the second is 4, both
        // spans cover offsets 5 to 9.
        var milkTitle =  "${getString(R.string.regB_milk)}\n"
        var milkNote =getString(R.string.regB_milk2)
        var spstr = SpannableString("${milkTitle}${milkNote}")
        var spcolor = ForegroundColorSpan(Color.parseColor("#777777"))
        spstr.setSpan(spcolor, milkTitle.length, milkTitle.length+milkNote.length,0)
        var spsize = RelativeSizeSpan(.8f)
        spstr.setSpan(spsize, milkTitle.length, milkTitle.length+milkNote.length,0)
        binding.milkTxt.text = spstr

        // The !! throws if no member data is cached, so this screen requires a stored member
        // before it opens.
        var member: MemberRp =
            preferManager.getMemberData()!!

        member.getPreferenceItem("eating_habits")?.let {
            tmpFoodType = it
        }

        // performClick runs onClick at once, reusing its selection code. This only works because
        // the caption listeners were set above.
        when(tmpFoodType) {
            FOODTYPE_CHICKEN -> { binding.chickenTxt.performClick() }
            FOODTYPE_MILK -> { binding.milkTxt.performClick() }
            FOODTYPE_SALAD -> { binding.saladTxt.performClick() }
        }
    }

    /**
     * Picks the save button background from the theme code. Codes other than "0" and "1" leave the
     * background unchanged, and nothing happens when the view does not exist yet.
     */
    override fun themeSet() {
        super.themeSet()

        view?.let {
            val btn: Button = it.findViewById(R.id.save)

            when (preferManager.getThemeCode()) {
                "0" -> btn.setBackgroundResource(R.drawable.btn_main)
                "1" -> btn.setBackgroundResource(R.drawable.btn_main_w)
            }

        }
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.back -> {
                dismiss()
            }
            R.id.save -> {
                // The loading dialog is hidden in both the error and success callbacks, so every
                // path out of the request closes it.
                LoadingDia.showLoading(childFragmentManager)

                var member: MemberRp =
                    preferManager.getMemberData()!!

                // The choice is recorded on the member object before the request is sent, so this
                // step happens whether or not the save succeeds.
                member.addPreferenceData("eating_habits",tmpFoodType)


                var observ = memberViewModel.saveFoodType(tmpFoodType)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())

                var dia = this
                // On error, the throwable's message is shown in a MsgDia and the dialog stays
                // open. On success, member data is read fresh from preferences and sent with
                // postValue. The subscription is added to onCreateCompositeDisposable.
                observ.subscribeBy(
                    onError = {
                        LoadingDia.hideLoading(dia.childFragmentManager)

                        MsgDia.newInstance().setContent(it.message)
                            .show(dia.childFragmentManager)
                    },
                    onSuccess = {
                        LoadingDia.hideLoading(dia.childFragmentManager)
                        dia.mainViewModel.memberInfoLiveData.postValue(dia.preferManager.getMemberData()!!)
                        dia.dismiss()
                    }
                ).addTo(onCreateCompositeDisposable)

            }
            // Each of the three branches sets tmpFoodType and leaves exactly one image selected,
            // one circle visible and one caption selected. Any change to one branch must be made
            // in the other two as well.
            R.id.chicken, R.id.chicken_txt -> {
                tmpFoodType = FOODTYPE_CHICKEN
                binding.chicken.isSelected = true
                binding.milk.isSelected = false
                binding.salad.isSelected = false
                binding.chickenCircle.visibility = View.VISIBLE
                binding.milkCircle.visibility = View.INVISIBLE
                binding.saladCircle.visibility = View.INVISIBLE
                binding.chickenTxt.isSelected = true
                binding.milkTxt.isSelected = false
                binding.saladTxt.isSelected = false
            }
            R.id.milk, R.id.milk_txt -> {
                tmpFoodType = FOODTYPE_MILK
                binding.chicken.isSelected = false
                binding.milk.isSelected = true
                binding.salad.isSelected = false
                binding.chickenCircle.visibility = View.INVISIBLE
                binding.milkCircle.visibility = View.VISIBLE
                binding.saladCircle.visibility = View.INVISIBLE
                binding.chickenTxt.isSelected = false
                binding.milkTxt.isSelected = true
                binding.saladTxt.isSelected = false
            }
            R.id.salad, R.id.salad_txt -> {
                tmpFoodType = FOODTYPE_SALAD
                binding.chicken.isSelected = false
                binding.milk.isSelected = false
                binding.salad.isSelected = true
                binding.chickenCircle.visibility = View.INVISIBLE
                binding.milkCircle.visibility = View.INVISIBLE
                binding.saladCircle.visibility = View.VISIBLE
                binding.chickenTxt.isSelected = false
                binding.milkTxt.isSelected = false
                binding.saladTxt.isSelected = true
            }
        }
    }


}
