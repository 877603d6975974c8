/*
 * Loads a report through the dialog's analyzeDetailModel, using the dialog's "type" argument as
 * the key.
 */
package chief.health.ui.analyze.feature.healthanalyze

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadReport(dia: RectItemDetailDia) {
    dia.apply {
        val model = analyzeDetailModel
        val type = requireArguments().getString("type")!!
        model.getReport(type)
    }
}
