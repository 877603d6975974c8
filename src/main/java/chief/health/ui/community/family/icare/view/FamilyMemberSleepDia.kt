/*
 * Shows one family member's sleep detail for a single day in a full-screen dialog. Builder-style
 * setters write memberId, timeInMillis, currentValue and isShowChart into the argument Bundle
 * before the dialog is shown. On view creation it reads those arguments, runs the view model's
 * sleep queries on an io thread, and draws the results on the main thread. Both subscriptions are
 * added to onCreateCompositeDisposable. When isShowChart is true, it also loads a multi-day bar
 * chart, and tapping a bar opens a nested copy of this dialog for that day with the chart turned
 * off.
 */
package chief.health.ui.community.family.icare.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.databinding.DiaFamilyMemberSleepDetailBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.community.family.icare.viewmodel.FamilyMemberViewModel
import chief.health.ui.community.family.main.data.FamilyData3000Rp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

class FamilyMemberSleepDia(override var TAG: String = javaClass.name):BaseFullDia(){
    companion object{
        /**
         * Sets an empty Bundle so the setters' requireArguments() calls succeed; call the setters
         * after this and before show.
         */
        fun newInstance():FamilyMemberSleepDia {
            val dia = FamilyMemberSleepDia()
            dia.arguments = Bundle()
            return dia
        }
    }
    private lateinit var binding:DiaFamilyMemberSleepDetailBinding
    private val familyMemberViewModel:FamilyMemberViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DiaFamilyMemberSleepDetailBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.back.setOnClickListener {
            dismiss()
        }
        binding.nav.pageTitle.setText("睡眠時間")
        // memberId must have been set, or the !! throws here; timeInMillis falls back to the
        // current time when absent.
        val topAreaDisposable =
            familyMemberViewModel.getSleepTopArea(
                requireArguments().getString("memberId")!!,
                requireArguments().getLong("timeInMillis",System.currentTimeMillis())
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val density = Common.getDensity(requireContext())
                    binding.circleratio.setAngle(0.0f, 360.0f)
                    binding.circleratio.setBgLineStrokeWidth(density * 25, Color.rgb(232, 246, 247))
                    // Only the first returned entry feeds both the ring chart and the level
                    // section.
                    val data = it[0]
                    // The total comes from the caller's currentValue, not from the fetched data,
                    // and is empty when none was set.
                    val displayText = requireArguments().getString("currentValue","")
                    binding.totalSleepTime.setText(displayText)
                    binding.circleratio.setDatas(data.circleData)
                    binding.circleratio.invalidate()
                    binding.section1Sleeplevel.setDatas(data.levelSectionData)
                    binding.section1Sleeplevel.invalidate()
                }, {
                    it?.printStackTrace()
                })
        topAreaDisposable.addTo(onCreateCompositeDisposable)

        if(requireArguments().getBoolean("isShowChart")){
            binding.textviewDate.visibility = View.GONE
            binding.viewLineDate.visibility = View.GONE
            binding.barRatioView.setOnClick {
                // The tap delivers the bar's entries; for example, seconds of 3600 and 1800 sum to
                // 5400 for the display text, and the first entry's yyyy-MM-dd date becomes the
                // nested dialog's day.
                val time = it.sumOf{data->data.seconds}
                newInstance().setMemberId(requireArguments().getString("memberId")!!)
                    .setIsShowChart(false)
                    .setCurrentValue(FamilyData3000Rp.secondsToDisplayText(time))
                    .setTimeInMillis(DateTimeManager.stringToMillis(it[0].date!!, "yyyy-MM-dd"))
                    .show(childFragmentManager)
            }
            // The result is a pair: first goes to the bar chart, second to the second level
            // section.
            val multiDaySleepDisposable = familyMemberViewModel.getMutilDaySleep(
                requireContext(),
                requireArguments().getString("memberId")!!,
                requireArguments().getLong("timeInMillis",System.currentTimeMillis())
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    binding.barRatioView.setDatas(it.first)
                    binding.barRatioView.invalidate()

                    binding.section2Sleeplevel.setDatas(it.second)
                    binding.section2Sleeplevel.invalidate()
                },{
                    it.printStackTrace()
                })
            multiDaySleepDisposable.addTo(onCreateCompositeDisposable)
        }else{
            // Single-day mode labels the selected day as yyyy/MM/dd and hides the whole second
            // section.
            binding.textviewDate.setText(
                DateTimeManager.getTimeString(requireArguments().getLong("timeInMillis",System.currentTimeMillis()),
                    "yyyy/MM/dd")
            )
            binding.constaintlayoutSection2.visibility = View.GONE
        }
        // This runs after either branch, so section2Sleeplevel stays hidden in both modes.
        binding.section2Sleeplevel.visibility = View.GONE
    }

    /**
     * Each setter returns this for chaining and stores its value in the arguments, which the
     * fragment framework keeps across recreation.
     */
    fun setTimeInMillis(timeInMillis:Long):FamilyMemberSleepDia{
        requireArguments().putLong("timeInMillis",timeInMillis)
        return this
    }

    fun setIsShowChart(isShowChart:Boolean):FamilyMemberSleepDia{
        requireArguments().putBoolean("isShowChart",isShowChart)
        return this
    }

    fun setMemberId(memberId:String):FamilyMemberSleepDia{
        requireArguments().putString("memberId",memberId)
        return this
    }

    fun setCurrentValue(currentValue:String?):FamilyMemberSleepDia{
        requireArguments().putString("currentValue",currentValue)
        return this
    }
}
