/*
 * Runs the dashboard's one-time start-up routing, then turns every view-model UI event over to a
 * UiEventCollector. The routing shows the home guide on the first visit, opens HealthKeepDia from
 * launch extras, or fetches timed promotions. The collector holds the dialog visibility states
 * passed in. All of this routing finishes before the first event is collected.
 */
package chief.health.ui.dashboard.uidashboard.view

import androidx.compose.runtime.MutableState
import chief.health.ui.common.guide.view.GuideDia
import chief.health.ui.dashboard.healthkeep.view.HealthKeepDia
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

internal suspend fun UIDashboardFg.collectUiEvents(
    isShowLoadingDialog: MutableState<Boolean>,
    isShowThemeDialog: MutableState<Boolean>,
    isShowBackgroundDialog: MutableState<Boolean>,
    isShowClothesDialog: MutableState<Boolean>,
    isShowPantsDialog: MutableState<Boolean>,
    isShowSkirtDialog: MutableState<Boolean>,
    isShowUpDialog: MutableState<Boolean>,
    isShowGenderDialog: MutableState<Boolean>,
    isShowAiStyleDialog: MutableState<Boolean>,
    isShowCoachsDialog: MutableState<Boolean>,
    isShowCoachFilmsDialog: MutableState<Boolean>,
    isShowAiConsultantSelectDialog: MutableState<Boolean>,
    isShowRecordTypeSelectDialog: MutableState<Boolean>,
) {
    uiDashboardViewModel.getTargetViewData()

    //=== 尚未看過首頁導覽就顯示導覽
    if (preferManager.isGuideReaded("STARTGUIDE_HOME").not()) {
        GuideDia.newInstance().seOnNext {
            uiDashboardViewModel.getapppromos()
            checkNewMemberIconNeedShow(true)
        }.setKey("STARTGUIDE_HOME")
            .show(childFragmentManager)
    } else {
        // Any non-null extras bundle takes this branch, and promos are then skipped. A bundle with
        // no "type" key makes getString return null, so it falls to else and still opens
        // HealthKeepDia; only "ai_image_complete" does nothing.
        val bun = requireActivity().intent.extras
        when {
            bun != null -> {
                when (bun.getString("type")) {
                    "ai_image_complete" -> {

                    }

                    else -> {// 開啟 HealthKeepDia 的第 1 頁
                        val healthKeepDia = HealthKeepDia.newInstance()
                            .setPage(1)
                        healthKeepDia.show(childFragmentManager)
                    }
                }
            }

            else -> {
                //=== 到時間了再顯示
                if (preferManager.isNeedShowHamiActivityNow()) {
                    uiDashboardViewModel.getapppromos()
                    preferManager.setShowHamiActivityTime(
                        System.currentTimeMillis(),
                    )
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(
                            onSuccess = { },
                        )
                }
                // This check runs in the no-extras branch whether or not promos were due. The
                // extras branch never runs it.
                checkNewMemberIconNeedShow(true)
            }
        }
    }

    // Each UI event is handed to UiEventCollector, which gets this fragment and every dialog state
    // passed in.
    uiDashboardViewModel.uiEvent.collect(
        UiEventCollector(
            this@collectUiEvents,
            isShowLoadingDialog = isShowLoadingDialog,
            isShowThemeDialog = isShowThemeDialog,
            isShowBackgroundDialog = isShowBackgroundDialog,
            isShowClothesDialog = isShowClothesDialog,
            isShowPantsDialog = isShowPantsDialog,
            isShowSkirtDialog = isShowSkirtDialog,
            isShowUpDialog = isShowUpDialog,
            isShowGenderDialog = isShowGenderDialog,
            isShowAiStyleDialog = isShowAiStyleDialog,
            isShowCoachsDialog = isShowCoachsDialog,
            isShowCoachFilmsDialog = isShowCoachFilmsDialog,
            isShowAiConsultantSelectDialog = isShowAiConsultantSelectDialog,
            isShowRecordTypeSelectDialog = isShowRecordTypeSelectDialog,
        )
    )
}
