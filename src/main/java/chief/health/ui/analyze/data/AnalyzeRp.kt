/*
 * Serializable pairing of an API identifier string with an optional value of any type. The
 * companion constants hold the identifier strings that can be used as api_id.
 */
package chief.health.ui.analyze.data

import java.io.Serializable

class AnalyzeRp(var api_id: String, var value: Any? = null) : Serializable {

    companion object {
        const val defendLevel = "dkabio-imm-lvl"
        const val bmiLevel = "dkabio-bmi-lvl"
        const val threeHighLevel = "dkabio-th-lvl"
        const val diseaseLevel = "dkabio-dm-lvl"
        const val ageLevel = "dkabio-bla-lvl"
        const val selfLevel = "dkabio-sc-lvl"
        const val healthLevel = "dkabio-hs-lvl"
        const val exeLevel = "dkabio-exe-all"
    }
}
