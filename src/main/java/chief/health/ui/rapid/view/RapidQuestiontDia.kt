/*
 * A full-screen dialog lists up to three questionnaire levels. It fetches mission info through
 * RapidViewModel, shows only the levels that the returned product code allows, and puts a state
 * mark on each level already listed in surveyInfos. Tapping a level opens DataaQFillDia for that
 * level with the fetched orderNo, and that dialog's success callback fetches the mission info
 * again. updateUI calls onSuccess once every required level for the product is done.
 */
package chief.health.ui.rapid.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import chief.health.R
import chief.health.databinding.DiaRapiddataalistBinding
import chief.health.ui.analyze.nromalquestion.view.DataaQFillDia
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.view.MsgDia
import chief.health.ui.rapid.data.RapidMissionInfoRp
import chief.health.ui.rapid.viewmodel.RapidViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

class RapidQuestiontDia(override var TAG: String = RapidQuestiontDia.javaClass.name) : BaseFullDia(),View.OnClickListener{

    companion object{
        fun newInstance(): RapidQuestiontDia {
            val args = Bundle()
            val fragment = RapidQuestiontDia()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Must be set through setOnSuccess before a fetch succeeds with all required levels done, or
     * reading this lateinit field throws.
     */
    private lateinit var onSuccess:()->Unit
    /**
     * Assigned before updateUI on every successful fetch. The level rows stay hidden until then,
     * so onClick can read orderNo here.
     */
    private lateinit var data :RapidMissionInfoRp
    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setOnSuccess(onSuccess:()->Unit): RapidQuestiontDia {
        this.onSuccess = onSuccess
        return this
    }

    private val rapidViewModel: RapidViewModel by viewModel()
    private lateinit var binding: DiaRapiddataalistBinding
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        binding = DataBindingUtil.inflate(inflater,R.layout.dia_rapiddataalist,container,false)
        return binding.root
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            lv1.setOnClickListener(this@RapidQuestiontDia)
            lv2.setOnClickListener(this@RapidQuestiontDia)
            lv3.setOnClickListener(this@RapidQuestiontDia)

            lv1img.setImageBitmap(Common.getBitmapBySource(requireContext(),R.drawable.lv1img))
            lv2img.setImageBitmap(Common.getBitmapBySource(requireContext(),R.drawable.lv2img))
            lv3img.setImageBitmap(Common.getBitmapBySource(requireContext(),R.drawable.rapidqimg_lv3))
        }
        view.findViewById<TextView>(R.id.pageTitle).text = "問卷"

        view.findViewById<ImageView>(R.id.back).setOnClickListener(this)

        // Every row and state mark starts hidden, and only updateUI reveals them. A product code
        // outside the four handled cases leaves all rows hidden.
        binding.apply {
            lv1.visibility = View.GONE
            lv2.visibility = View.GONE
            lv3.visibility = View.GONE
            lv1State.visibility = View.GONE
            lv2State.visibility = View.GONE
            lv3State.visibility = View.GONE

        }
        getMissionInfo()
    }

    private fun getMissionInfo(){
        // The request runs on the IO scheduler and results arrive on the main thread, because both
        // callbacks touch views or show dialogs.
        rapidViewModel.getMissionInfo().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    MsgDia.newInstance().setContent("${it.message}")
                        .setOnConfirm {
                            // Confirming the error closes this whole dialog, not just the message.
                            dismiss()
                        }.show(childFragmentManager)
                },
                onSuccess = {
                    data = it
                    updateUI(it)
                }
            ).addTo(disposables)
    }

    private fun updateUI(data:RapidMissionInfoRp){

        // Products 6001/6002 have no LV2 questionnaire
        when(data.prodCode){
            "chief_6001","chief_6002"->{
                // For example, "chief_6001" with surveyInfos holding "DataaUpload-LV1" and
                // "DataaUpload-LV3" shows two rows and calls onSuccess.
                binding.apply {
                    lv1.visibility = View.VISIBLE
                    lv3.visibility = View.VISIBLE
                    lv2.visibility = View.GONE
                }

                if(data.surveyInfos.contains("DataaUpload-LV1") && data.surveyInfos.contains("DataaUpload-LV3")){
                    onSuccess()
                }
            }
            "chief_6003","chief_6004"->{
                binding.apply {
                    lv1.visibility = View.VISIBLE
                    lv2.visibility = View.VISIBLE
                    lv3.visibility = View.VISIBLE
                }
                // All three entries are needed here. With "chief_6003" and only LV1 and LV3 done,
                // onSuccess is not called. Each later fetch that still meets the condition calls
                // it again.
                if(data.surveyInfos.contains("DataaUpload-LV1") && data.surveyInfos.contains("DataaUpload-LV2")
                    && data.surveyInfos.contains("DataaUpload-LV3")){
                    onSuccess()
                }
            }
        }


        // Runs for every product code. Marks shown here are never hidden by a later fetch, and
        // entries other than the three exact strings are ignored.
        for(surveyType in data.surveyInfos){
            when(surveyType){
                "DataaUpload-LV1" -> binding.lv1State.visibility = View.VISIBLE
                "DataaUpload-LV3" -> binding.lv3State.visibility = View.VISIBLE
                "DataaUpload-LV2" -> binding.lv2State.visibility = View.VISIBLE
            }
        }


    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.back->dismiss()
            R.id.lv1->{
                // The survey type is passed as "LV1", without the "DataaUpload-" prefix found in
                // surveyInfos. A successful fill fetches the mission info again, so the marks and
                // the completion check update.
                DataaQFillDia.newInstance().setSurveyType("LV1").setOrderNo(data.orderNo).setOnSuccess {
                    getMissionInfo()
                }.show(childFragmentManager)
            }
            R.id.lv2->{
                DataaQFillDia.newInstance().setSurveyType("LV2").setOrderNo(data.orderNo).setOnSuccess {
                    getMissionInfo()
                }.show(childFragmentManager)
            }
            R.id.lv3->{
                DataaQFillDia.newInstance().setSurveyType("LV3").setOrderNo(data.orderNo).setOnSuccess {
                    getMissionInfo()
                }.show(childFragmentManager)
            }
        }
    }


}
