/*
 * Renders one pager page for a single family member, taken from the shared memberUiDatas list at
 * index page. Inside a LazyColumn it emits one card per health key in the member's itemOrder, then
 * a delete row. Tapping delete opens a confirmation dialog. On confirm, deleteMember runs on the
 * IO scheduler and is observed on the main thread. The loading dialog is hidden when the call
 * ends, and the subscription is added to dia.onCreateCompositeDisposable so it is disposed along
 * with that composite.
 */
package chief.health.ui.community.family.main.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.component.DeleteMember
import chief.health.ui.common.view.MsgDia
import chief.health.ui.community.family.main.data.FamilyMemberUiData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers

/** One pager page: the member's health items in their configured order, followed by the delete button. */
@Composable
internal fun PagerScope.FamilyMemberPage(
    page: Int,
    memberUiDatas: State<List<FamilyMemberUiData>>,
    dia: FamilyDia
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        LazyColumn(
            contentPadding = PaddingValues(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // page must be a valid index into the current list, otherwise this throws
            // IndexOutOfBoundsException.
            val data = memberUiDatas.value[page]
            // When familyData3000Rp is null the column gets no items at all, so not even the
            // delete row is shown.
            data.familyData3000Rp?.let { familyData ->
                familyData.itemOrder.forEach {
                    // Cards follow itemOrder exactly, so ["stepcount", "sum_cal"] puts steps above
                    // calories. Unknown keys are skipped without error, and a repeated key shows
                    // its card twice.
                    when (it) {
                        "sum_cal" -> item { CaloriesItemContent(itemData = familyData, member = data, dia = dia) }
                        "sum_sleep" -> item { FamilySleepItemContent(familyData, data, dia)(this) }
                        "bodytemperature" -> item { FamilyTempItemContent(familyData, data, dia)(this) }
                        "heartrate" -> item { FamilyHeartItemContent(familyData, data, dia)(this) }
                        "bs" -> item { BloodSugarItemContent(itemData = familyData, member = data, dia = dia) }
                        "pulseox" -> item { FamilySpo2ItemContent(familyData, data, dia)(this) }
                        "blood_pressure" -> item { BloodPressureItemContent(itemData = familyData, member = data, dia = dia) }
                        "stepcount" -> item { StepsItemContent(itemData = familyData, member = data, dia = dia) }
                    }
                }
                item {
                    // Keyed on dia and data, so the lambda is rebuilt, capturing the current
                    // memberId, only when either of them changes.
                    val onDelete = remember(dia, data) {
                        {
                            MsgDia.newInstance()
                                .setContent("確定要刪除?")
                                .setHasCancel(true)
                                .setOnConfirm {
                                    // The first argument is the chief id with "-01" appended, for
                                    // example "A12" becomes "A12-01". This throws if memberData is
                                    // null at the moment confirm is tapped. doFinally hides the
                                    // loading dialog on success, on error and on disposal.
                                    dia.familyViewModel.deleteMember("${dia.preferManager.memberData!!.chiefId}-01", memberId = data.memberId)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnSubscribe(ShowLoadingConsumer(dia))
                                        .doFinally { LoadingDia.hideLoading(dia.childFragmentManager) }
                                        .subscribe(
                                            FamilyDeleteSuccessConsumer<Boolean>(dia),
                                            FamilyDeleteErrorConsumer<Throwable>(dia)
                                        )
                                        .addTo(dia.onCreateCompositeDisposable)
                                }
                                .show(dia.childFragmentManager)
                        }
                    }
                    DeleteMember(onDelete = onDelete)
                }
            }
        }
    }
}
