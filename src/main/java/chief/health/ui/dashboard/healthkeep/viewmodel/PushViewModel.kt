/*
 * Exposes push messages as paged data from a Pager over PushMsgPageSource, loaded ten at a time.
 * Each PagingData is posted to LiveData, which holds null until the first page arrives.
 */
package chief.health.ui.dashboard.healthkeep.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.rxjava3.cachedIn
import androidx.paging.rxjava3.observable
import chief.health.retrofit.RepositoryImp
import chief.health.ui.base.BaseViewModel
import chief.health.ui.dashboard.healthkeep.data.PushData_S
import chief.health.ui.dashboard.healthkeep.page.PushMsgPageSource
import io.reactivex.rxjava3.disposables.Disposable

class PushViewModel(
    val repository: RepositoryImp,
    myApplication: Application
) : BaseViewModel(myApplication) {

    private val messagesPagingData = MutableLiveData<PagingData<PushData_S>>(null)

    private var messagesDisposable: Disposable? = null

    fun getMsg(): MutableLiveData<PagingData<PushData_S>> {
        // Each getMsg call builds a new Pager and subscription feeding the same LiveData. cachedIn
        // keeps loaded pages for the lifetime of viewModelScope.
        messagesDisposable?.dispose()
        messagesDisposable = Pager(
            config = PagingConfig(pageSize = 10, initialLoadSize = 10),
            pagingSourceFactory = { PushMsgPageSource(repository) }).observable.cachedIn(viewModelScope).subscribe {
            messagesPagingData.postValue(it)
        }
        return messagesPagingData
    }

    override fun onCleared() {
        messagesDisposable?.dispose()
        super.onCleared()
    }
}
