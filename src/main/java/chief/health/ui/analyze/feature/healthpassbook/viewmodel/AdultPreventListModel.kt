/*
 * Holds the chosen sort order for a paged list of adult preventive check records, and builds a new
 * Pager for each distinct order. The init block sets the state to "DESC", so pagingFlow starts
 * loading at once. updateOrder copies the state with a new order, and switchMap then drops the old
 * pager and builds a new paging source. The merged stream is cached in viewModelScope, so every
 * collector shares one paging stream.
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
import chief.health.ui.analyze.feature.healthpassbook.page.AdultPreventListPagingSource
import chief.health.ui.base.BaseViewModel
import chief.health.ui.common.customselect.data.CustomOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx3.asFlowable

class AdultPreventListModel(val repository: RepositoryImp, val preferManager: PreferManager, val myApplication: Application) : BaseViewModel(
    myApplication
) {
    /**
     * Starts as null. filterNotNull in pagingFlow holds paging back until init sets a value.
     */
    private val _uiState: MutableStateFlow<AdultPreventListUiState?> = MutableStateFlow(null)
    val orderOps: List<CustomOption> = arrayListOf(
        CustomOption("DESC", "依檢查日期近到遠"),
        CustomOption("ASC", "依檢查日期遠到近"),
    )

    val uiState: StateFlow<AdultPreventListUiState?> = _uiState.asStateFlow()

    /**
     * distinctUntilChanged compares the data-class state, so choosing the order already in use
     * builds no new pager.
     */
    val pagingFlow: Flow<PagingData<AdultPreventListRp.Data>> = _uiState.filterNotNull().asFlowable()
        .distinctUntilChanged()
        .switchMap {
            // Read each time a pager is built. memberData must be non-null here, or the `!!`
            // throws.
            val chiefId = preferManager.memberData!!.chiefId
            Pager(
                config = PagingConfig(pageSize = 10, initialLoadSize = 10),
                pagingSourceFactory = { AdultPreventListPagingSource(repository, chiefId, it.queryArgs.order) }
            ).flowable
        }.cachedIn(viewModelScope).asFlow()

    data class AdultPreventListRp (
        val CHIEF_ID: String,
        val DATA : List<Data>
    ){
        data class Data (
            val HOSP_NAME: String,
            val TEST_DATE: String,
        )
    }

    data class QueryArgs(
        val order: String
    ){
        /**
         * Only "DESC" gives the near-to-far text. Any other order, such as "ASC", gives the
         * far-to-near text.
         */
        val orderText: String
            get() = let {
                if (order == "DESC") "依檢查日期近到遠"
                else "依檢查日期遠到近"
            }
    }

    data class AdultPreventListUiState(
        val queryArgs: QueryArgs
    )

    init {
        _uiState.value =
            AdultPreventListUiState(
                queryArgs = QueryArgs(
                    order = "DESC"
                )
            )
    }

    fun updateOrder(customOption: CustomOption) {
        _uiState.update {
            // Depends on init having set a state first. A null state throws here.
            it!!.copy(
                queryArgs = it.queryArgs.copy(
                    order = customOption.value,
                )
            )
        }
    }
}
