/*
 * Full-screen dialog that loads one rapid report's analysis result by the report's UUID, removes
 * the results of services the report did not include, and fills a grid of tiles with values,
 * indicator images and click handlers. The caller must create it with newInstance, which attaches
 * an empty arguments Bundle, then call setData to store the report there; onViewCreated reads it
 * back. Loading and filtering run on the IO scheduler and view binding on the main thread, and the
 * subscription is held in onCreateCompositeDisposable. Numeric values get a one-character unit
 * suffix shown at 40% size through a RelativeSizeSpan over the range from the value's length to
 * length plus one, so "72" becomes "72%" with only "%" shrunk.
 */
package chief.health.ui.rapid.view

import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import chief.health.R
import chief.health.databinding.DiaRapidreportDetailBinding
import chief.health.ui.analyze.age.AnaDetailAgeDia
import chief.health.ui.analyze.anadetail.view.AnaDetailBMIDia
import chief.health.ui.analyze.anadetail.view.AnaDetailDefendDia
import chief.health.ui.analyze.anadetail.view.AnaDetailDiseaseDia
import chief.health.ui.analyze.anadetail.view.AnaDetailExeDia
import chief.health.ui.analyze.anadetail.view.AnaDetailOrganDia
import chief.health.ui.analyze.anadetail.view.AnaDetailSelfDia
import chief.health.ui.analyze.anadetail.view.AnaDetailThreeDia
import chief.health.ui.analyze.anadetail.view.AnaHealthScoreDetailDia
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.view.MsgDia
import chief.health.ui.rapid.data.RapidReportRp
import chief.health.ui.rapid.viewmodel.RapidViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements View.OnClickListener so the back button and the tiles can share onClick.
 */
class RapidReportDetailDia(override var TAG: String = javaClass.name) : BaseFullDia(),View.OnClickListener {

    private lateinit var binding: DiaRapidreportDetailBinding

    fun setData(data: RapidReportRp): RapidReportDetailDia {
        // requireArguments throws IllegalStateException when no Bundle is attached, so this works
        // only on an instance from newInstance. It must be called before the view is created, and
        // it returns this so it can be chained.
        requireArguments().putSerializable("data", data)
        return this
    }

