/*
 * Shared view model base: subclasses add Rx subscriptions to one container, which onCleared
 * disposes before the superclass cleanup runs.
 */
package chief.health.ui.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Base view model for settling DisposableBag
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    var compositeDisposable = CompositeDisposable()//防止内存泄露 生命周期结束后 连接也会结束
    override fun onCleared() {
        compositeDisposable.dispose()//viewModel生命周期也会随着activity结束而结束
        super.onCleared()
    }
}
