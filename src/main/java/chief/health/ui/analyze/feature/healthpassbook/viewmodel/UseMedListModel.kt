/*
 * Exposes a paged list of records for the stored member as a Flow of PagingData. The Pager builds
 * a fresh UseMedPagingSource each time paging starts or is invalidated, and each source reads the
 * chief id from preferences at that moment. The RxJava flowable is cached in viewModelScope and
 * then turned into a coroutine Flow, so collectors that resubscribe, for example after a
 * configuration change, reuse pages already loaded.
 */
package chief.health.ui.analyze.feature.healthpassbook.viewmodel

import android.app.Application

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.rxjava3.cachedIn
import androidx.paging.rxjava3.flowable

import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.feature.healthpassbook.page.UseMedPagingSource
import chief.health.ui.base.BaseViewModel

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.reactive.asFlow

@HiltViewModel
class UseMedListModel @Inject constructor(
    val repository: RepositoryImp,
    val preferManager: PreferManager,
    val myApplication: Application,
) : BaseViewModel(myApplication) {


    /**
     * Setting initialLoadSize to 10 makes the first request fetch the same 10 rows as every later
     * page, instead of Paging's default of three pages.
     */
    val pager = Pager(
        config = PagingConfig(
            pageSize = 10,
            initialLoadSize = 10
        ),
        pagingSourceFactory = {
            UseMedPagingSource(
                repository = repository,
                chiefId = preferManager.getMemberData()!!.chiefId
            )
        }
    )

    /**
     * cachedIn is applied before asFlow, so the cache belongs to the view model's scope and not to
     * any single collector.
     */
    val pagingFlow: Flow<PagingData<UseMedListRp.Data>> =
        pager.flowable.cachedIn(viewModelScope).asFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading


    data class UseMedListRp(
        val CHIEF_ID: String,
        val DATA: List<Data>
    ) {
        /**
         * One row of the list response, mapped by field name.
         */
        data class Data(
            val HOSP_NAME: String,
            val TEST_DATE: String,
            val ICD_NAME: String,
            val REC_SEQ: String,
            val TYPE: String
        )
    }
}
