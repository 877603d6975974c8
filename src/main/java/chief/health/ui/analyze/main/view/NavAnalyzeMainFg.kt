/*
 * Runs the analysis tab. It loads a summary result through AnalyzeViewModel, clears the parts of
 * it that the member's service codes do not cover, then fills score texts, unit-suffixed spans and
 * indicator images, and wires each card to its detail dialog or to the purchase list. Today's step
 * count, latest blood pressure and latest blood sugar come from separate Rx streams, and each
 * shows dashes on error. Every subscription delivers on the main thread and is added to
 * onCreateCompositeDisposable. Because the callbacks write to binding, onCreateView must have
 * inflated it first, and preferManager.memberData must be set wherever it is read with !!.
 */
package chief.health.ui.analyze.main.view

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import chief.health.R
import chief.health.databinding.FgNavAnalyzemainBinding
import chief.health.ui.analyze.age.AnaDetailAgeDia
import chief.health.ui.analyze.anadetail.view.AnaDetailBMIDia
import chief.health.ui.analyze.anadetail.view.AnaDetailDefendDia
import chief.health.ui.analyze.anadetail.view.AnaDetailDiseaseDia
import chief.health.ui.analyze.anadetail.view.AnaDetailExeDia
import chief.health.ui.analyze.anadetail.view.AnaDetailOrganDia
import chief.health.ui.analyze.anadetail.view.AnaDetailSelfDia
import chief.health.ui.analyze.anadetail.view.AnaDetailThreeDia
import chief.health.ui.analyze.anadetail.view.AnaHealthScoreDetailDia
import chief.health.ui.analyze.healthinspect.view.HealthInspectItemListDia
import chief.health.ui.analyze.main.viewmodel.AnalyzeViewModel
import chief.health.ui.analyze.nromalquestion.view.DataaQListDia
import chief.health.ui.analyze.ntu.view.NtuMainDia
import chief.health.ui.analyze.target.view.TargetManagerDia
import chief.health.ui.auth.data.PreferenceData
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.Common
import chief.health.ui.common.data.RatioData
import chief.health.ui.common.guide.view.GuideDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.view.FillHealthDia
import chief.health.ui.dashboard.viewmodel.MainViewModel
import chief.health.ui.rapid.view.RapidGoodListDia
import chief.health.ui.record.bmi.viewmodel.BmiViewModel
import chief.health.ui.record.bp.viewmodel.BpViewModel
import chief.health.ui.record.bs.viewmodel.BsViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Tab fragment that also acts as the shared click listener for the data, report and target-manager
 * views registered in onViewCreated.
 */
