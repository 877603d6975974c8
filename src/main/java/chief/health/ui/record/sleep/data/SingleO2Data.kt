package chief.health.ui.record.sleep.data

import chief.health.ui.common.data.ChartData
import java.io.Serializable

/**
 * 血氧单日数据
 */
class SingleO2Data(
        var avgSpO2: String = "-",
        var lowSpO2: String = "-",
        var circleRatioData: List<SleepRatioData> = ArrayList(),
        var o2ChartData: List<ChartData> = ArrayList()
) : Serializable
