/*
 * Shows a branded startup screen, then runs one chained startup sequence before letting the user
 * log in. The chain fetches and stores two app tokens in order, registers the push registration id
 * with the server once per install, and then asks the server for the app version, with a loading
 * dialog shown while it runs. Whatever the outcome, control reaches passVersionCheck, either
 * directly or after the user declines an update prompt, and the login dialog there hands off to
 * MainActivity. The subscription is added to onCreateCompositeDisposable from BaseActivity.
 */
package chief.health.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.databinding.DataBindingUtil
import chief.health.R
import chief.health.databinding.ActivityAuthBinding
import chief.health.fcm.MyFirebaseMessagingService
import chief.health.ui.auth.view.LoginDia
import chief.health.ui.auth.viewmodel.SyncViewModel
import chief.health.ui.base.BaseActivity
import chief.health.ui.common.Common
import chief.health.ui.common.LoadingDia
import chief.health.ui.common.view.MsgDia
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

class AuthActivity : BaseActivity() {
    lateinit var binding: ActivityAuthBinding
    val syncViewModel: SyncViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        // The binding assigned here is what the image setup below reaches the views through.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_auth)
        // Each background, logo and mark image is decoded by Common.getBitmapBySource from a
        // drawable id with this activity as context.
        binding.bg.setImageBitmap(
            Common.getBitmapBySource(
                this,
                R.drawable.blue_bgx
            )
        )

        binding.logo.setImageBitmap(
            Common.getBitmapBySource(
                this,
                R.drawable.health
            )
        )
        binding.mark.setImageBitmap(
            Common.getBitmapBySource(
                this,
                R.drawable.splash
            )
        )
        binding.chief2.setImageBitmap(
            Common.getBitmapBySource(
                this,
                R.drawable.chief
            )
        )



        // Each flatMap starts only after the previous step emits, so the 3000 token is requested
        // only after the first token has been stored.
        syncViewModel.getAppToken(this).flatMap {
            preferManager.setApptoken(it)
        }.flatMap {
            syncViewModel.getAppToken3000(this@AuthActivity)
        }.flatMap {
            preferManager.setApptoken3000(it)
        }.flatMap {
            // Once the first-open flag is set, registration is skipped and true passes straight on
            // to the version check.
            if (preferManager.hasEndRegIdFirstOpen()) {
                Single.just(true)
            } else {
                if (preferManager.regId == null) {
                    // With no stored id, a new id is obtained and saved before it is sent with
                    // "N"; the first-open flag is set only after that send emits.
                    MyFirebaseMessagingService.getNewRegId().flatMap {
                        preferManager.setRegId(it)
                        Single.just(it)
                    }.flatMap {
                        syncViewModel.sendRegAtFirstOpenApp(it, "N")
                    }.flatMap {
                        preferManager.setHasSendRegIdFirstOpen()
                    }
                } else {
                    // An id already stored is sent as is, again setting the flag only after the
                    // send emits.
                    syncViewModel.sendRegAtFirstOpenApp(preferManager.regId!!, "N").flatMap {
                        preferManager.setHasSendRegIdFirstOpen()
                    }
                }
            }
        }.flatMap {
            // The result is a pair: a true first value means no prompt is needed, and the second
            // value is the message shown otherwise.
            syncViewModel.getServerAppVersion()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // The loading dialog is shown on subscribe, and both the error and success paths
                // hide it again.
                LoadingDia.showLoading(supportFragmentManager)
            }.subscribeBy(onError = {
                LoadingDia.hideLoading(supportFragmentManager)
                passVersionCheck()
            }, onSuccess = {
                LoadingDia.hideLoading(supportFragmentManager)
                if (it.first) {
                    passVersionCheck()
                } else {
                    // Cancelling the prompt still goes on to login, while confirming opens this
                    // package's store page.
                    MsgDia.newInstance().setContent("${it.second}").setHasCancel(true).setOnCancel {
                        passVersionCheck()
                    }.setOnConfirm {
                        val appPackageName = this@AuthActivity.applicationContext.packageName
                        // The market: URI needs an app that handles it; if none does,
                        // ActivityNotFoundException sends the user to the https store page
                        // instead, and both branches finish this activity.
                        try {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=$appPackageName")
                                )
                            )
                            finish()
                        } catch (anfe: ActivityNotFoundException) {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                                )
                            )
                            finish()
                        }
                    }.show(supportFragmentManager)
                }
            }).addTo(onCreateCompositeDisposable)
    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * A successful login starts MainActivity, while back press closes this activity without
     * logging in.
     */
    fun passVersionCheck() {
        LoginDia.newInstance().setOnLoginSuccess {
            val intent = Intent(this, MainActivity::class.java)
            val bundle = this.intent.extras
            bundle?.let {
                // Every extra from the launching intent is read with getString, copied onto the
                // MainActivity intent and logged.
                for (key in it.keySet()) {
                    intent.putExtra(key, it.getString(key))
                    Log.v("QQQ", key + " = " + it.getString(key))
                }
            }
            startActivity(intent)
            finish()
        }.setOnBackPress {
            finish()
        }.show(supportFragmentManager)
    }
}
