/*
 * A full-screen dialog that runs a startup chain on an IO thread each time it resumes. The chain
 * stores two app tokens, sends the push registration id once per first open, and then asks the
 * server for the app version. If that result's first flag is true, or if any step fails,
 * onVersionPass runs. Otherwise a message dialog offers to open the store page. setOnVersionPass
 * must be called before the dialog resumes, because every path ends in that callback.
 */
package chief.health.ui.auth.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import chief.health.fcm.MyFirebaseMessagingService
import chief.health.ui.auth.viewmodel.SyncViewModel
import chief.health.ui.base.BaseFullDia
import chief.health.ui.common.view.MsgDia

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel

class SyncDia(override var TAG: String = javaClass.name) :
    BaseFullDia() {
    companion object {
        /**
         * The arguments bundle is empty, so the dialog takes no parameters.
         */
        fun newInstance(): SyncDia {
            val args = Bundle()
            val fragment = SyncDia()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This stays unset until setOnVersionPass is called. Invoking it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onVersionPass: () -> Unit

    /**
     * Returns this so the call can be chained after newInstance().
     */
    fun setOnVersionPass(onVersionPass: () -> Unit): SyncDia {
        this.onVersionPass = onVersionPass
        return this
    }

    val syncViewModel by viewModel<SyncViewModel>()

    override fun onResume() {
        super.onResume()
        // Each flatMap runs only after the previous Single succeeds. The first failure skips the
        // remaining steps and goes to onError, which still lets the user continue.
        syncViewModel.getAppToken(requireContext())
            .flatMap { preferManager.setApptoken(it) }
            .flatMap { syncViewModel.getAppToken3000(requireContext()) }
            .flatMap { preferManager.setApptoken3000(it) }
            .flatMap {
                // Send the push registration id once on first open, fetching a new one if none is stored
                if (preferManager.hasEndRegIdFirstOpen()) {
                    // The id was already sent, so this step goes straight to the version check.
                    Single.just(true)
                } else if (preferManager.regId == null) {
                    // With no stored id, a new one is fetched, saved, sent, and only then marked
                    // as sent.
                    MyFirebaseMessagingService.getNewRegId().flatMap {
                        preferManager.setRegId(it)
                        Single.just(it)
                    }.flatMap {
                        syncViewModel.sendRegAtFirstOpenApp(it, "N")
                    }.flatMap { preferManager.setHasSendRegIdFirstOpen() }
                } else {
                    // The null case is handled by the branch above, so the stored id is asserted
                    // non-null here.
                    syncViewModel.sendRegAtFirstOpenApp(preferManager.regId!!, "N").flatMap {
                        preferManager.setHasSendRegIdFirstOpen()
                    }
                }
            }
            .flatMap {
                // Yields a pair: first is the pass flag, and second is the text shown when the
                // check fails.
                syncViewModel.getServerAppVersion()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                passVersionCheck()
            }, onSuccess = {

                if (it.first) {
                    passVersionCheck()
                } else {
                    MsgDia.newInstance()
                        .setContent("" + it.second)
                        .setHasCancel(true)
                        .setOnCancel {
                            passVersionCheck()
                        }
                        .setOnConfirm {

                            val appPackageName: String =
                                requireContext().getPackageName()

                            // Tries the market scheme first. If no app handles it, the web store
                            // URL is opened instead.
                            try {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=$appPackageName")
                                    )
                                )
                                // Closes the host activity once the store page is opened.
                                requireActivity().finish()
                            } catch (anfe: ActivityNotFoundException) {
                                startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                                    )
                                )
                                requireActivity().finish()
                            }
                        }
                        .show(childFragmentManager)
                }

            })
            .addTo(onResumeCompositeDisposable)
    }


    /**
     * Every path that lets the app continue goes through here: error, cancel, and a passing
     * version.
     */
    fun passVersionCheck() {
        onVersionPass.invoke()
    }

    override fun onStart() {
        super.onStart()
        // Makes the dialog cancelable with the back key each time it starts.
        dialog?.setCancelable(true)
    }
}
