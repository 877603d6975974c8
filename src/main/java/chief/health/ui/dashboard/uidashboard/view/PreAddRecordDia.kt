/*
 * A dialog fragment whose body is drawn with Compose. Callers build it with newInstance, then
 * chain setType and setOnFinish. setType stores the record type in the arguments bundle, and
 * onCreateView copies it into type before passing this fragment to PreAddRecordDiaContent.
 */
package chief.health.ui.dashboard.uidashboard.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import chief.health.ui.base.BaseFullDia
import chief.health.ui.record.bmi.viewmodel.BmiViewModel
import chief.health.ui.record.bp.viewmodel.BpViewModel
import chief.health.ui.record.bs.viewmodel.BsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class PreAddRecordDia(override var TAG: String = javaClass.name) : BaseFullDia() {
    companion object {
        const val record_type_bp = 1 // 血压
        const val record_type_bs = 2 // 血糖
        const val record_type_weight = 3 // 体重
        /**
         * The empty Bundle is needed because setType calls requireArguments, which throws when no
         * arguments are set.
         */
        fun newInstance(): PreAddRecordDia {
            val args = Bundle()
            val fragment = PreAddRecordDia()
            fragment.arguments = args
            return fragment
        }
    }

    var type = record_type_bp
    var onFinish: (() -> Unit)? = null

    fun setType(type: Int): PreAddRecordDia {
        // Keeping the value in arguments, not only in the field, lets it survive fragment
        // recreation.
        requireArguments().putInt("type", type)
        return this
    }

    fun setOnFinish(onFinish: () -> Unit): PreAddRecordDia {
        this.onFinish = onFinish
        return this
    }

    internal val bmiViewModel: BmiViewModel by viewModel()
    internal val bpViewModel: BpViewModel by viewModel()
    internal val bsViewModel: BsViewModel by viewModel()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // getInt returns 0 when setType was never called, and that 0 replaces the field's default.
        type = requireArguments().getInt("type")
        val context: Context = requireContext()
        return ComposeView(context).apply {
            setContent {
                // With the platform default width turned off, the content sets its own width, and
                // dismissing the dialog dismisses this fragment.
                Dialog(
                    onDismissRequest = { dismiss() },
                    properties = DialogProperties(
                        usePlatformDefaultWidth = false
                    ),
                    content = { PreAddRecordDiaContent(this@PreAddRecordDia) },
                )
            }
        }
    }
}
