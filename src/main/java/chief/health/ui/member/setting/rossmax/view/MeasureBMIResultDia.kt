/*
 * Shows one body-weight measurement in a full-screen dialog and uploads it through BmiViewModel as
 * soon as the view is created. Callers build it with newInstance, then call setData to store the
 * measurement and setOnFinish to give the close callback, before showing it. The upload runs on
 * the IO scheduler behind a loading dialog, and the result is reported in a MsgDia. On failure,
 * the confirm button runs upload again with the same data, and each subscription is added to
 * onCreateCompositeDisposable.
 */
package chief.health.ui.member.setting.rossmax.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import chief.health.R
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.record.bmi.data.BodyMassDataRp
import chief.health.ui.record.bmi.view.RecordBMIDetailDia
import chief.health.ui.record.bmi.viewmodel.BmiViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

class MeasureBMIResultDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia(),
    View.OnClickListener {

    private val bmiViewModel by viewModel<BmiViewModel>()

    /**
     * Must be set through setOnFinish before the close button is tapped, or reading this lateinit
     * property throws.
     */
    private lateinit var onFinish: () -> Unit

    fun setOnFinish(onFinish: () -> Unit): MeasureBMIResultDia {
        this.onFinish = onFinish
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dia_rossmax_bmi_result, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val close = view.findViewById<ImageView>(R.id.close)
        val all = view.findViewById<TextView>(R.id.all)
        val weight = view.findViewById<TextView>(R.id.weight)

        close.setOnClickListener(this)
        all.setOnClickListener(this)

        // Needs setData to have run first; if there is no "data" entry, this cast to a non-null
        // type throws.
        val data = requireArguments().getSerializable("data") as BodyMassDataRp
        weight.text = "" + data.bodyWeight
        view.findViewById<TextView>(R.id.measureTime).text = data.dateTime
        // Runs only on first creation, so a view restored from saved state does not upload the
        // same measurement again.
        if (savedInstanceState == null) {
            upload(data)
        }
    }

    fun upload(data: BodyMassDataRp) {
        bmiViewModel.add(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Runs on the subscribing thread, which is the main thread both here and from the
                // retry button.
                LoadingDia.showLoading(childFragmentManager)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    LoadingDia.hideLoading(childFragmentManager)
                    // Offer to retry the upload on failure
                    val dia = MsgDia.newInstance().setContent("上傳失敗 即將為您重新上傳")
                        .setOnConfirm {
                            // There is no retry limit, so each failure offers another upload of
                            // the same object.
                            upload(data)
                        }
                    dia.show(childFragmentManager)
                },
                onSuccess = {
                    LoadingDia.hideLoading(childFragmentManager)
                    val dia = MsgDia.newInstance()
                        .setContent("上傳成功")
                    dia.show(childFragmentManager)
                }
            ).addTo(onCreateCompositeDisposable)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.close -> {
                // The callback runs before dismiss, while the dialog is still attached.
                onFinish()
                dismiss()
            }
            R.id.all -> {
                val dia = RecordBMIDetailDia.newInstance().setDays(14)
                dia.show(childFragmentManager)
            }
        }
    }

    fun setData(data: BodyMassDataRp): MeasureBMIResultDia {
        // requireArguments throws unless a bundle is already set, which newInstance guarantees by
        // assigning an empty one.
        requireArguments().putSerializable("data", data)
        return this
    }

    companion object {
        fun newInstance(): MeasureBMIResultDia {
            val args = Bundle()
            val fragment = MeasureBMIResultDia()
            fragment.arguments = args
            return fragment
        }
    }
}
