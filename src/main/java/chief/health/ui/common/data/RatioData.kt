/*
 * Serializable pairing of a colour int with a percent, both defaulting to zero.
 */
package chief.health.ui.common.data

import java.io.Serializable

class RatioData(color : Int = 0, percent : Float = 0f) : Serializable {
    var color : Int = color
    var percent : Float = percent
}
