/*
 * Serves a paged list of visit records filtered by one of three fixed tabs. The selected tab is
 * held in a StateFlow. init turns that StateFlow into an Rx stream that builds a fresh Pager for
 * each newly selected tab id, then exposes the pages to the UI as a cached Flow. selectTabData is
 * the only way to change the tab and so the list.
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
import chief.health.ui.analyze.feature.healthpassbook.page.SeeDoctorPagingSource
import chief.health.ui.base.BaseViewModel

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx3.asFlowable

class SeeDoctorListModel(
    val repository: RepositoryImp,
    val preferManager: PreferManager,
    val myApplication: Application
) : BaseViewModel(myApplication) {

    data class TabData(
        var title: String,
        var id: String
    )

    @OptIn(ExperimentalCoroutinesApi::class)
    val pagingFlow: Flow<PagingData<SeeDoctorListRp.Data>>
    private val _isLoading = MutableStateFlow<Boolean>(false)
    val isLoading: StateFlow<Boolean> = _isLoading
    val tablist = listOf(
        TabData("西醫","r1"),
        TabData("中醫","r9"),
        TabData("牙醫","r3")
    )
    private val _selectedTab = MutableStateFlow<TabData>(tablist[0])
    val selectedTab = _selectedTab.asStateFlow()

    init {
        val flowable = _selectedTab.asFlowable()
            .distinctUntilChanged()
            .switchMap {
                // The member id is read again on every tab switch, and a missing member throws
                // inside the stream.
                val chief_id = preferManager.getMemberData()!!.chiefId
                val config = PagingConfig(pageSize = 10, initialLoadSize = 10)
                var pager = Pager(config){
                    SeeDoctorPagingSource(repository, chief_id, it.id)
                }
                pager.flowable
            }
        // cachedIn keeps loaded pages in viewModelScope, so a new collector reuses them instead of
        // refetching.
        pagingFlow = flowable.cachedIn(viewModelScope).asFlow()
        selectTabData(tablist[0])
    }
    fun selectTabData(data: TabData){
        // Reselecting the current tab returns early, so the init call with tablist[0] changes
        // nothing.
        _selectedTab.value.takeIf { it == data }?.let {
            return
        }
        _selectedTab.value = data
    }

    data class SeeDoctorListRp(
        val CHIEF_ID: String,
        val DATA: List<Data>
    ) {

        data class Data(
            val REC_SEQ: String,
            val HOSP_NAME: String,
            val TEST_DATE: String,
            val ICD_NAME: String
        )
    }
}
