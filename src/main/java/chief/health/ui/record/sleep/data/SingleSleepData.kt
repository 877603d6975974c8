package chief.health.ui.record.sleep.data

import chief.health.ui.common.data.ChartData

/**
 * 睡眠单日数据
 */
class SingleSleepData(
        var spo2ChartDatas: List<ChartData> = ArrayList(),
        var circleData: List<SleepRatioData> = ArrayList(),
        var levelSectionData: List<SleepLevelItem> = ArrayList(),
        var levelChartDatas: List<ChartData> = ArrayList(),
        var wakeuptimes: Int = 0,
        var sleepquality: Int = 0,
        var totalSleepTime: Int = 0,
        var isO2Show: Boolean = false
)
