/*
 * BindWebViewDia's success handler for the survey pages: once a page reaches its close path, the
 * member is told the survey was sent (as the hub's daily questionnaire does).
 */
package chief.health.ui.analyze.ntu.view

import chief.health.ui.common.view.MsgDia

class SurveySuccessCallback(private val owner: NtuMainDia) : (String) -> Unit {
    override fun invoke(url: String) {
        MsgDia.newInstance().setTitle("問券傳送成功").setContent("您的問卷已成功傳送\n請靜待回覆，謝謝。")
            .show(owner.childFragmentManager)
    }
}
