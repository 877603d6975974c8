/*
 * Serializable holder for six report sections. Each section has a has-data flag, an icon resource
 * id that defaults to 0, and a lateinit score string that throws if read before it is set.
 */
package chief.health.ui.rapid.data

import java.io.Serializable

class RapidRepotDetailDisplayData : Serializable {
    var isHasHealthData = false
    var healthIconResorce = 0
    lateinit var healthScore: String
    var isHasSelfData = false
    var selfIconResorce = 0
    lateinit var selfScore: String
    var isHasBmiData = false
    var bmiIconResorce = 0
    lateinit var bmiScore: String
    var isHasBodyData = false
    var bodyIconResorce = 0
    lateinit var bodyScore: String
    var isHasThreehighData = false
    var threehighIconResorce = 0
    lateinit var threehighScore: String
    var isHasDefendData = false
    var defendIconResorce = 0
    lateinit var defendScore: String
}
