/*
 * Fits where RxJava hands over a Disposable on subscribe: it shows the blocking "uploading, do not
 * close" loader and ignores the Disposable.
 */
package chief.health.ui.analyze.ntu.view

import chief.health.ui.common.LoadingDia
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class ShowUploadLoadingConsumer(private val dia: NtuUploadImageDia) : Consumer<Disposable> {

    override fun accept(it: Disposable) {
        LoadingDia.showLoading(dia.childFragmentManager, "上傳中請勿關閉...")
    }
}
