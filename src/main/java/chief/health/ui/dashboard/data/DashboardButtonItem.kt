/*
 * Immutable button entry that pairs a title and drawable resource with a click callback.
 */
package chief.health.ui.dashboard.data

data class DashboardButtonItem(val title: String, val drawableRes: Int, val onClick: () -> Unit)
