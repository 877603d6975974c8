/*
 * Encrypts the signed-in member's chiefId with the given key and iv, URL-encodes the result and
 * appends it to the prefix in preUrl. It then opens a web view dialog that watches the observeUrl
 * path and reports success to owner.
 */
package chief.health.ui.analyze.ntu.view

import chief.health.manager.KeystoreUtil
import chief.health.ui.common.Common
import chief.health.ui.common.view.BindWebViewDia
import kotlin.jvm.internal.Ref

class SurveyUrlOpener(
    private val preUrl: Ref.ObjectRef<String>,
    private val owner: NtuMainDia,
    private val observeUrl: Ref.ObjectRef<String>
) : (String, String) -> Unit {
    override fun invoke(key: String, iv: String) {
        // preUrl.element is read only now, when the key arrives, so it holds whatever prefix
        // SurveyLauncher built. If memberData is null, the !! throws.
        val homeHealthUrl = preUrl.element +
                Common.urlEncode(KeystoreUtil.encryptByKeyIv(owner.preferManager.memberData!!.chiefId, key, iv))

        BindWebViewDia.newInstance()
            .setUrl(homeHealthUrl)
            .setObservePath(observeUrl.element)
            .setOnSuccess(SurveySuccessCallback(owner))
            .show(owner.childFragmentManager)
    }
}
