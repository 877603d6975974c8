/*
 * Acts on the home tab's UI events (UiDashboardViewModel.uiEvent): loading on/off, toasts, alerts
 * and operation errors in a MsgDia, Dialog.Show raising the flag of that Compose dialog (the AI
 * food photo runs fg.aiSearchClick; BP, sugar and weight open PreAddRecordDia, after which the
 * record tab is selected and, once RecordMainFg is there, its matching sub-tab), Dialog.Dismiss
 * lowering every flag.
 */
package chief.health.ui.dashboard.uidashboard.view

import android.widget.Toast
import androidx.compose.runtime.MutableState
import chief.health.R
import chief.health.ui.common.view.MsgDia
import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel.DialogType
import chief.health.ui.dashboard.uidashboard.viewmodel.UiDashboardViewModel.UiEvent
import chief.health.ui.dashboard.viewmodel.MainViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate
import kotlinx.coroutines.flow.FlowCollector
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.concurrent.TimeUnit

/**
 * emit is called once per event by whatever collects the flow; the MutableState flags belong to
 * the Compose screen, and this class only flips them.
 */
class UiEventCollector(
    private val fg: UIDashboardFg,
    private val isShowLoadingDialog: MutableState<Boolean>,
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
) : FlowCollector<UiEvent> {
    /**
     * Maps each Compose dialog type to its flag; AiPhotoFoodDialog, BpPre, BsPre and WeightPre are
     * not in it and are handled directly in emit, and any other type missing from the map is
     * ignored through the safe call.
     */
    private val flags = mapOf(
        DialogType.ThemeDialog to isShowThemeDialog, DialogType.BackgroundDialog to isShowBackgroundDialog,
        DialogType.ClothesDialog to isShowClothesDialog, DialogType.PantsDialog to isShowPantsDialog,
        DialogType.SkirtDialog to isShowSkirtDialog, DialogType.UpDialog to isShowUpDialog,
        DialogType.GenderDialog to isShowGenderDialog, DialogType.AiStyleDialog to isShowAiStyleDialog,
        DialogType.CoachsDialog to isShowCoachsDialog, DialogType.CoachFilmsDialog to isShowCoachFilmsDialog,
        DialogType.AIConsultantSelectDialog to isShowAiConsultantSelectDialog,
        DialogType.RecordTypeSelectDialog to isShowRecordTypeSelectDialog,
    )

    /**
     * Every UiEvent subtype has a branch; Operation.Success does nothing.
     */
    override suspend fun emit(value: UiEvent) {
        when (value) {
            UiEvent.UiState.Loading -> isShowLoadingDialog.value = true
            UiEvent.UiState.Idle -> isShowLoadingDialog.value = false
            is UiEvent.UiState.Toast -> Toast.makeText(fg.requireContext(), value.message, Toast.LENGTH_SHORT).show()
            is UiEvent.UiState.Alert -> MsgDia.newInstance().setContent(value.message).show(fg.childFragmentManager)
            is UiEvent.Operation.Error -> MsgDia.newInstance().setContent(value.message).show(fg.childFragmentManager)
            is UiEvent.Operation.Success -> {}
            is UiEvent.Dialog.Show -> when (value.type) {
                // Not a Compose dialog, so no flag is set; the fragment handles it.
                DialogType.AiPhotoFoodDialog -> fg.aiSearchClick()
                // Each pre-add type pairs its record type with a predicate that waits for
                // RecordMainFg and a consumer that selects the matching sub-tab.
                DialogType.BpPre -> preAdd(PreAddRecordDia.record_type_bp, RecordMainPresentForBloodPressureTab(fg), SelectBloodPressureTab(fg))
                DialogType.BsPre -> preAdd(PreAddRecordDia.record_type_bs, RecordMainPresentForBloodSugarTab(fg), SelectBloodSugarTab(fg))
                DialogType.WeightPre -> preAdd(PreAddRecordDia.record_type_weight, RecordMainPresentForBmiTab(fg), SelectBmiTab(fg))
                else -> flags[value.type]?.value = true
            }
            // Clears all twelve mapped flags at once, whichever dialog was open; the loading flag
            // is not in the map and stays as it is.
            UiEvent.Dialog.Dismiss -> flags.values.forEach { it.value = false }
        }
    }

    /**
     * After a successful save, switches the bottom navigation to the record tab, then polls every
     * 100 ms until the predicate finds RecordMainFg and passes the first matching tick to
     * selectTab on the main thread.
     */
    private fun preAdd(type: Int, isRecordMainThere: Predicate<Long>, selectTab: Consumer<Long>) {
        PreAddRecordDia.newInstance().setType(type).setOnFinish {
            // activityViewModel gives a Lazy; .value fetches the activity-scoped MainViewModel,
            // the instance shared with the activity's navigation.
            fg.activityViewModel<MainViewModel>().value.setCurrenNavId(R.id.navigation_record)
            // The navigation change does not add RecordMainFg at once, so the interval waits for
            // it; take(1) stops after the first tick that passes.
            Observable.interval(100, TimeUnit.MILLISECONDS).filter(isRecordMainThere).take(1)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(selectTab)
        }.show(fg.childFragmentManager)
    }
}
