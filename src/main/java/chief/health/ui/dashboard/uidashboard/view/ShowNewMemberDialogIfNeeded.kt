/*
 * Calls showNewMissionDia only when the view model's new-member flag is true; a null value counts
 * as false.
 */
package chief.health.ui.dashboard.uidashboard.view

internal fun UIDashboardFg.showNewMemberDialogIfNeeded() {
    val isShowNewMember = uiDashboardViewModel.isShowNewMemberDialog.value == true
    if (isShowNewMember) showNewMissionDia()
}
