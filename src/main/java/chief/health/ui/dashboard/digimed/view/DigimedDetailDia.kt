/*
 * Detail of one measured item of a Digimed report: the item's name, value and unit in its colour,
 * with the report's label and time; back closes it.
 */
package chief.health.ui.dashboard.digimed.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.component.NavBar
import chief.health.ui.dashboard.digimed.data.DigimedReportRp

/**
 * Shows whichever of data and item has been set. Neither is required, and neither is saved in
 * arguments.
 */
class DigimedDetailDia(override var TAG: String = DigimedDetailDia::class.java.name) : BaseFullDia() {
    /**
     * The report supplies only the label and datetime line. When it is null that line is left out.
     */
    private var data: DigimedReportRp? = null
    private var item: DigimedReportRp.DigimedReportItemRp? = null

    companion object {
        fun newInstance(): DigimedDetailDia = DigimedDetailDia()
    }

    /**
     * Returns this for chaining with setItem before show. The value is lost if the dialog is
     * recreated.
     */
    fun setData(data: DigimedReportRp): DigimedDetailDia {
        this.data = data
        return this
    }

    fun setItem(item: DigimedReportRp.DigimedReportItemRp): DigimedDetailDia {
        this.item = item
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                Column(Modifier.fillMaxSize().background(Color.White)) {
                    // Without an item, the title is empty.
                    NavBar(item?.zh ?: "") { dismiss() }
                    item?.let {
                        // Value and unit are joined by one space, so 120 with unit mmHg shows "120
                        // mmHg". The text is drawn in the item's color0x.
                        Text("${it.value} ${it.unit}", color = it.color0x, fontSize = 28.sp, fontWeight = FontWeight.W600, modifier = Modifier.padding(20.dp))
                    }
                    // Label and time are separated by two spaces.
                    data?.let { Text("${it.label}  ${it.datetime}", modifier = Modifier.padding(horizontal = 20.dp)) }
                }
            }
        }
    }
}
