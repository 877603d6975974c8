/*
 * Loads a guider binding web page for the signed-in member and reports success when that page
 * reaches its close URL. onViewCreated first shows GetKeyDia, and only when it returns a key and
 * IV is the member's chiefId encrypted, URL-encoded into the cid query parameter and loaded into
 * the WebView. The WebViewClient checks each finished page and, on a URL containing the close
 * path, calls onSuccess and dismisses. setOnSuccess must be called before the page can reach that
 * URL.
 */
package chief.health.ui.member.setting.device.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import chief.health.BaseApplication
import chief.health.R
import chief.health.databinding.DiaWebviewBinding
import chief.health.manager.KeystoreUtil
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.Common
import chief.health.ui.common.view.GetKeyDia

class GuiderBindDia(
    override var TAG: String = Companion.javaClass.name
) : BaseFullDia(), View.OnClickListener {

    private lateinit var binding: DiaWebviewBinding
    private lateinit var onSuccess: () -> Unit
    private lateinit var path: String

    /**
     * Returns this for chaining after newInstance(); because onSuccess is lateinit, reaching the
     * close page without this call throws UninitializedPropertyAccessException.
     */
    fun setOnSuccess(onSuccess: () -> Unit): GuiderBindDia {
        this.onSuccess = onSuccess
        return this
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaWebviewBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.pageTitle.visibility = View.GONE
        binding.close.setOnClickListener {
            dismiss()
        }
        // Throws a NullPointerException when no member data is stored, before any key is
        // requested.
        val memberData = preferManager.getMemberData()!!

        GetKeyDia.newInstance().setOnSuccess { key, iv ->
            val encryptedId = KeystoreUtil.encryptByKeyIv(memberData.chiefId, key, iv)
            // For example, under the developer condition the URL is the hostname, then :8112, then
            // /appembed/guider/bind?cid= and the encoded ciphertext; any other condition leaves
            // the port out.
            path = "${BaseApplication.getChiefHostname()}${if (BaseApplication.condition == BaseApplication.ServerCondition.developer) ":8112" else ""}/appembed/guider/bind?cid=${Common.urlEncode(encryptedId)}"

            // The settings and client are applied before loadUrl, so the first page already runs
            // with JavaScript and is watched for the close URL.
            binding.webView.settings.javaScriptEnabled = true
            binding.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            binding.webView.webViewClient = mWebViewClient
            binding.webView.loadUrl(path)

        }.show(childFragmentManager)


    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> {
                dismiss()
            }
        }
    }


    var mWebViewClient: WebViewClient = object : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // This is a substring test, so a URL with a query string after the close path still
            // completes the binding.
            if (url.contains("appembed/guider/close")) {
                onSuccess.invoke()
                dismiss()
            }
        }
    }


    companion object {
        fun newInstance(

        ): GuiderBindDia {
            return GuiderBindDia().apply {
                arguments = Bundle().apply {

                }
            }
        }
    }
}
