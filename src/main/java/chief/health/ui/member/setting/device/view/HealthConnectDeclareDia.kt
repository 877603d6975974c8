/*
 * Shows a full-screen consent notice before the app links to Health Connect. It reuses the same
 * readme layout as the other device notice and fills in the title, icon and text at runtime.
 * Callers build it with newInstance, chain setOnNext to supply the action, then show it. Tapping
 * next runs that action and closes the dialog, while back only closes it.
 */
package chief.health.ui.member.setting.device.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.R
import chief.health.databinding.DiaOmronReadmeBinding
import chief.health.ui.base.BaseFullDia

class HealthConnectDeclareDia(override  var TAG:String = this::class.java.name ) : BaseFullDia() {
    companion object {
        fun newInstance(): HealthConnectDeclareDia {
            return HealthConnectDeclareDia()
        }
    }

    override fun themeSet() {
    }
    private lateinit var binding: DiaOmronReadmeBinding
    private lateinit  var onNext:()->Unit

    /**
     * Returns this dialog so the call can be chained onto newInstance; it must run before the next
     * button is tapped, because reading the unset lateinit field throws.
     */
    fun setOnNext(onNext: () -> Unit) = apply {
        this.onNext=onNext
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaOmronReadmeBinding.inflate(inflater,null,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.next.setOnClickListener{
            onNext()
            dismiss()
        }
        binding.back.setOnClickListener{ dismiss() }
        // These assignments must come after inflation in onCreateView, and they replace whatever
        // the shared layout shows by default.
        binding.textviewNavTitle.setText("Health Connect")
        binding.imageviewTargetPlatform.setImageResource(R.drawable.healthconnect_icon)
        binding.textviewTitle.setText("連結樂活助手 與 Health Connect")
        binding.textviewContent.setText(
            "提供您更精準的健康活動記錄與分析服務，「樂活助手」將與您的手機內建 Health Connect 平台連結。"+
                    "透過 Health Connect，我們能夠在您明確同意之後，安全地讀取您的以下健康活動資訊：" + "\n\n" +
                    "距離 (Distance)：記錄您步行、跑步或其他活動所移動的距離。" + "\n" +
                    "步數 (Steps)：計算您每天的總步數。" + "\n" +
                    "步頻 (Cadence) / 步幅 (Steps)：提供您運動時的節奏和步長數據，幫助您更了解運動效率。" + "\n\n" +
                    "請放心，我們只會在您主動授權後，才會存取這些資料。"+
                    " 您隨時可以在手機設定中管理或撤銷對 Health Connect 的授權，完全掌控您的健康數據分享。"
                    )

    }
}
