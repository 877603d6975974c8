/*
 * A partner's account-binding page in a WebView: when the page goes to a URL containing the
 * observed path, that URL goes to onSuccess (the caller looks for "success" in it) and the
 * dialog closes.
 */
package chief.health.ui.common.view

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class BindWebViewDia : WebViewDia() {
    private var observePath = ""
    private var onSuccess: (url: String) -> Unit = {}

    companion object {
        fun newInstance() = BindWebViewDia()
    }

    override fun setUrl(url: String): BindWebViewDia {
        this.url = url
        return this
    }

    fun setObservePath(observePath: String): BindWebViewDia {
        this.observePath = observePath
        return this
    }

    fun setOnSuccess(onSuccess: (url: String) -> Unit): BindWebViewDia {
        this.onSuccess = onSuccess
        return this
    }

    override fun webViewClient() = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            if (!url.contains(observePath)) return false
            onSuccess(url)
            dismiss()
            return true
        }
    }
}
