/*
 * Shows a member's body measurements and metabolic lab values on a pull-to-refresh screen. When
 * the view is created it blanks every value field, observes the activity-scoped member info to
 * pick an eating-habit label and image, and then calls getData. getData fetches the body index on
 * an IO thread and fills the fields on the main thread. A swipe refresh, or a successful addition
 * in one of the A1C/TC/TG list dialogs, runs getData again, so the screen is always filled by the
 * same single path.
 */
package chief.health.ui.record.body.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import chief.health.R
import chief.health.databinding.FgRecordBodyBinding
import chief.health.manager.DateTimeManager
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.Common
import chief.health.ui.dashboard.viewmodel.MainViewModel
import chief.health.ui.member.account.view.MemberFoodTypeDia
import chief.health.ui.record.body.viewmodel.RecordBodyViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.text.DecimalFormat

class RecordBodyFg (override var TAG : String = RecordBodyFg.javaClass.name) :
    BaseFragment(),
    View.OnClickListener
{
    private lateinit var binding: FgRecordBodyBinding

    // Scoped to this fragment, so each instance gets its own RecordBodyViewModel.
    private val recordBodyViewModel: RecordBodyViewModel by viewModel()
    // Shared with the host activity, so member info changes made elsewhere, such as in the food
    // type dialog, reach this screen through the observer below.
    private val mainViewModel : MainViewModel by activityViewModel()

    companion object {
        fun newInstance(): RecordBodyFg {
            return RecordBodyFg()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the fragment container applies its own layout params when
        // it attaches the root.
        binding = FgRecordBodyBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The metabolic area starts hidden, and getData only changes its contents, never its
        // visibility.
        binding.vitArea.visibility = View.GONE
        binding.foodTypeItem.setOnClickListener(this)
        binding.a1cR.setOnClickListener(this)
        binding.tcR.setOnClickListener(this)
        binding.tgR.setOnClickListener(this)
        // Every value starts empty, so nothing stale shows until the member info and body index
        // arrive.
        binding.foodtag.text = ""
        binding.waistline.text = ""
        binding.weight.text = ""
        binding.BasalMetabolicRate.text = ""
        binding.EnergyBurned.text = ""
        binding.Calories.text = ""
        binding.a1c.text = ""
        binding.tc.text = ""
        binding.tg.text = ""

        // Show the member's eating habit; unknown or missing values fall back to "1"
        mainViewModel.memberInfoLiveData.observe(viewLifecycleOwner) {
            // A missing preference is turned into "1" before matching, so a null and an unknown
            // code both end with the same label and chicken image.
            when (it.getPreferenceItem("eating_habits") ?: "1") {
                "1" -> {
                    binding.foodtag.text = "\u8477\u98df"
                    binding.foodImg.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.food_chicken))
                }
                "2" -> {
                    binding.foodtag.text = "\u7d20\u98df"
                    binding.foodImg.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.food_milk))
                }
                "3" -> {
                    binding.foodtag.text = "\u5168\u7d20\u98df"
                    binding.foodImg.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.food_salad))
                }
                else -> {
                    binding.foodtag.text = "\u8477\u98df"
                    binding.foodImg.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.food_chicken))
                }
            }
        }
        // A swipe stamps the time of the request at once, and getData stamps the time again when
        // data arrives.
        binding.swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                binding.lastDate.text = "${getString(R.string.lastestDate)} ${DateTimeManager.getDateTime(System.currentTimeMillis())}"
                getData()
            }
        })
        // Loads once on view creation; later loads come only from swipe refresh or the dialog
        // callbacks.
        getData()
    }

    // Turns the spinner on when subscribed and off on both success and error, so a failed load
    // never leaves it spinning. Values are written from the result object through toString, and
    // only calories is rounded with DecimalFormat("#.#"): 12.34 shows as 12.3. The subscription
    // joins the composite from getOnCreateCompositeDisposable.
    fun getData() {
        recordBodyViewModel.getBodyIndex()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe{binding.swipeRefreshLayout.isRefreshing = true}
            .subscribeBy(
                onError = { binding.swipeRefreshLayout.isRefreshing = false }
                ,onSuccess = {
                    binding.swipeRefreshLayout.isRefreshing = false
                    binding.waistline.text = it.waistline.toString()
                    binding.weight.text = it.weight.toString()
                    binding.BasalMetabolicRate.text = it.basalMetabolicRate.toString()
                    if (it.metabolic == null) {
                        binding.vitArea.visibility = View.GONE
                    } else {
                        binding.vitArea.visibility = View.GONE
                        binding.vit2.text = it.metabolic
                        // Density turns dp into pixels. At density 2.0 the pill gets a 300 px max
                        // width and 30 px side padding, and the circle is 140 × 140 px.
                        var density = Common.getDensity(requireContext())

                        // Long labels get a pill background, short ones a fixed-size circle
                        if (it.metabolic!!.length > 4) {
                            binding.vit2.setBackgroundResource(R.drawable.rect_radius40_primary)

                            // A text of 5 or more characters goes here; one of exactly 4
                            // characters takes the circle branch.
                            var lp = binding.vit2.layoutParams as RelativeLayout.LayoutParams
                            lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT
                            binding.vit2.maxWidth = (150*density).toInt()
                            var padding = (15*density).toInt()
                            binding.vit2.setPadding(padding, 0, padding, 0)
                            binding.vit2.layoutParams = lp
                        } else {
                            binding.vit2.setBackgroundResource(R.drawable.circle_blue2)
                            var lp = binding.vit2.layoutParams as RelativeLayout.LayoutParams
                            lp.width = (70*density).toInt()
                            // Height copies width so the circle background stays round.
                            lp.height = lp.width
                            binding.vit2.setPadding(0,0,0,0)
                            binding.vit2.layoutParams = lp
                        }
                    }
                    var caloriesFormat = DecimalFormat("#.#")
                    binding.EnergyBurned.text = it.energyBurned.toString()
                    binding.Calories.text = caloriesFormat.format(it.calories)
                    binding.a1c.text =it.a1C.toString()
                    binding.tc.text =it.tC.toString()
                    binding.tg.text =it.tG.toString()
                    binding.lastDate.text = "\u6700\u5f8c\u66f4\u65b0\u65e5\u671f ${DateTimeManager.getDateTime(System.currentTimeMillis())}"
                }
            )
            .addTo(onCreateCompositeDisposable)
    }

    // All three lab rows open the same list dialog. Only the type index differs: 0 for A1C, 1 for
    // TC and 2 for TG.
    override fun onClick(view: View) {
        when (view.id) {
            R.id.foodTypeItem -> {
                // Shown in the child fragment manager, so the dialog lives and dies with this
                // fragment.
                var dia = MemberFoodTypeDia.newInstance()
                dia.show(childFragmentManager)
            }
            R.id.a1cR -> {
                // Once a value is added, the whole body index is reloaded rather than patched, so
                // A1C, TC and TG all come from the server.
                var dia = A1cTcTgListDia.newInstance().setType(0).setOnAddSuccess {
                    getData()
                }
                dia.show(childFragmentManager)
            }
            R.id.tcR -> {
                var dia = A1cTcTgListDia.newInstance().setType(1).setOnAddSuccess {
                    getData()
                }
                dia.show(childFragmentManager)
            }
            R.id.tgR -> {
                var dia = A1cTcTgListDia.newInstance().setType(2).setOnAddSuccess {
                    getData()
                }
                dia.show(childFragmentManager)
            }
        }
    }
}
