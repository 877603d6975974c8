/*
 * Shows a full-screen dialog whose WebView loads the guider sign-in page, then checks each
 * finished page load for the auth result page. When that page appears, its URL is split to pull
 * out the id and the token, which are passed to the caller's callback before the dialog closes.
 * The callback is lateinit, so it must be set through setOnGetUserId before a result page finishes
 * loading.
 */
package chief.health.ui.auth.view

import android.net.Uri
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
import chief.health.ui.base.BaseFullDia

class GuiderLoginDia(override var TAG: String = this::class.java.name) : BaseFullDia(), View.OnClickListener {
    private lateinit var binding: DiaWebviewBinding
    private lateinit var onGetUserId: (String, String) -> Unit
    private lateinit var path: String

    companion object {
        fun newInstance(): GuiderLoginDia {
            val args = Bundle()
            val fragment = GuiderLoginDia()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns this so the call can be chained onto newInstance().
     */
    fun setOnGetUserId(onGetUserId: (guiderId: String, token:String) -> Unit): GuiderLoginDia {
        this.onGetUserId = onGetUserId
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaWebviewBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.close.setOnClickListener{
            this.dismiss()
        }
        view.findViewById<View>(R.id.back)?.setOnClickListener(this)
        // In the developer condition ":8112" goes between the hostname and
        // "/appembed/guider/auth". The WebViewClient later compares page hosts against this value,
        // so it must be assigned before loadUrl.
        path = BaseApplication.getChiefHostname() + (if (BaseApplication.condition == BaseApplication.ServerCondition.developer) ":8112" else "") + "/appembed/guider/auth"
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = mWebViewClient
        binding.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        binding.webView.loadUrl(path)
    }

    private val mWebViewClient: WebViewClient = object : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The auth result page carries "token=...&id=..." in its URL
            val authHost = Uri.parse(path).host
            val pageUri = Uri.parse(url)
            // A page counts as the result only if its host matches the sign-in host, its path ends
            // in authresult, and its URL has a query.
            if (authHost != null && authHost.equals(pageUri.host, ignoreCase = true) &&
                pageUri.path?.endsWith("appembed/guider/authresult") == true &&
                url.contains("appembed/guider/authresult?")) {
                // For "…/authresult?token=abc&id=42", splitting on "&id=" gives id "42". Splitting
                // the first piece on "token=" gives "abc".
                var guiderId = url.split("&id=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().getOrNull(1) ?: return
                var token = url.split("&id=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].split("token=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().getOrNull(1) ?: return
                if (this@GuiderLoginDia::onGetUserId.isInitialized) onGetUserId(guiderId,token)
                this@GuiderLoginDia.dismiss()
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Clicks on back close the dialog, the same as the close button.
            R.id.back -> dismiss()
        }
    }
}
