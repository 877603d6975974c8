/*
 * The community tab's news page (每日新知): the chief host's embedded news page in a WebView
 * (layout fg_webview). The page path is inferred from the class name, after the host's other
 * appembed pages.
 */
package chief.health.ui.community.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import chief.health.BaseApplication
import chief.health.databinding.FgWebviewBinding
import chief.health.ui.base.BaseFragment

class DailyNewKnowsWebViewFg(override var TAG: String = javaClass.name) : BaseFragment() {
    companion object {
        fun newInstance(): DailyNewKnowsWebViewFg = DailyNewKnowsWebViewFg()
    }

    lateinit var binding: FgWebviewBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FgWebviewBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = WebViewClient()
        binding.webView.loadUrl("${BaseApplication.getChiefHostname()}/appembed/dailynewknows")
    }
}