    companion object {

        fun newInstance(): RapidReportDetailDia {
            val args = Bundle()

            val fragment = RapidReportDetailDia()
            // The Bundle must be attached here, even though it is empty, because setData writes
            // the report into it later.
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Koin resolves the view model lazily on first access, scoped to this fragment.
     */
    private val rapidViewModel: RapidViewModel by viewModel()

    /**
     * Assigned only in onViewCreated, and read from inside the map step. Reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var rapidReportRp:RapidReportRp

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog framework adds the returned root view itself.
        binding = DataBindingUtil.inflate(inflater,R.layout.dia_rapidreport_detail,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws when setData was never called, because a null value cannot be cast to the
        // non-null RapidReportRp.
        rapidReportRp = requireArguments().getSerializable("data") as RapidReportRp
        // UUID!! throws if the report has no UUID. The map step runs on the IO thread and mutates
        // the loaded result in place before passing the same object on. A failure anywhere in the
        // chain reaches onError, which shows the exception message in a MsgDia.
        rapidViewModel.getReportDetail(rapidReportRp.UUID!!)
            .map {
                // Clear the results of services that are not part of this report
                var isHealthScoreAna = 0
                // Each flag is 0 or 1 and stays 0 unless its service code appears in the report.
                // Repeated codes just set it to 1 again.
                var isPhysiologicalAge = 0
                var isNonSleepAna = 0
                var isIhsAna = 0
                var isBmiAna = 0
                var isByselfAna = 0
                var isHealthOrgan = 0

                // When GOODS_DET_INFO is null, no flag is raised, so every result guarded below is
                // cleared.
                rapidReportRp.GOODS_DET_INFO?.forEach {
                    // Codes not listed here are ignored.
                    when(it.servCode){
                        "11000001"->{isHealthScoreAna = 1}
                        "11000012"->{isPhysiologicalAge = 1}
                        "11000010"->{ isNonSleepAna = 1}
                        "11000013"->{isIhsAna =1}
                        "11000011"->{isBmiAna =1}
                        "11000014"->{isByselfAna =1}
                        "11000015"->{isHealthOrgan =1}
                    }
                }
                // Example: if the report lists only "11000011", only bmiLevel and bmiValue
                // survive, and every other guarded field becomes null.
                if(isHealthScoreAna==0){
                    it.healthLevel = null
                    it.healthScore = null
                }
                if(isIhsAna==0){
                    it.threeRsk = null
                }
                if(isPhysiologicalAge==0){
                    it.ageLevel = null
                    it.ageValue = null
                }
                if(isByselfAna==0){
                    it.defendLevel = null
                    it.defendValue = null
                }
                if(isBmiAna==0){
                    it.bmiLevel = null
                    it.bmiValue = null
                }
                if(isNonSleepAna==0){
                    it.selfLevel = null
                    it.selfValue = null
                }
                if(isHealthOrgan==0){
                    it.organAgeList = null
                }
                // The exeAll field is cleared for every report, whatever services it includes.
                it.exeAll = null
                it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy (
                onError ={
                    val dia = MsgDia.newInstance()
                        .setContent(it.message.toString())
                    dia.show(childFragmentManager)
                },
                onSuccess = {
                    var dataaAnaResultRp = it

                    binding.healthScore.setText(dataaAnaResultRp.getHealthScoreText())
                    binding.bmi.setText(dataaAnaResultRp.getBmiText())

                    var threeHighText = dataaAnaResultRp.getThreeHighText()
                    var ageText = dataaAnaResultRp.getAgeText()
                    var selfText = dataaAnaResultRp.getSelfText()
                    binding.defend.setText(dataaAnaResultRp.getDefendText())
                    var exeText = dataaAnaResultRp.getExeText()
                    var diseaseText = dataaAnaResultRp.getDiseaseText()
                    var isOrganNonNull = dataaAnaResultRp.isOrganNonNull()

                    binding.threeHigh.setText(threeHighText)

                    binding.age.setText(ageText)
                    binding.self.setText(selfText)

                    var threeHighSpan = SpannableString(threeHighText+"%")
                    threeHighSpan.setSpan(RelativeSizeSpan(0.4f),threeHighText.length,threeHighText.length+1, 0)
                    binding.threeHigh.setText(threeHighSpan)

                    var ageSpan = SpannableString(ageText+"\u6b72")
                    ageSpan.setSpan(RelativeSizeSpan(0.4f),ageText.length,ageText.length+1, 0)
                    binding.age.setText(ageSpan)

                    var selfSpan = SpannableString(selfText+"分")
                    selfSpan.setSpan(RelativeSizeSpan(0.4f),selfText.length,selfText.length+1, 0)
                    binding.self.setText(selfSpan)

                    var exeSpan = SpannableString(exeText+"%")
                    exeSpan.setSpan(RelativeSizeSpan(0.4f),exeText.length,exeText.length+1, 0)
                    binding.exe.setText(exeSpan)

                    var diseaseSpan = SpannableString(diseaseText+"%")
                    diseaseSpan.setSpan(RelativeSizeSpan(0.4f),diseaseText.length,diseaseText.length+1, 0)
                    binding.disease.setText(diseaseSpan)

                    if(isOrganNonNull){
                        // The organ tile is shown at full opacity and opens the organ detail only
                        // when organ data is present. Otherwise it is dimmed to 0.3 and its
                        // listener is removed.
                        binding.organArea.alpha = 1.0f
                        binding.organArea.setOnClickListener{
                            AnaDetailOrganDia.newInstance().setDataaAnaResultRp(dataaAnaResultRp).show(childFragmentManager)
                        }
                    }else{
                        binding.organArea.alpha = 0.3f
                        binding.organArea.setOnClickListener(null)
                    }

                    var healthScoreCor = dataaAnaResultRp.getHealthScoreCor()
                    var bmiCor = dataaAnaResultRp.getBmiCor()
                    var threeHighCor = dataaAnaResultRp.getThreeHighCor()
                    var ageCor = dataaAnaResultRp.getAgeCor()
                    var selfCor = dataaAnaResultRp.getSelfCor()
                    var defendCor = dataaAnaResultRp.getDefendCor()
                    var exeCor = dataaAnaResultRp.getExeCor()
                    var diseaseCor = dataaAnaResultRp.getDiseaseCor()

                    binding.healthCor.setImageBitmap(
                            Common.getBitmapBySource(requireContext(),healthScoreCor)
                    )
                    binding.BMICor.setImageBitmap(
                            Common.getBitmapBySource(requireContext(),bmiCor)
                    )
                    binding.threeCor.setImageBitmap(
                            Common.getBitmapBySource(requireContext(),threeHighCor)
                    )
                    binding.ageCor.setImageBitmap(
                            Common.getBitmapBySource(requireContext(),ageCor)
                    )
                    binding.selfCor.setImageBitmap(
                            Common.getBitmapBySource(requireContext(),selfCor)
                    )
                    binding.defendCor.setImageBitmap(
                            Common.getBitmapBySource(requireContext(),defendCor)
                    )
                    binding.exeCor.setImageBitmap(
                            Common.getBitmapBySource(requireContext(),exeCor)
                    )
                    binding.diseaseCor.setImageBitmap(
                            Common.getBitmapBySource(requireContext(),diseaseCor)
                    )

                    if(healthScoreCor!=R.drawable.gray_cor){
                        // A tile counts as having a result when its indicator drawable id differs
                        // from gray_cor. Only then does a click open that tile's detail dialog,
                        // which receives the same result object.
                        binding.healthArea.setOnClickListener {
                            AnaHealthScoreDetailDia.newInstance().setDataaAnaResultRp(dataaAnaResultRp).show(childFragmentManager)
                        }
                    }else{
                        // The empty lambda replaces the listener assigned near the end of
                        // onViewCreated, so a tap on this tile does nothing.
                        binding.healthArea.setOnClickListener {  }
                    }
                    if(bmiCor!=R.drawable.gray_cor){
                        binding.bmiArea.setOnClickListener {
                            AnaDetailBMIDia.newInstance().setDataaAnaResultRp(dataaAnaResultRp).show(childFragmentManager)
                        }
                    }
                    if(threeHighCor!=R.drawable.gray_cor){
                        binding.threeArea.setOnClickListener {
                            AnaDetailThreeDia.newInstance().setDataaAnaResultRp(dataaAnaResultRp).show(childFragmentManager)
                        }
                    }else{
                        binding.threeArea.setOnClickListener {  }
                    }
                    if(ageCor!=R.drawable.gray_cor){
                        // As with bmi, a gray age indicator leaves the earlier onClick routing in
                        // place.
                        binding.ageArea.setOnClickListener {
                            AnaDetailAgeDia.newInstance().setDataaAnaResultRp(dataaAnaResultRp).show(childFragmentManager)
                        }
                    }
                    if(selfCor!=R.drawable.gray_cor){
                        // As with bmi, a gray self indicator leaves the earlier onClick routing in
                        // place.
                        binding.selfArea.setOnClickListener {
                            AnaDetailSelfDia.newInstance().setDataaAnaResultRp(dataaAnaResultRp).show(childFragmentManager)
                        }
                    }
                    if(defendCor!=R.drawable.gray_cor){
                        binding.defendArea.setOnClickListener {
                            AnaDetailDefendDia.newInstance().setDataaAnaResultRp(dataaAnaResultRp).show(childFragmentManager)
                        }
                    }else{
                        // The empty lambda overrides the earlier onClick routing.
                        binding.defendArea.setOnClickListener {  }
                    }
                    if(exeCor!=R.drawable.gray_cor){
                        binding.exeArea.setOnClickListener{
                            AnaDetailExeDia.newInstance().setDataaAnaResultRp(dataaAnaResultRp).show(childFragmentManager)
                        }
                    }else{
                        // The exe tile gets no listener from onViewCreated, so clearing it leaves
                        // no click handler at all.
                        binding.exeArea.setOnClickListener(null)
                    }

                    if(diseaseCor==R.drawable.gray_cor){
                        // The health and disease tiles share one slot. A gray disease indicator
                        // shows the health tile and hides the disease tile. Otherwise the health
                        // tile is hidden, even though its listener was set above.
                        binding.healthArea.visibility = View.VISIBLE
                        binding.diseaseArea.visibility = View.GONE
                        binding.diseaseArea.setOnClickListener(null)
                    }else{
                        // The disease tile replaces the health tile, and a click on it opens the
                        // disease detail.
                        binding.healthArea.visibility = View.GONE
                        binding.diseaseArea.visibility = View.VISIBLE
                        binding.diseaseArea.setOnClickListener{
                            AnaDetailDiseaseDia.newInstance().setDataaAnaResultRp(dataaAnaResultRp).show(childFragmentManager)
                        }
                    }
                })
            .addTo(onCreateCompositeDisposable)

        // These lines run before any result arrives. For tiles that turn out to have a result, the
        // listeners assigned in onSuccess replace these.
        binding.back.setOnClickListener(this)
        binding.healthArea.setOnClickListener(this)
        binding.bmiArea.setOnClickListener(this)
        binding.threeArea.setOnClickListener(this)
        binding.ageArea.setOnClickListener(this)
        binding.selfArea.setOnClickListener(this)
        binding.defendArea.setOnClickListener(this)
    }

    /**
     * Only the back button closes the dialog. The tile ids routed here fall through the when, so a
     * tap on them does nothing.
     */
    override fun onClick(v: View) {

        when(v.id){
            R.id.back-> dismiss()
        }
    }

}
