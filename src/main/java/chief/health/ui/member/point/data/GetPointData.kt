/*
 * One earned-point entry, with its description, point amount and time all kept as display-ready
 * strings.
 */
package chief.health.ui.member.point.data

import java.io.Serializable

class GetPointData(
    var text: String,
    var point: String,
    var time: String
) : Serializable
