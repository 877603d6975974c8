/*
 * The mall in a full-screen WebView: GetKeyDia supplies a key and IV, the member's chiefId is
 * encrypted with them and sent as cid, the same way the leaderboard and Guider pages are opened
 * (the mall's path is inferred from those).
 */
package chief.health.ui.member.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import chief.health.BaseApplication
import chief.health.databinding.DiaWebviewBinding
import chief.health.manager.KeystoreUtil
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.view.GetKeyDia

class MallWebViewDia(override var TAG: String = Companion.javaClass.name) : BaseFullDia() {

    private lateinit var binding: DiaWebviewBinding

    companion object {
        fun newInstance(): MallWebViewDia {
            return MallWebViewDia()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaWebviewBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.text = "商城"
        binding.nav.back.setOnClickListener { dismiss() }
        binding.close.setOnClickListener { dismiss() }
        val memberData = preferManager.getMemberData()!!
        GetKeyDia.newInstance().setOnSuccess { key, iv ->
            val encryptedId = KeystoreUtil.encryptByKeyIv(memberData.chiefId, key, iv)
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.webViewClient = WebViewClient()
            binding.webView.loadUrl("${BaseApplication.getChiefHostname()}${if (BaseApplication.condition == BaseApplication.ServerCondition.developer) ":8112" else ""}/appembed/mall?cid=${Common.urlEncode(encryptedId)}")
        }.show(childFragmentManager)
    }
}
