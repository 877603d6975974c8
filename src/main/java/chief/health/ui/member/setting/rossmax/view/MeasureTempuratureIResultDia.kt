/*
 * Shows one temperature reading as a full-screen dialog and uploads it through
 * TempuratureViewModel as soon as the view is built. Callers chain newInstance, setData and
 * setOnFinish before showing it. onViewCreated reads the reading from the arguments, fills the
 * value and time views and starts the upload. The upload shows a loading dialog, then a message
 * dialog whose confirm button retries after a failure. Subscriptions are added to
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
import chief.health.ui.record.tempurature.data.TempuratureDataRp
import chief.health.ui.record.tempurature.view.RecordTempuratureDetailDia
import chief.health.ui.record.tempurature.viewmodel.TempuratureViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

class MeasureTempuratureIResultDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia(), View.OnClickListener {

	/**
	 * Runs when close is tapped, before dismiss; setOnFinish must be called first, because reading
	 * an unset lateinit throws.
	 */
	private lateinit var onFinish: () -> Unit

	private val tempuratureViewModel by viewModel<TempuratureViewModel>()

	/**
	 * Returns the dialog itself so it can be chained after newInstance.
	 */
	fun setOnFinish(onFinish: () -> Unit) =
			also { this.onFinish = onFinish }

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.dia_rossmax_tempurature_result, null)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		view.apply {
			findViewById<ImageView>(R.id.close).setOnClickListener(this@MeasureTempuratureIResultDia)
			findViewById<TextView>(R.id.all).setOnClickListener(this@MeasureTempuratureIResultDia)

			val weightView = findViewById<TextView>(R.id.weight)
			// Needs setData to have stored a TempuratureDataRp under "data" before the view is
			// created, or the cast fails.
			val tempuratureData = requireArguments().getSerializable("data") as TempuratureDataRp
			weightView.text = tempuratureData.value
			findViewById<TextView>(R.id.measureTime).text = tempuratureData.dateTime

			if (savedInstanceState == null) upload(tempuratureData)
		}
	}

	/**
	 * On error, the confirm button calls upload again with the same data, so each failure offers a
	 * further attempt, each added to the same disposable.
	 */
	fun upload(data: TempuratureDataRp) {
		tempuratureViewModel.add(data)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe {
					LoadingDia.showLoading(childFragmentManager)
				}
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeBy(onError = {
					LoadingDia.hideLoading(childFragmentManager)
					MsgDia.newInstance()
							.setContent("上傳失敗 即將為您重新上傳")
							.setOnConfirm { upload(data) }
							.show(childFragmentManager)
				}, onSuccess = {
					LoadingDia.hideLoading(childFragmentManager)
					MsgDia.newInstance()
							.setContent("上傳成功")
							.show(childFragmentManager)
				})
				.addTo(onCreateCompositeDisposable)
	}

	override fun onClick(view: View) {
		when (view.id) {
			R.id.close -> {
				onFinish()
				dismiss()
			}
			R.id.all -> {
				RecordTempuratureDetailDia.newInstance().setDays(14).show(childFragmentManager)
			}
		}
	}

	/**
	 * Writes into the Bundle that newInstance creates, so the dialog must come from newInstance.
	 */
	fun setData(data: TempuratureDataRp) = also { requireArguments().putSerializable("data", data) }

	companion object {
		fun newInstance() =
				MeasureTempuratureIResultDia().also { dia -> dia.arguments = Bundle().also {} }
	}
}
