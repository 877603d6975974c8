/*
 * Pairs a DataaAnaResultRp with nine Boolean flags in one data class; every property is a var, so
 * both the response and the flags can be reassigned later, and each flag defaults to false.
 */
package chief.health.ui.analyze.data

data class DataaAnaResultUiState(
    var oriData: DataaAnaResultRp,
    var isOrganEnable: Boolean = false,
    var isHealthScoreEnable: Boolean = false,
    var isAgeEnable: Boolean = false,
    var isSelfEnable: Boolean = false,
    var isBmiEnable: Boolean = false,
    var isExeEnable: Boolean = false,
    var isThreeHighEnable: Boolean = false,
    var isDefendEnable: Boolean = false,
    var isDiseaseEnable: Boolean = false,
) {
    companion object {
        /**
         * Builds the state from the response alone, so every flag keeps its false default.
         */
        fun toDataaAnaResultUiState(dataaAnaResultRp: DataaAnaResultRp): DataaAnaResultUiState {
            return DataaAnaResultUiState(dataaAnaResultRp)
        }
    }
}
