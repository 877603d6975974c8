/*
 * Gives activities three subscription containers and a lazily injected PreferManager. Each
 * container is created when a lifecycle stage begins and disposed when it ends, so subclasses add
 * Rx work to the one matching how long it should live.
 */
package chief.health.ui.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import chief.health.manager.PreferManager

import io.reactivex.rxjava3.disposables.CompositeDisposable

import kotlin.LazyThreadSafetyMode

import org.koin.android.ext.android.inject

open class BaseActivity : AppCompatActivity() {
    val preferManager: PreferManager by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    protected lateinit var onCreateCompositeDisposable: CompositeDisposable
    /**
     * A new instance is made on every onStart, because a disposed CompositeDisposable at once
     * disposes anything added later. Being lateinit, it throws if read before the first onStart.
     */
    protected lateinit var onStartSubscriptions: CompositeDisposable
    protected lateinit var onResumeSubscriptions: CompositeDisposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateCompositeDisposable = CompositeDisposable()
    }

    override fun onStart() {
        super.onStart()
        onStartSubscriptions = CompositeDisposable()
    }

    override fun onResume() {
        super.onResume()
        onResumeSubscriptions = CompositeDisposable()
    }


    override fun onPause() {
        super.onPause()
        onResumeSubscriptions.dispose()
    }

    override fun onStop() {
        super.onStop()
        onStartSubscriptions.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        onCreateCompositeDisposable.dispose()
    }
}
