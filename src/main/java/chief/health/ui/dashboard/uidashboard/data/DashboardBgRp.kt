/*
 * Models dashboard background images as a mutable list of entries with three string fields.
 */
package chief.health.ui.dashboard.uidashboard.data

data class DashboardBgRp(val images: MutableList<DashboardBgItem>) {

    data class DashboardBgItem(
        val image_type: String,
        val image_url: String,
        val type_num: String,
    )

}
