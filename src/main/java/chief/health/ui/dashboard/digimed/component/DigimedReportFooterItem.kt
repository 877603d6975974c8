/*
 * Builds the footer row of a report list, connecting a Compose footer to the shared
 * expand/collapse state, a picture report, a summary report and, for the "kvq" source only, an
 * external link. The picture and summary come from the view model's cached values when those are
 * present. Otherwise they are fetched on an IO thread, observed on the main thread, and shown in
 * dialogs through the given FragmentManager. A loading dialog appears on subscription and is
 * hidden in doFinally, so it closes after either success or error.
 */
package chief.health.ui.dashboard.digimed.component

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentManager
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import chief.health.ui.common.view.ViewImageDia
import chief.health.ui.dashboard.digimed.data.DigimedReportRp
import chief.health.ui.dashboard.digimed.view.DigimedSummaryDia
import chief.health.ui.dashboard.digimed.viewmodel.DigimedDetailViewModel
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

internal class DigimedReportFooterItem(
    private val source: String,
    private val data: DigimedReportRp,
    private val viewModel: DigimedDetailViewModel,
    private val fragmentManager: FragmentManager,
    private val context: Context,
    private val isExpanded: MutableState<Boolean>) {
    @SuppressLint("ComposableNaming")
    @Composable
    fun invoke(scope: LazyItemScope) {
        // Reading the state's value during composition makes this item recompose whenever
        // isExpanded changes.
        val expanded = isExpanded.value
        val isWinbody = source == "winbody"
        val isKvq = source == "kvq"
        // The link button is offered only for the "kvq" source, and only when some entry in
        // data.data is a DigimedReportItemRp whose key is "url". Entries of other types fail the
        // safe cast and are skipped.
        val hasUrl =
            isKvq && data.data.find { rp -> (rp as? DigimedReportRp.DigimedReportItemRp)?.key == "url" } != null

        // Toggles the expanded state; the passed value is ignored
        val onExpand = remember { { _: Boolean -> isExpanded.value = !isExpanded.value } }

        // Arguments are positional, so their order must match DigimedListFooter's parameters: the
        // fixed title string sits between the picture callback and the summary callback.
        DigimedListFooter(
            source,
            expanded,
            onExpand,
            isWinbody,
            { showPicReport(viewModel, scope, fragmentManager, data) },
            "綜合分析報告",
            { showSummary(data, viewModel, scope, fragmentManager) },
            hasUrl,
            {
                // Takes the first entry keyed "url" and opens its value in a browser; nothing
                // happens if no such entry exists.
                val url = data.data.find { rp ->
                    rp.key == "url"
                }
                url?.let { openBrowser(context, it.value) }
            }
        )
    }

    private fun showSummary(
        rp: DigimedReportRp,
        model: DigimedDetailViewModel,
        scope: LazyItemScope,
        manager: FragmentManager
    ) {
        // Builds the time label as "zh:value" from the summary_time_create entry, so zh "A" and
        // value "B" give "A:B". Without that entry the label is empty.
        val time = rp.data.find { item ->
            item.key == "summary_time_create"
        }.let { if (it == null) "" else "${it.zh}:${it.value}" }
        // A non-null cached summary is shown at once, with no request.
        val content = model.reportSummary.value
        if (content != null) {
            DigimedSummaryDia.newInstance().setContent(content).setTime(time)
                .show(manager)
        } else {
            // On failure the fixed message dialog is shown instead of the summary.
            model.requestSummary(rp.report_id).subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(SummaryLoadingSubscriber(manager))
                .doFinally { LoadingDia.hideLoading(manager) }
                .subscribeBy(
                    onError = {
                        MsgDia.newInstance().setContent("目前報告生成中").show(manager)
                    }, onSuccess = {
                        DigimedSummaryDia.newInstance().setContent(it).setTime(time)
                            .show(manager)
                    })
        }
    }

    private fun showPicReport(
        model: DigimedDetailViewModel,
        scope: LazyItemScope,
        manager: FragmentManager,
        rp: DigimedReportRp
    ) {
        // Follows the same cache-or-fetch flow as showSummary, but the result is base64 image data
        // wrapped into a PNG data URI before it reaches ViewImageDia.
        val content = model.reportPic.value
        if (content != null) {
            ViewImageDia.newInstance().setImgString("data:image/png;base64,$content").show(manager)
        } else {
            model.requestPic(rp.report_id).subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(PicLoadingSubscriber(manager))
                .doFinally { LoadingDia.hideLoading(manager) }
                .subscribeBy(
                    onError = {
                        MsgDia.newInstance().setContent("目前報告生成中").show(manager)
                    }, onSuccess = {
                        ViewImageDia.newInstance()
                            .setImgString("data:image/png;base64,$it").show(manager)
                    })
        }
    }
}
