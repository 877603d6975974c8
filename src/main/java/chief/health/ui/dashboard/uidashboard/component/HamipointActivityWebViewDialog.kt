/*
 * Shows an HTML snippet in a modal dialog, drawn by a WebView embedded in Compose, with a close
 * image layered over its top-right corner. The WebView loads the given markup directly rather than
 * a URL, runs its scripts, and intercepts every link it would follow. Links carrying the login or
 * health-manager markers are handed back through onSuccess, while any other link goes to the
 * system as a view intent. The dialog goes away only when the caller reacts to onDismissRequest,
 * which only the close image fires.
 */
package chief.health.ui.dashboard.uidashboard.component

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import chief.health.R
import chief.health.extension.clickableNoRipple
import chief.health.extension.toPx

@Composable
fun HamipointActivityWebViewDialog(
    htmlContent: String,
    onDismissRequest: () -> Unit,
    onSuccess: ((String) -> Unit)? = null,
) {
    // The empty handler makes back presses and taps outside the dialog do nothing, so the close
    // image is the only way out.
    Dialog(onDismissRequest = {}) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp),
            contentAlignment = Alignment.TopStart
        ) {
            AndroidView(
                factory = remember(onSuccess, htmlContent) {
                    {
                        WebView(it).apply {
                            layoutParams =
                                ViewGroup.LayoutParams(
                                    400.dp.toPx(it).toInt(),
                                    480.dp.toPx(it).toInt()
                                )
                            setBackgroundColor(Color.TRANSPARENT) // 設定背景透明
                            setLayerType(View.LAYER_TYPE_HARDWARE, null)

                            // This replaces the 400x480 dp params set above, so the WebView fills
                            // its parent and the Compose modifier's 280x450 dp size decides what
                            // is shown.
                            layoutParams =
                                ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                )
                            this.isVerticalScrollBarEnabled = true
                            this.isHorizontalScrollBarEnabled = false
                            this.settings.javaScriptEnabled = true
                            settings.domStorageEnabled = true
                            // Every load fetches resources fresh, and insecure resources may load
                            // inside a secure page.
                            settings.cacheMode = WebSettings.LOAD_NO_CACHE
                            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                            this.webChromeClient = object : WebChromeClient() {
                                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                                    super.onProgressChanged(view, newProgress)
                                }

                            }

                            this.webViewClient = object : WebViewClient() {
                                override fun shouldOverrideUrlLoading(
                                    view: WebView,
                                    request: WebResourceRequest
                                ): Boolean {
                                    // Called for each navigation the page starts; the substring
                                    // checks below ignore case and match anywhere, so a URL like
                                    // one with "?next=toHealthManager" also goes back to the
                                    // caller.
                                    val url = request.url.toString()
                                    // Login and health-manager links go back to the caller; others open externally
                                    if (url.contains("openChtLogin", true)) {
                                        // When onSuccess is null, these links are dropped without
                                        // any action.
                                        onSuccess?.invoke(url)
                                    } else if (url.contains("toHealthManager", true)) {
                                        onSuccess?.invoke(url)
                                    }else {
                                        try {
                                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                            it.startActivity(intent)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                    // Returning true for every URL keeps the WebView on the
                                    // original HTML; it never navigates by itself.
                                    return true
                                }
                            }

                            // With a null base URL the page has an about:blank origin, so relative
                            // links and resources in the HTML do not resolve to any site.
                            loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null)
                        }
                    }
                },
                modifier =
                    Modifier.padding(20.dp).width(280.dp).height(450.dp).clip(
                        RoundedCornerShape(25.dp)
                    ).align(Alignment.TopEnd)
            )
            // Aligned top end inside the same Box as the WebView, so it sits over the web view's
            // corner; tapping it is the only path to onDismissRequest.
            Image(
                painter = painterResource(R.drawable.hamipoint_activity_close),
                modifier = Modifier.size(50.dp).padding(8.dp).align(Alignment.TopEnd)
                    .clickableNoRipple { onDismissRequest() },
                contentDescription = null,
                contentScale = ContentScale.FillBounds
            )
        }
    }

}
