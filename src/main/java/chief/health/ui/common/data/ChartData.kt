/*
 * One serializable chart point: label x, value y and optional source id.
 */
package chief.health.ui.common.data

import java.io.Serializable

class ChartData(
    var x: String,
    var y: Float,
    var src_id: String? = null
) : Serializable
