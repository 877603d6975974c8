/*
 * Shows one blood pressure reading in a full-screen dialog, grades it and uploads it. A caller
 * builds it with newInstance, stores the reading with setData and the close callback with
 * setOnFinish, and only then shows it. When the view is created, the reading is read back from the
 * arguments. Systolic and diastolic values are each graded 1 to 4, and the higher grade picks the
 * image, colour and texts. The reading is then sent through the view model.
 */
package chief.health.ui.member.setting.rossmax.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import chief.health.R
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.record.bp.data.BloodPressureDataRp
import chief.health.ui.record.bp.view.RecordBloodDetailDia
import chief.health.ui.record.bp.viewmodel.BpViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

class MeasureBloodResultDia (
    override var TAG: String = javaClass.name
): BaseFullDia(), View.OnClickListener {
    /**
     * Resolved lazily through Koin on first use, which is the upload call at the end of
     * onViewCreated.
     */
    private val bpViewModel by viewModel<BpViewModel>()

    /**
     * Must be set through setOnFinish before the close button is tapped, or reading this lateinit
     * property throws.
     */
    private lateinit var onFinish: () -> Unit

    fun setOnFinish (onFinish: () -> Unit): MeasureBloodResultDia {
        this.onFinish = onFinish
        return this
    }

    companion object {

        /**
         * Starts with an empty arguments bundle so that setData has one to write into.
         */
        fun newInstance(): MeasureBloodResultDia {
            val args = Bundle()
            val fragment = MeasureBloodResultDia()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dia_rossmax_blood_result,null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.run {
            findViewById<ImageView>(R.id.close).run {
                setOnClickListener(this@MeasureBloodResultDia)
            }
            val img = findViewById<ImageView>(R.id.img)
            val measureTime = findViewById<TextView>(R.id.measureTime)
            findViewById<TextView>(R.id.all).run {
                setOnClickListener(this@MeasureBloodResultDia)
            }

            val sbp = findViewById<TextView>(R.id.sbp)
            val dbp = findViewById<TextView>(R.id.dbp)
            val heartBeat = findViewById<TextView>(R.id.heartBeat)

            // The "data" entry must hold a BloodPressureDataRp, or the cast below throws.
            requireArguments().getSerializable("data").run {
                this as BloodPressureDataRp
                measureTime.text = dateTime
                sbp.text = this.sbp
                dbp.text = this.dbp
                heartBeat.text = restingHeartRate

                val sbpV = this.sbp!!.toDouble()
                val dbpV = this.dbp!!.toDouble()
                // Each range begins where the previous one ends, so decimals are covered too:
                // 119.5 grades 1, 129.5 grades 2, and 140 or more grades 4.
                var sbpLvl = if (sbpV < 120) {
                    1
                } else if (sbpV > 119 && sbpV < 130) {
                    2
                } else if (sbpV > 129 && sbpV < 140) {
                    3
                } else {
                    4
                }
                // Same scheme with 80, 85 and 100 as cut points. For 135 over 82, systolic grades
                // 3 and diastolic grades 2, so the result below is 3.
                val dbpLvl = if (dbpV < 80) {
                    1
                } else if (dbpV > 79 && dbpV < 85) {
                    2
                } else if (dbpV > 84 && dbpV < 100) {
                    3
                } else {
                    4
                }

                // the higher of the two levels decides the result
                sbpLvl = if (sbpLvl > dbpLvl) sbpLvl else dbpLvl

                val levelTip = findViewById<TextView>(R.id.dpLevel)
                val hintTip = findViewById<TextView>(R.id.levelHint)

                // The final grade chooses the top image, the level label and its colour, and the
                // hint text.
                when (sbpLvl) {
                    1 -> {
                        img.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.rossmax_top_green))
                        levelTip.text = getString(R.string.bloodLevel1)
                        levelTip.setTextColor(Color.rgb(126, 211, 33))
                        hintTip.text = getString(R.string.bloodLevel1Hint)
                    }
                    2 -> {
                        img.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.rossmax_top_yellow))
                        levelTip.text = getString(R.string.bloodLevel2)
                        levelTip.setTextColor(Color.rgb(255, 209, 0))
                        hintTip.text = getString(R.string.bloodLevel2Hint)
                    }
                    3 -> {
                        img.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.rossmax_top_orange))
                        levelTip.text = getString(R.string.bloodLevel3)
                        levelTip.setTextColor(Color.rgb(255, 162, 0))
                        hintTip.text = getString(R.string.bloodLevel3Hint)
                    }
                    4 -> {
                        img.setImageBitmap(Common.getBitmapBySource(requireContext(), R.drawable.rossmax_top_red))
                        levelTip.text = getString(R.string.bloodLevel4)
                        levelTip.setTextColor(Color.rgb(208, 2, 27))
                        hintTip.text = getString(R.string.bloodLevel4Hint)
                    }
                }

                // Runs when the view is first created, once the screen has been filled in.
                if (savedInstanceState == null) upload(this)
            }
        }
    }
    /**
     * The add call runs on the IO scheduler, and the loading dialog shows on subscribe. Both
     * outcomes hide it and report through a message dialog on the main thread. The subscription is
     * added to onCreateCompositeDisposable.
     */
    fun upload(data: BloodPressureDataRp) {
        bpViewModel.add(data).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { LoadingDia.showLoading(childFragmentManager) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    LoadingDia.hideLoading(childFragmentManager)
                    MsgDia.newInstance().setContent("上傳失敗 即將為您重新上傳").setOnConfirm {
                        // Confirming the failure dialog starts the whole upload again with the
                        // same reading, with no limit on attempts.
                        upload(data)
                    }.show(childFragmentManager)
                },
                onSuccess = {
                    LoadingDia.hideLoading(childFragmentManager)
                    MsgDia.newInstance().setContent("上傳成功").show(childFragmentManager)
                }
            ).addTo(onCreateCompositeDisposable)
    }

    /**
     * Close runs onFinish before dismissing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.close -> {
                onFinish()
                dismiss()
            }
            R.id.all ->{
                // Opens the record detail dialog as a child of this one, with 14 passed to
                // setDays.
                RecordBloodDetailDia.newInstance().setDays(14).show(childFragmentManager)
            }
        }
    }

    /**
     * Writes into the bundle made by newInstance. Call it before show so that onViewCreated finds
     * the reading under "data".
     */
    fun setData(data: BloodPressureDataRp): MeasureBloodResultDia {
        requireArguments().putSerializable("data", data)
        return this
    }

}
