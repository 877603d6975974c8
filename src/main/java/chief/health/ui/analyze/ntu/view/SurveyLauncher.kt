/*
 * Builds a survey URL prefix and a close path from the server condition and the tapped title. It
 * then asks GetKeyDia for a key and iv. Both Ref holders go to SurveyUrlOpener, which reads them
 * only after the key arrives and completes the URL.
 */
package chief.health.ui.analyze.ntu.view

import chief.health.BaseApplication
import chief.health.retrofit.RetrofitManager
import chief.health.ui.common.view.GetKeyDia
import kotlin.jvm.internal.Ref

class SurveyLauncher(
    private val title: String,
    private val owner: NtuMainDia
) : () -> Unit {
    override fun invoke() {
        var preUrl: Ref.ObjectRef<String> = Ref.ObjectRef()
        preUrl.element = RetrofitManager.getChiefBaseUrl()
        // Only developer changes the base, appending port 8112, so a base B becomes "B:8112".
        // Production and uat keep B.
        when (BaseApplication.condition) {
            BaseApplication.ServerCondition.production -> {}
            BaseApplication.ServerCondition.developer -> {
                preUrl.element = "${preUrl.element}:8112"
            }
            BaseApplication.ServerCondition.uat -> {
                preUrl.element = "${preUrl.element}"
            }
        }
        val observeUrl: Ref.ObjectRef<String> = Ref.ObjectRef()
        observeUrl.element = ""
        // Titles must match SurveyItemContent's strings exactly. An unmatched title leaves a bare
        // base prefix and an empty observe path.
        when (title) {
            "居家健康資料問卷 (請每日填寫)" -> {
                preUrl.element = "${preUrl.element}/appembed/ntuhtelecare/homehealthsurvey?cid="
                observeUrl.element = "appembed/ntuhtelecare/close"
            }
            "生活習慣問卷" -> {
                preUrl.element = "${preUrl.element}/appembed/ntuhtelecare/lifestylesurvey?cid="
                observeUrl.element = "appembed/ntuhtelecare/close"
            }
        }
        // The opener runs only when GetKeyDia reports success.
        GetKeyDia.newInstance().setOnSuccess(SurveyUrlOpener(preUrl, owner, observeUrl)).show(owner.childFragmentManager)
    }
}
