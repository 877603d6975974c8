/*
 * A page in a full-screen WebView (JavaScript on), closed by back or close.
 */
package chief.health.ui.common.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import chief.health.databinding.DiaWebviewBinding
import chief.health.ui.base.BaseFullDia

/**
 * The class is open so subclasses can replace the client through webViewClient and narrow the
 * return type of setUrl. url is loaded only in onViewCreated, so it must be set before the view is
 * created.
 */
open class WebViewDia(override var TAG: String = javaClass.name) : BaseFullDia() {
    protected lateinit var binding: DiaWebviewBinding
    protected var url = ""

    companion object {
        fun newInstance() = WebViewDia()
    }

    open fun setUrl(url: String): WebViewDia {
        this.url = url
        return this
    }

    /**
     * It is called once per created view. The default plain client keeps links loading inside this
     * WebView instead of handing them to another app.
     */
    open fun webViewClient() = WebViewClient()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DiaWebviewBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nav.back.setOnClickListener { dismiss() }
        binding.close.setOnClickListener { dismiss() }
        binding.webView.settings.javaScriptEnabled = true
        // DOM storage is turned on alongside JavaScript, so pages that rely on web storage can
        // work.
        binding.webView.settings.domStorageEnabled = true
        binding.webView.webViewClient = webViewClient()
        binding.webView.loadUrl(url)
    }
}
