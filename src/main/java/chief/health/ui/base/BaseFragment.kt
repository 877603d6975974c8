/*
 * Base for fragments that keeps one subscription container for the create-to-destroy span and one
 * for each start-to-stop span. It also applies the stored theme code to the view once the view
 * exists.
 */
package chief.health.ui.base

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import chief.health.manager.PreferManager

import io.reactivex.rxjava3.disposables.CompositeDisposable

import kotlin.LazyThreadSafetyMode

import org.koin.android.ext.android.inject

abstract class BaseFragment : Fragment() {
    abstract var TAG: String
    lateinit var onCreateCompositeDisposable: CompositeDisposable
        protected set
    /**
     * A new instance is made on each onStart and disposed on onStop, so work added here stops once
     * the fragment leaves the started state.
     */
    lateinit var disposableBag: CompositeDisposable
    val preferManager: PreferManager by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateCompositeDisposable = CompositeDisposable()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        themeSet()
    }

    override fun onStart() {
        super.onStart()
        disposableBag = CompositeDisposable()
    }

    override fun onStop() {
        super.onStop()
        disposableBag.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        onCreateCompositeDisposable.dispose()
    }

    open fun themeSet() {
        // The view is null outside its lifetime, and then nothing is themed.
        view?.let {
            ScreenThemeSet.themeSet(it, preferManager.themeCode)
        }
    }
}
