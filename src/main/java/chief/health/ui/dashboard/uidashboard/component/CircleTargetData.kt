/*
 * Holds a title, a preformatted value string and a fill percent.
 */
package chief.health.ui.dashboard.uidashboard.component

data class CircleTargetData(
    var title: String,
    var currentValue: String,
    var percent: Float)
