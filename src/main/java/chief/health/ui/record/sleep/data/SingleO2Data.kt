package chief.health.ui.record.sleep.data

import chief.health.ui.common.data.ChartData
import java.io.Serializable

/**
 * 血氧单日数据
 */
class SingleO2Data(
        var avgSpO2: String = "-",
        var lowSpO2: String = "-",
        var circleRatioData: MutableList<SleepRatioData> = ArrayList(),
        var o2ChartData: MutableList<ChartData> = ArrayList()
) : Serializable
