/*
 * Shows a simple health dashboard: a two-column grid of analysis items, daily readings (steps,
 * activity minutes, weight, calories, blood pressure, blood sugar), and buttons that open survey,
 * mission, device and health-keeping dialogs. Readings come from the dashboard view model on an IO
 * thread and are written to the views on the main thread. Visibility of the questionnaire,
 * rapid-mission and new-member-mission buttons is recomputed when the view is created and again
 * each time the fragment is un-hidden. The new-member check can also open its dialog
 * automatically. Navigation to the analysis tab goes through the activity-scoped MainViewModel.
 */
package chief.health.ui.dashboard.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import chief.health.R
import chief.health.databinding.FgDashboardEasyBinding
import chief.health.ui.analyze.nromalquestion.view.DataaQFillDia
import chief.health.ui.base.BaseFragment
import chief.health.ui.common.Common
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.viewmodel.HamiViewModel
import chief.health.ui.dashboard.adapter.EasyAnaAdapter
import chief.health.ui.dashboard.healthkeep.view.HealthKeepDia
import chief.health.ui.dashboard.viewmodel.DashBoardViewModel
import chief.health.ui.dashboard.viewmodel.MainViewModel
import chief.health.ui.member.setting.device.view.DeviceOptionDia
import chief.health.ui.rapid.view.RapidMissionDia
import chief.health.ui.rapid.viewmodel.RapidViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * TAG defaults to the class name of the companion object, not of the fragment itself.
 */
class DashboardEasyFg(override var TAG: String = Companion.javaClass.name) : BaseFragment() {

    companion object {
        fun newInstance(): DashboardEasyFg {
            return DashboardEasyFg()
        }
    }

