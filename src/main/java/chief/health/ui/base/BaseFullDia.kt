/*
 * Full-screen dialog base: the window fills its parent with a transparent, undimmed background,
 * and the view is restyled from the saved theme code once it exists. Three disposable containers
 * each live across one lifecycle pair (create/destroy, start/stop, resume/pause), so subclasses
 * add subscriptions to the one that matches how long the work may run.
 */
package chief.health.ui.base

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import chief.health.manager.PreferManager
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.android.ext.android.inject

abstract class BaseFullDia : DialogFragment() {
    val preferManager: PreferManager by inject()
    /**
     * Fragment tag used by show(); showing again under the same tag replaces the earlier dialog.
     */
    abstract var TAG: String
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
        val dialog = dialog
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.setCancelable(true)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        params?.dimAmount = 0.0f
        // Writing the attributes back makes the window apply the zero dim amount.
        dialog?.window?.attributes = params
        // Recreated on every start because a disposed container cannot be reused: anything added
        // to it after onStop would be disposed at once.
        disposableBag = CompositeDisposable()
    }

    override fun onStop() {
        super.onStop()
        disposableBag?.dispose()
    }

    lateinit var onCreateCompositeDisposable: CompositeDisposable

    protected var disposableBag: CompositeDisposable? = null

    lateinit var onResumeCompositeDisposable: CompositeDisposable

    override fun onResume() {
        super.onResume()
        onResumeCompositeDisposable = CompositeDisposable()
    }

    override fun onPause() {
        super.onPause()
        onResumeCompositeDisposable.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        onCreateCompositeDisposable.dispose()
    }
    fun show(fm: FragmentManager) {
        val ft: FragmentTransaction = fm.beginTransaction()
        val prev: Fragment? = fm.findFragmentByTag(TAG)
        if (prev != null) {
            ft.remove(prev)
        }
        ft.add(this, TAG)
        // Lets the dialog be shown after state is saved, though the transaction may be lost if the
        // state is restored.
        ft.commitAllowingStateLoss()
    }

    open fun themeSet(){
        view?.let {
            ScreenThemeSet.themeSet(it,preferManager.getThemeCode())
        }
    }
}
