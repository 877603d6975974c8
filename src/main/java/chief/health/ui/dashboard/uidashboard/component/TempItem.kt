/*
 * Pairs a title and content text with a click action.
 */
package chief.health.ui.dashboard.uidashboard.component

data class TempItem(val title:String,val content:String, val onClick: () -> Unit)
