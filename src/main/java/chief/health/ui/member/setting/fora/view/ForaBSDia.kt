/*
 * Loading dialog that connects to a Fora meter and hands one blood sugar reading back to the
 * caller. Callers build it with newInstance, then call setDevice and setOnGetBs before showing it.
 * onViewCreated subscribes to the manager's ready, reading and connection streams, then starts the
 * first connect. The first reading is only kept, and the next one is delivered and closes the
 * dialog. The screen stays awake until dismissal.
 */
package chief.health.ui.member.setting.fora.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import chief.health.R
import chief.health.manager.ForaManager
import chief.health.ui.base.BaseFullDia
import chief.health.ui.member.setting.fora.data.ForaBleDevice
import chief.health.ui.record.bs.data.BloodSugarDataRp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

class ForaBSDia(override var TAG: String = this::class.java.name) : BaseFullDia(),
    View.OnClickListener {
    companion object {
        fun newInstance(): ForaBSDia {
            val args = Bundle()
            val fragment = ForaBSDia()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var device: ForaBleDevice

    /**
     * Retry timer, replaced on every disconnect event and disposed as soon as the link is back, so
     * timers never stack.
     */
    private var reConnectDispose: Disposable? = null

    /**
     * Must be set through setOnGetBs before a second reading arrives; otherwise invoking this
     * lateinit throws.
     */
    private lateinit var onGetBs: (data: BloodSugarDataRp) -> Unit

    fun setOnGetBs(onGetBs: (data: BloodSugarDataRp) -> Unit): ForaBSDia {
        this.onGetBs = onGetBs
        return this
    }

    /**
     * Stays false until the first reading arrives. It both holds back delivery of readings and
     * enables the reconnect timer.
     */
    private var hasFirstConnected = false

    private var firstData: BloodSugarDataRp? = null

    private val foraManager by inject<ForaManager>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dia_ble_loading, null)
        //对话框显示期间保持屏幕常亮
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.cancel).setOnClickListener(this)
        device = requireArguments().getSerializable("device") as ForaBleDevice
        foraManager.isReadyForWrite.subscribe {
            if(it) {
                foraManager.getBSData().subscribeBy(onNext = {
                    if (hasFirstConnected) {
                        onGetBs.invoke(it)//第一次连接拿到的数据不回传,后面拿到的才回传
                        this@ForaBSDia.dismiss()
                    } else {
                        firstData = it
                        hasFirstConnected = true
                    }
                }).addTo(onCreateCompositeDisposable)
            }
        }.addTo(onCreateCompositeDisposable)

        foraManager.isConnected.subscribe {//观察链接状态
            if (it) {
                //链接成功
                if (reConnectDispose?.isDisposed == false) {
                    reConnectDispose?.dispose()
                }
            } else {
                //不成功
                if (reConnectDispose?.isDisposed == false) {
                    reConnectDispose?.dispose()
                }
                reConnectDispose =
                    Observable.interval(3000, TimeUnit.MILLISECONDS).timeInterval()
                        .observeOn(AndroidSchedulers.mainThread()).subscribeBy(onNext = {
                            if (hasFirstConnected) {
                                // No retry happens before a first reading. After it, each 3000 ms
                                // tick issues a fresh connect with its errors swallowed, and the
                                // timeInterval values are ignored.
                                foraManager.connect(device).subscribe({}, {})
                            }
                        }).addTo(onCreateCompositeDisposable)
            }
        }.addTo(onCreateCompositeDisposable)

        // This connect's own result needs no handling, because the isReadyForWrite and isConnected
        // streams drive the dialog.
        foraManager.connect(device).subscribeBy(
            onError = {
                dismiss()
            },
            onSuccess = {

            }).addTo(onCreateCompositeDisposable)
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Back presses and outside taps cannot close it, so only the cancel button or a
            // delivered reading ends it.
            setCancelable(false)
            val param = window?.attributes
            param?.dimAmount = 0.5f
            window?.attributes = param
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.cancel -> {
                dismiss()
            }
        }
    }

    fun setDevice(device: ForaBleDevice): ForaBSDia {//device由外界设置，在onViewCreated中取出
        // Writes into the arguments bundle, so newInstance must have created it first. This call
        // must also run before onViewCreated casts the device back out.
        requireArguments().putSerializable("device", device)
        return this
    }
}