    private val dashBoardViewModel: DashBoardViewModel by viewModel()
    private val rapidViewModel: RapidViewModel by viewModel()
    /**
     * Activity-scoped, so the same instance is shared with the host activity and its other
     * fragments; the other view models belong to this fragment.
     */
    private val mainViewModel: MainViewModel by activityViewModel()
    private val hamiViewModel: HamiViewModel by viewModel()
    private lateinit var binding: FgDashboardEasyBinding
    private lateinit var adapter: EasyAnaAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater , R.layout.fg_dashboard_easy,container,false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        //update hami
        hamiViewModel.updateHamiStatusTOServer()
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    //errors are ignored
                }
            )
            .addTo(disposableBag)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.bg.setImageBitmap(Common.getBitmapBySource(
            requireContext(),
            R.drawable.titlebar
        ))
        val gridLayoutManager = GridLayoutManager(requireContext(),2)
        adapter = EasyAnaAdapter()
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = adapter

        binding.toQ.setOnClickListener {
            // The member data is force-unwrapped, so this throws if no member data is stored; when
            // health data is still required, the survey is skipped and the user is pointed to the
            // new-member missions instead.
            if(preferManager.memberData!!.isNeedFilledHealthData){
                MsgDia
                    .newInstance()
                    .setContent("您尚未填寫健康資料，請先至新會員任務完成填寫哦")
                    .setOnConfirm {
                        showNewMissionDia()
                    }
                    .show(childFragmentManager)

                return@setOnClickListener
            }
            // Only q_type 1 and 2 open a survey (LV1 and LV2); any other value does nothing, which
            // matches checkQIconShow hiding the button in that case.
            when(dashBoardViewModel.getQ_type()){
                1 -> {
                    val dia = DataaQFillDia.newInstance()
                        .setSurveyType("LV1")
                        .setOnSuccess {
                            // After a submitted survey the readings are reloaded and the button
                            // visibility is rechecked, since q_type may have changed.
                            getData()
                            checkQIconShow()
                        }
                    dia.show(childFragmentManager)
                }
                2->{
                    val dia = DataaQFillDia.newInstance()
                        .setSurveyType("LV2")
                        .setOnSuccess {
                            getData()
                            checkQIconShow()
                        }
                    dia.show(childFragmentManager)
                }
            }
        }
        binding.toNewMemberMission.setOnClickListener {
            showNewMissionDia()
        }
        binding.toRapidMission.setOnClickListener {
            showRapidMission()
        }
        binding.showDeviceOpt.setOnClickListener {
            val dia = DeviceOptionDia.newInstance()
            dia.show(childFragmentManager)
        }
        binding.toHealthManager.setOnClickListener {
            val dia = HealthKeepDia.newInstance().setPage(0)
            dia.show(childFragmentManager)
        }

        binding.toDailyMission.setOnClickListener {
            val dia = DailyMissionDia.newInstance()
            dia.show(childFragmentManager)
        }
        // Startup order: the rapid icon is only shown or hidden here and never auto-opens, while
        // the new-member check passes true, so its dialog opens immediately if any mission is
        // incomplete.
        checkQIconShow()
        checkRapidIconShow(false)
        checkNewMemberIconShow(true)
        getData()
    }

    private fun getData(){
        // The view updates run inside map, after observeOn, so they execute on the main thread;
        // onSuccess is left empty because all the work happens there.
        dashBoardViewModel.simpleview()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {esayRp->
                val list = DashBoardViewModel.toAnaList(esayRp,preferManager.memberData!!)
                adapter.setData(list)
                // Each missing value is shown as "-" rather than left blank or showing stale text.
                if(esayRp.steps!=null){
                    binding.textviewStep.setText(esayRp.steps.toString())
                }else{
                    binding.textviewStep.setText("-")
                }
                if(esayRp.activity_minute!=null){
                    binding.textviewSporttime.setText(esayRp.activity_minute.toString())
                }else{
                    binding.textviewSporttime.setText("-")
                }
                if(esayRp.weight!=null){
                    binding.textviewWeight.setText(esayRp.weight.toString())
                }else{
                    binding.textviewWeight.setText("-")
                }
                if(esayRp.sum_cal!=null){
                    binding.textviewCal.setText(esayRp.sum_cal.toString())
                }else{
                    binding.textviewCal.setText("-")
                }
                // Blood pressure needs both values: sp 120 and dp 80 show "120/80", while a
                // missing sp or dp shows "-".
                if(esayRp.sp!=null && esayRp.dp!=null){
                    binding.textviewBp.setText(esayRp.sp.toString()+"/"+esayRp.dp.toString())
                }else{
                    binding.textviewBp.setText("-")
                }
                if(esayRp.bloodsugar!=null){
                    binding.textviewSugar.setText(esayRp.bloodsugar.toString())
                }else{
                    binding.textviewSugar.setText("-")
                }
                esayRp
            }
            .subscribeBy(
                onError = {
                    MsgDia
                        .newInstance()
                        .setContent(""+it.message)
                        .show(childFragmentManager)
                },
                onSuccess = {

                }
            )
            .addTo(onCreateCompositeDisposable)
    }

    private fun checkQIconShow(){
        when(dashBoardViewModel.getQ_type()){
            1,2->{
                binding.toQ.visibility = View.VISIBLE
            }
            else->{
                binding.toQ.visibility = View.GONE
            }

        }
    }

    /**
     * When the fragment is shown again, the rapid and new-member states and the readings are
     * refreshed; the questionnaire button keeps its previous visibility.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(hidden.not()){
            checkRapidIconShow(false)
            checkNewMemberIconShow(true)
            getData()
        }
    }

    fun showRapidMission(){
        RapidMissionDia
            .newInstance()
            .setOnSuccess {
                // After a completed rapid mission the button is hidden directly, without
                // re-querying the view model.
                binding.toRapidMission.visibility = View.GONE
            }
            .show(childFragmentManager)
    }

    private fun showNewMissionDia(){
        NewMemberMissionDia
            .newInstance()
            .setGoAnalyze {
                mainViewModel.setCurrenNavId(R.id.navigation_analysis)
            }
            .setOnDismiss {
                // Rechecks with false so closing the dialog only updates the button and does not
                // reopen the dialog in a loop.
                checkNewMemberIconShow(false)
            }
            .show(childFragmentManager)
    }

    fun checkNewMemberIconShow(isShowAfterCheck:Boolean){
        // newMemberMissionState holds one flag per mission; any false flag means a mission is
        // still open. For example [true, false, true] keeps the button visible, while an empty
        // list counts as nothing pending and hides it.
        val isStillHasMission = preferManager
            .newMemberMissionState
            .any { it.not() }
        if(isStillHasMission && isShowAfterCheck ){
            showNewMissionDia()
        }
        binding.toNewMemberMission.visibility = if(isStillHasMission){
            View.VISIBLE
        }else{
            View.GONE
        }
    }

    /**
     * On error the subscriber does nothing, so the rapid-mission button keeps whatever visibility
     * it had.
     */
    private fun checkRapidIconShow(isShowAfterCehck:Boolean){
        rapidViewModel.isRapidIconNeedShow()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isShow ->
                binding.toRapidMission.visibility = if(isShow){
                    View.VISIBLE
                }else{
                    View.GONE
                }
                if(isShow && isShowAfterCehck){
                    showRapidMission()
                }
            },{})
            .addTo(onCreateCompositeDisposable)
    }
}
