/*
 * Loading dialog that connects to a Fora blood pressure meter, starts a measurement and returns
 * the result to the caller. When the manager reports it is ready for writing, the chain sends the
 * start-measure command, then switches to the reading stream. It delivers each reading on the main
 * thread and dismisses the dialog. The caller must set the device and callback before the view is
 * created. Dismissal disconnects the meter and lets the screen sleep again.
 */
package chief.health.ui.member.setting.fora.view

import android.content.DialogInterface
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
import chief.health.ui.record.bp.data.BloodPressureDataRp
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.koin.android.ext.android.inject

class ForaP30Dia(override var TAG: String = this::class.java.name) : BaseFullDia(),
    View.OnClickListener {
    companion object {
        fun newInstance(): ForaP30Dia {
            val args = Bundle()
            val fragment = ForaP30Dia()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var device: ForaBleDevice

    private lateinit var ongetBp: (BloodPressureDataRp) -> Unit

    fun setOnGetBp(ongetBp: (BloodPressureDataRp) -> Unit): ForaP30Dia {
        this.ongetBp = ongetBp
        return this
    }

    private val foraManager by inject<ForaManager>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dialog = dialog!!
        // A window feature has to be requested before the dialog's content is attached, which is
        // why this runs in onCreateView.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dia_ble_loading, null)
        //对话框显示期间保持屏幕常亮
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.cancel).setOnClickListener(this)
        device = requireArguments().getSerializable("device") as ForaBleDevice
        // Each stage starts only after the previous one emits: first readiness, then the start
        // command, then readings. The whole chain is disposed with onCreateCompositeDisposable.
        foraManager.isReadyForWrite
            .filter { it }
            .take(1)
            .flatMap { foraManager.startMeasureBP() }
            .flatMap { foraManager.getBPData() }
            .observeOn(AndroidSchedulers.mainThread()).subscribeBy(onError = {
                dismiss()
            }, onNext = {
                ongetBp.invoke(it)
                dismiss()
            }).addTo(onCreateCompositeDisposable)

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
            // Not cancelable, so only the cancel button or a delivered reading closes it.
            setCancelable(false)
            val param = window?.attributes
            param?.dimAmount = 0.5f
            window?.attributes = param
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Disconnecting here covers every way the dialog closes, whether by a reading or by the
        // cancel button.
        foraManager.disconnect()
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDismiss(dialog)
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.cancel -> {
                dismiss()
            }
        }
    }

    fun setDevice(device: ForaBleDevice): ForaP30Dia {
        requireArguments().putSerializable("device", device)
        return this
    }
}