class NavAnalyzeMainFg(override var TAG: String = NavAnalyzeMainFg.javaClass.name) : BaseFragment(),
    View.OnClickListener {
    /**
     * Assigned in onCreateView. Every Rx callback and click handler reads it, so none of them may
     * run before inflation.
     */
    private lateinit var binding: FgNavAnalyzemainBinding
    /**
     * Scoped to the hosting activity rather than to this fragment, so the member info it publishes
     * and the currenNavId written here are shared with the activity and its other fragments.
     */
    private val mainViewModel by activityViewModel<MainViewModel>()
    private val analyzeViewModel by viewModel<AnalyzeViewModel>()
    private val bpViewModel by viewModel<BpViewModel>()
    private val bsViewModel by viewModel<BsViewModel>()
    private val bmiViewModel by viewModel<BmiViewModel>()


    /**
     * Restyles the nav_bg image for the stored theme code. Code "0" loads the titlebar drawable as
     * a bitmap, and "1" clears the bitmap and paints colorPrimary behind it. Any other code leaves
     * the image as it was, and nothing happens while the view is not yet created.
     */
    override fun themeSet() {
        super.themeSet()
        view?.let {
            val nav_bg=it.findViewById<ImageView>(R.id.nav_bg)
            when (preferManager.getThemeCode()) {

                "0" -> {
                    nav_bg.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.titlebar))
                }
                "1" -> {
                    nav_bg.setImageBitmap(null)
                    nav_bg.setBackgroundColor(resources.getColor(R.color.colorPrimary))
                }
            }
        }
    }

    /**
     * Opens the purchase list in its rapid-list mode. After a successful buy it sets the shared
     * currenNavId to the home item, so navigation state outside this fragment can react.
     */
    private fun showRapidBuy() {

        RapidGoodListDia.newInstance().setIsShowToRapidList(true).setOnBuySuccess {
            mainViewModel.setCurrenNavId(R.id.navigation_home)
        }.show(childFragmentManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FgNavAnalyzemainBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Fills the step counter and its ring from today's step count. On error the text shows "-" and
     * the ring gets one segment at 0 percent. On success the ring percent is steps divided by
     * memberData.targetStep, e.g. 6000 steps with an 8000 target gives 0.75. Line widths scale
     * with screen density: at density 2.0 the two width arguments become 8 and 16. The method is
     * called from both onResume and onHiddenChanged, so each call adds another subscription to the
     * composite.
     */
    fun getStepData() {
         analyzeViewModel.getTodayStep().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = {
             binding.todayStep.text="-"

             var list = arrayListOf<RatioData>()
             list.add(RatioData().apply {
                 // The error branch draws the same single-colour segment as the success branch,
                 // only at 0 percent, so the ring keeps its style even with no data.
                 color = Color.rgb(78, 255, 255)
                 percent = 0f
             })
             binding.circleLine.setDatas(list)
             binding.circleLine.setLineWidth(
                 4 * Common.getDensity(requireContext()), 8 * Common.getDensity(
                     requireContext()
                 )
             )
             binding.circleLine.setAngle(135f, 270f)
             binding.circleLine.invalidate()

         }, onSuccess = {
             binding.todayStep.text=it.toString()
             val ratio = it.toFloat() / preferManager.memberData!!.targetStep.toFloat()
             var list = arrayListOf<RatioData>()
             list.add(RatioData().apply {
                 color = Color.rgb(78, 255, 255)
                 // No clamp is applied, so a count above the target passes a percent greater than
                 // 1 to circleLine.
                 percent = ratio
             })


             binding.circleLine.setDatas(list)
             binding.circleLine.setLineWidth(
                 4 * Common.getDensity(requireContext()), 8 * Common.getDensity(
                     requireContext()
                 )
             )
             binding.circleLine.setAngle(135f, 270f)
             binding.circleLine.invalidate()

         }).addTo(onCreateCompositeDisposable)

    }

    /**
     * Sets up refresh, clicks, member observation and the two latest-reading streams, then loads
     * the summary. The listeners are attached before getDatas runs, so its result can replace the
     * area click handlers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.swipeRefreshLayout.setOnRefreshListener {
            getDatas()
        }
        binding.DataaArea.setOnClickListener(this)
        binding.reportArea.setOnClickListener(this)
        binding.toManager.setOnClickListener(this)
        // Bound to viewLifecycleOwner, so the observer stops with the view and is registered again
        // when the view is recreated. The NTU card is shown only for members whose isNtuUser is
        // true.
        mainViewModel.memberInfoLiveData.observe(viewLifecycleOwner, Observer {
            binding.targetStep.text=it.targetStep
            binding.weight.text=it.weight.toString()

            binding.cardviewNtu.visibility =     if (it.isNtuUser) View.VISIBLE else View.GONE


        })
        //最新血壓
        val today= analyzeViewModel.getTodayStartEndMillisTimeToPair()
       // Both reading streams query the same window: the start and end millis of today taken from
       // AnalyzeViewModel.
       bpViewModel.getBpRt(today.first,today.second).map {
            // Only the first element is kept. For an empty list, indexing throws inside map, the
            // error reaches onError, and the field shows "- / -"; so does a null first element.
            it[0]!!
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = {
           binding.sdbp.text="- / -"
        }, onSuccess = {
            binding.sdbp.text="${it.sbp} / ${it.dbp}"

        }).addTo(onCreateCompositeDisposable)

        //最新血糖數值
        bsViewModel.getRt(today.first,today.second).map {
            // The same first-element rule applies as for blood pressure: an empty result ends in
            // onError and shows "-".
            it[0]
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = {
            binding.sugar.text="-"
        }, onSuccess = {
            binding.sugar.text=it.bloodGlucose

        }).addTo(onCreateCompositeDisposable)


        binding.cardviewNtu.setOnClickListener {
            NtuMainDia.newInstance().show(childFragmentManager)
        }

        // The guide dialog appears whenever isGuideReaded returns true for this key. This method
        // does not change the key.
        if (preferManager.isGuideReaded("STARTGUIDE_ANAL")) {
            GuideDia.newInstance().setKey("STARTGUIDE_ANAL")
                .show(childFragmentManager)
        }

        getDatas()


    }

    /**
     * A fragment switched by show or hide gets no onResume, so the step data is reloaded here each
     * time the tab becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            getStepData()
        }
    }

    override fun onResume() {
        super.onResume()

        getStepData()


    }

    /**
     * Loads the summary result, shows or hides the loading state around the request, and rebinds
     * every card. It runs once from onViewCreated and again on each swipe refresh, and each run
     * sets the click listeners again from the new indicator images.
     */
    fun getDatas() {


        // For every code in defaultAllServiceCodes, the map checks whether the member's
        // lightServicesCode contains it. If it does not, the field paired with that code in the
        // when is set to null. When lightServicesCode is null, every code counts as absent and all
        // seven listed fields are cleared. Codes not listed in the when change nothing. This all
        // runs upstream of observeOn, so the result is already pruned before onSuccess reads any
        // of its text or cor properties.
        analyzeViewModel.getDatas().map {
            //defalut不判斷會影響判斷的值 不合法就給空 解決判斷不合法地方
            PreferenceData.defaultAllServiceCodes.let { defaultAllServiceCodes->
                preferManager.memberData!!.lightServicesCode.let { myServicesCode ->
                    defaultAllServiceCodes.indices.forEach { i ->
                        // 檢查單一指代碼是否存在於生活化呼叫清單中
                        val isPresentInLight =
                            myServicesCode?.indices?.any { f ->
                                myServicesCode[f] == defaultAllServiceCodes[i]
                            } ?: false
                        // Matching is exact string equality against each entry, so a code with
                        // extra characters or different formatting counts as absent.
                        if (!isPresentInLight) {
                            // If it is not present, set the corresponding field to null
                            when (defaultAllServiceCodes[i]) {
                                "5040101" -> it.selfValue = null
                                "5040102" -> it.bmiValue = null
                                "5040103" -> it.ageValue = null
                                "5040104" -> it.threeRsk = null
                                "5040106" -> it.defendValue = null
                                "5040107" -> it.organAgeList = null
                                "5040108" -> it.exeAll = null
                            }
                        }
                    }
                }
            }
            // The same result object is returned after being changed in place.
            it

        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
            // doOnSubscribe and doFinally sit below observeOn and subscribeOn. The loading state
            // is therefore set when subscribe is called from the UI thread and cleared on the main
            // thread after success, error or disposal.
            showLoading()
        }.doFinally {
            hideLoading()
        }.subscribeBy(
            onError = {
                MsgDia.newInstance().setContent("" + it.message).show(childFragmentManager)
            },
            onSuccess = {
                val dataaAnaResultRp = it
                binding.healthScore.text = it.getHealthScoreText()
                binding.bmi.text = it.getBmiText()
                val threeRskValue = it.getThreeHighText()
                val bsAgeValue = it.getAgeText()
                val selfValue = it.getSelfText()
                binding.defend.text = it.getDefendText()
                val exeaValue = it.getExeText()
                val disease = it.getDiseaseText()
                val isOrganNonNull = it.isOrganNonNull()

                binding.threeHigh.text = threeRskValue
                binding.age.text = bsAgeValue
                binding.self.text = selfValue
                val threeHighSpan = SpannableString(threeRskValue + "%")
                threeHighSpan.setSpan(RelativeSizeSpan(0.4f), threeRskValue.length, (threeRskValue + "%").length, 0)
                binding.threeHigh.text = threeHighSpan
                val ageSpan = SpannableString(bsAgeValue + "歲")
                ageSpan.setSpan(RelativeSizeSpan(0.4f), bsAgeValue.length, (bsAgeValue + "歲").length, 0)
                binding.age.text = ageSpan
                val selfSpan = SpannableString(selfValue + "分")
                selfSpan.setSpan(RelativeSizeSpan(0.4f), selfValue.length, (selfValue+ "分").length, 0)
                binding.self.text = selfSpan
                val exeSpan = SpannableString("$exeaValue%")
                exeSpan.setSpan(RelativeSizeSpan(0.4f), exeaValue.length, ("$exeaValue%").length, 0)
                binding.exe.text = exeSpan
                val diseaseSpan = SpannableString("$disease%")
                diseaseSpan.setSpan(RelativeSizeSpan(0.4f), disease.length, ("$disease%").length, 0)
                binding.disease.text = diseaseSpan

                if (isOrganNonNull) {
                    // The organ card opens its detail only when isOrganNonNull is true. Otherwise
                    // it is dimmed to 0.3 alpha and its listener is removed.
                    binding.organArea.alpha = 1f
                    binding.organArea.setOnClickListener {

                        AnaDetailOrganDia.newInstance()
                            .setDataaAnaResultRp(dataaAnaResultRp)
                            .show(childFragmentManager)

                    }
                } else {
                    binding.organArea.alpha = 0.3f
                    binding.organArea.setOnClickListener(null)
                }


                val healthScoreCor = it.getHealthScoreCor()
                val bmiCor = it.getBmiCor()
                val threeHighCor = it.getThreeHighCor()
                val ageCor = it.getAgeCor()
                val selfCor = it.getSelfCor()
                val defendCor = it.getDefendCor()
                val exeCor = it.getExeCor()
                val disesaseCor = it.getDiseaseCor()


                binding.healthCor.setImageBitmap(
                    Common.getBitmapBySource(
                        requireContext(),
                        healthScoreCor
                    )
                )
                binding.BMICor.setImageBitmap(
                    Common.getBitmapBySource(
                        requireContext(),
                        bmiCor
                    )
                )
                binding.threeCor.setImageBitmap(
                    Common.getBitmapBySource(
                        requireContext(),
                        threeHighCor
                    )
                )
                binding.ageCor.setImageBitmap(
                    Common.getBitmapBySource(
                        requireContext(),
                        ageCor
                    )
                )
                binding.selfCor.setImageBitmap(
                    Common.getBitmapBySource(
                        requireContext(),
                        selfCor
                    )
                )
                binding.defendCor.setImageBitmap(
                    Common.getBitmapBySource(
                        requireContext(),
                        defendCor
                    )
                )
                binding.exeCor.setImageBitmap(
                    Common.getBitmapBySource(
                        requireContext(),
                        exeCor
                    )
                )


                binding.diseaseCor.setImageBitmap(
                    Common.getBitmapBySource(
                        requireContext(),
                        disesaseCor
                    )
                )

                if (healthScoreCor != R.drawable.gray_cor) {
                    // A card counts as available when its indicator resource differs from
                    // gray_cor. On the health, three-high and defend cards, the gray state opens
                    // the purchase list instead of the detail dialog.
                    binding.healthArea.setOnClickListener {

                        AnaHealthScoreDetailDia.newInstance()
                            .setDataaAnaResultRp(dataaAnaResultRp)
                            .show(childFragmentManager)
                    }
                }else{
                    binding.healthArea.setOnClickListener {
                        showRapidBuy()
                    }
                }
                if (bmiCor != R.drawable.gray_cor) {
                    // The BMI, age and self cards in the gray state get no action: their listener
                    // is cleared.
                    binding.bmiArea.setOnClickListener {
                        AnaDetailBMIDia.newInstance()
                            .setDataaAnaResultRp(dataaAnaResultRp)
                            .show(childFragmentManager)
                    }
                }else{
                    binding.bmiArea.setOnClickListener(null)
                }
                if (threeHighCor != R.drawable.gray_cor) {
                    binding.threeArea.setOnClickListener {

                        AnaDetailThreeDia.newInstance()
                            .setDataaAnaResultRp(dataaAnaResultRp)
                            .show(childFragmentManager)

                    }
                }else{
                    binding.threeArea.setOnClickListener {
                        showRapidBuy()
                    }
                }
                if (ageCor != R.drawable.gray_cor) {
                    binding.ageArea.setOnClickListener {
                        AnaDetailAgeDia.newInstance()
                            .setDataaAnaResultRp(dataaAnaResultRp)
                            .show(childFragmentManager)
                    }
                }else{
                    binding.ageArea.setOnClickListener(null)
                }
                if (selfCor != R.drawable.gray_cor) {
                    binding.selfArea.setOnClickListener {
                        AnaDetailSelfDia.newInstance()
                            .setDataaAnaResultRp(dataaAnaResultRp)
                            .show(childFragmentManager)
                    }
                }else{
                    binding.selfArea.setOnClickListener(null)
                }
                if (defendCor != R.drawable.gray_cor) {
                    binding.defendArea.setOnClickListener {
                        AnaDetailDefendDia.newInstance()
                            .setDataaAnaResultRp(dataaAnaResultRp)
                            .show(childFragmentManager)
                    }
                }else{
                    binding.defendArea.setOnClickListener {
                        showRapidBuy()
                    }
                }
                if (exeCor != R.drawable.gray_cor) {
                    binding.exeArea.setOnClickListener {
                        AnaDetailExeDia.newInstance()
                            .setDataaAnaResultRp(dataaAnaResultRp)
                            .show(childFragmentManager)
                    }
                }else{
                    // The exercise card in the gray state gets no action: its listener is cleared
                    // rather than pointed at the purchase list.
                    binding.exeArea.setOnClickListener(null)
                }



                if (disesaseCor == R.drawable.gray_cor) {
                    // The disease indicator decides which of the health and disease cards is
                    // shown, so exactly one of the two is visible after every load.
                    binding.healthArea.visibility = View.VISIBLE
                    binding.diseaseArea.visibility = View.GONE
                    binding.diseaseArea.setOnClickListener(null)
                } else {
                    binding.healthArea.visibility = View.GONE
                    binding.diseaseArea.visibility = View.VISIBLE
                    binding.diseaseArea.setOnClickListener {

                        AnaDetailDiseaseDia.newInstance()
                            .setDataaAnaResultRp(dataaAnaResultRp)
                            .show(childFragmentManager)
                    }
                }



            }

        ).addTo(onCreateCompositeDisposable)


    }





    /**
     * DataaArea and reportArea share the same gate. If memberData says health data must still be
     * filled, the user gets a message, and confirming opens the fill form. After the form
     * succeeds, entry 2 of newMemberMissionState is set to true and the save stream is subscribed
     * with no handlers. The return keeps the requested list from opening until the data is filled.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.toManager -> {
                TargetManagerDia.newInstance().show(childFragmentManager)
            }
            R.id.DataaArea -> {
                // The gate reads memberData at click time, so it reflects whatever preferManager
                // holds at that moment rather than the state when the view was created.
                if(preferManager.memberData!!.isNeedFilledHealthData ){
                    MsgDia.newInstance().setContent("您尚未填寫健康資料，請先至新會員任務完成填寫哦").setOnConfirm {
                        FillHealthDia.newInstance().setOnSuccess {
                            val map = preferManager.newMemberMissionState
                            map[2] = true
                            preferManager.setNewMemberMissionState(map).subscribe()
                        }.show(childFragmentManager)
                    }.show(childFragmentManager)
                    return
                }
                DataaQListDia.newInstance().show(childFragmentManager)
            }
            R.id.reportArea -> {
                if(preferManager.memberData!!.isNeedFilledHealthData ){
                    MsgDia.newInstance().setContent("您尚未填寫健康資料，請先至新會員任務完成填寫哦").setOnConfirm {
                        FillHealthDia.newInstance().setOnSuccess {
                            val map = preferManager.newMemberMissionState
                            map[2] = true
                            preferManager.setNewMemberMissionState(map).subscribe()
                        }.show(childFragmentManager)
                    }.show(childFragmentManager)
                    return
                }

                HealthInspectItemListDia.newInstance().show(childFragmentManager)
            }
        }
    }

    /**
     * Hides detailArea1 while the swipe spinner runs, so old values are not shown during a reload.
     * hideLoading reverses both changes.
     */
    fun showLoading() {
        binding.detailArea1.visibility = View.GONE
        binding.swipeRefreshLayout.isRefreshing = true


    }

    fun hideLoading() {

        binding.detailArea1.visibility = View.VISIBLE
        binding.swipeRefreshLayout.isRefreshing = false


    }

    companion object {
        /**
         * Builds the fragment with the default TAG and no arguments.
         */
        fun newInstance() = NavAnalyzeMainFg()
    }




}
