/*
 * Fetches the key and IV the server hands out for partner web pages (getencodingkey) behind the
 * loading overlay, passes them to onSuccess and closes; an error shows the server's message.
 */
package chief.health.ui.common.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.LoadingDia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.android.ext.android.inject

/**
 * Chain setOnSuccess before showing. The request starts as soon as the view is created, so showing
 * the dialog is what triggers the fetch.
 */
class GetKeyDia(override var TAG: String = javaClass.name) : BaseFullDia() {
    private val repository: RepositoryImp by inject()
    private var onSuccess: (key: String, iv: String) -> Unit = { _, _ -> }

    companion object {
        fun newInstance() = GetKeyDia()
    }

    fun setOnSuccess(onSuccess: (key: String, iv: String) -> Unit): GetKeyDia {
        this.onSuccess = onSuccess
        return this
    }

    /**
     * The dialog has no layout of its own, only a blank View. The loading overlay and any error
     * message are shown as child fragments of it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = View(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LoadingDia.showLoading(childFragmentManager)
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the UI calls are made. The subscription is added to onCreateCompositeDisposable. On
        // success the loading overlay is hidden before onSuccess runs and the dialog closes. On
        // error it stays open behind the message and closes only when that message is confirmed.
        repository.getencodingkey()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    LoadingDia.hideLoading(childFragmentManager)
                    onSuccess("${it["Key"]}", "${it["IV"]}")
                    dismiss()
                },
                onError = {
                    LoadingDia.hideLoading(childFragmentManager)
                    MsgDia.newInstance().setContent("${it.message}").setOnConfirm { dismiss() }.show(childFragmentManager)
                }
            ).addTo(onCreateCompositeDisposable)
    }
}
