/*
 * A full-screen dialog that connects to a Fora Bluetooth scale and returns one weight reading
 * through a callback, then closes itself. The caller builds it with newInstance, then uses the
 * chained setDevice and setOnGetWeight. onViewCreated reads the device from the arguments and
 * subscribes to ForaManager's readiness, weight and connection streams. The first reading only
 * sets hasFirstConnected, and the next reading is delivered. onDestroyView stops retries,
 * disconnects and clears the keep-screen-on flag.
 */
package chief.health.ui.member.setting.fora.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import chief.health.R
import chief.health.manager.ForaManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.member.setting.fora.data.ForaBleDevice
import chief.health.ui.record.bmi.data.BodyMassDataRp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

/**
 * 藍牙體脂體重計設定
 * */
class ForaW600Dia(override var TAG: String = javaClass.name) : BaseFullDia(), View.OnClickListener {

    companion object {
        /**
         * Always attaches an empty Bundle, because setDevice writes into requireArguments(), which
         * would throw if there were no arguments.
         */
        fun newInstance(): ForaW600Dia {
            val args = Bundle()
            val fragment = ForaW600Dia()
            fragment.arguments = args
            return fragment
        }
    }

    private val foraManager: ForaManager by inject()
    var reConnectDispose: Disposable? = null
    private var weightDispose: Disposable? = null
    /**
     * Becomes true only when the first weight reading arrives. It decides both whether a reading
     * is delivered and whether the retry timer reconnects.
     */
    var hasFirstConnected = false

    private lateinit var device: ForaBleDevice

    /**
     * 第一次連線取得的數據會暫存到 firstData，
     * 第二次取得的數據才會回傳
     * */
    private var firstData: BodyMassDataRp? = null
    /**
     * Must be set through setOnGetWeight before a second reading arrives, or calling it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onGetWeight: (BodyMassDataRp) -> Unit
    fun setOnGetWeight(onGetWeight: (BodyMassDataRp) -> Unit): ForaW600Dia {
        this.onGetWeight = onGetWeight
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requestFeature has to run before the dialog's content is set, which is why it is called
        // here.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dia_ble_loading, null)
        // Keeps the host activity's screen awake while waiting for the scale. onDestroyView clears
        // the flag.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.cancel).setOnClickListener(this)

        // Needs setDevice to have run before the view was created, or the cast of a missing value
        // fails.
        device = requireArguments().getSerializable("device") as ForaBleDevice

        foraManager.isReadyForWrite
            .subscribe {
                if (it) {
                    // A new weight subscription starts each time readiness emits true. Whichever
                    // reading comes after hasFirstConnected is set goes to onGetWeight, and then
                    // the dialog dismisses.
                    weightDispose?.dispose()
                    weightDispose = foraManager.getWeightData()
                        .subscribeBy(onNext = { weightData ->
                            if (hasFirstConnected) {
                                if (firstData == null) {
                                    onGetWeight(weightData)
                                } else {
                                    onGetWeight(weightData)
                                }
                                weightDispose?.dispose()
                                dismiss()
                            } else {
                                // 第一次連線，儲存第一個連線獲得的資料
                                firstData = weightData
                                hasFirstConnected = true
                            }
                        })
                        .addTo(onCreateCompositeDisposable)
                }
            }.addTo(onCreateCompositeDisposable)

        foraManager.isConnected
            .subscribeBy(onNext = { connected ->
                if (connected) {
                    // A connected event cancels any pending retry timer.
                    reConnectDispose?.run {
                        if (!isDisposed) dispose()
                    }
                } else {
                    reConnectDispose?.run {
                        if (!isDisposed) dispose()
                    }
                    // On each disconnect, any earlier timer is disposed and a new one fires at 3
                    // s, 6 s, and so on. Each tick calls connect only if a first reading was
                    // already received.
                    reConnectDispose = Observable.interval(3000, TimeUnit.MILLISECONDS)
                        .timeInterval()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy(onNext = {
                            if (hasFirstConnected) {
                                foraManager.connect(device)
                                    .subscribe({}, {})
                                    .addTo(onCreateCompositeDisposable)
                            }
                        })
                }
            }).addTo(onCreateCompositeDisposable)
        // Makes the first connection attempt. If it cannot even start, the dialog closes.
        foraManager.connect(device)
            .subscribe({}, { dismiss() })
            .addTo(onCreateCompositeDisposable)
    }

    override fun onStart() {
        super.onStart()
        getDialog()?.apply {
            window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // With cancel disabled, only the cancel button or a delivered reading closes the
            // dialog.
            setCancelable(false)
            val window = this.window;
            val layoutParams = window?.attributes;
            layoutParams?.dimAmount = 0.5f;
            window?.attributes = layoutParams;
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // reConnectDispose is not added to onCreateCompositeDisposable, so it has to be disposed
        // here explicitly.
        reConnectDispose?.run {
            if (!isDisposed) dispose()
        }
        foraManager.disconnect()
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.cancel -> dismiss()
            else -> {}
        }
    }

    fun setDevice(device: ForaBleDevice):ForaW600Dia {
        // Writes into the Bundle created by newInstance, so it must be called after newInstance
        // and before the view is created.
        requireArguments().putSerializable("device", device)
        return this
    }
}
