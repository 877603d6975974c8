package chief.health.ui.record.sleep.data

/**
 * 多日数据
 */
class MutilSleepData(
        var linearItemDataList: List<LinearItemData>,
        var barDatas: LinkedHashMap<String, List<SleepRatioData>>,
        var sectionDatas: List<SleepLevelItem>,
        var avgSecondsByDay: Int = 0
)
