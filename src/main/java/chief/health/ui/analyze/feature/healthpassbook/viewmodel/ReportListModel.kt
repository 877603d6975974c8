/*
 * Drives a paged list of health-report records for one report category. The constructor reads the
 * "name" navigation argument, maps it to a category and a default query, and stores both in
 * uiState. Every new uiState value rebuilds a Pager whose paging source queries the repository
 * with the member's chief id, the category's r_type, the filter and the sort order. updateOrder
 * and updateFilter only swap the query arguments, and that alone restarts paging.
 */
package chief.health.ui.analyze.feature.healthpassbook.viewmodel

import android.app.Application
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.rxjava3.cachedIn
import androidx.paging.rxjava3.flowable
import chief.health.manager.PreferManager
import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.feature.healthpassbook.page.ReportListPagingSource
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

class ReportListModel(
    savedStateHandle: SavedStateHandle,
    val repository: RepositoryImp,
    val preferManager: PreferManager,
    val myApplication: Application,
) : BaseViewModel(myApplication) {

    /**
     * text is matched against the "name" argument, r_type is the report type sent to the query,
     * and filters[0] is the default filter; the three r7 categories differ only by their filter
     * value.
     */
    enum class ReportListSource(
        var text: String,
        var r_type: String,
        var filters: List<String>,
    ) {
        Cancer("癌症篩檢結果", "r11", listOf("全部", "子宮頸癌篩檢", "乳癌篩檢", "腸癌篩檢", "口腔癌篩檢")),
        BloodSugar("血糖檢驗報告", "r7", listOf("r7-1")),
        BloodFat("血脂檢驗報告", "r7", listOf("r7-2")),
        Other("其他檢驗報告", "r7", listOf("r7-3")),
        Media("影像或病理檢驗檢查報告資料", "r8", listOf())
    }

    data class ReportListRp(
        val CHIEF_ID: String,
        val DATA: List<Data>
    ) {
        data class Data(
            val REC_SEQ: String,
            val HOSP_NAME: String,
            val TEST_DATE: String,
            val ORDER_NAME: String,
            val REPORT_CONTENT: String,
            val REFERENCE_RANGE: String,
            val COLOR: String
        ) {
            /**
             * Only the exact value "-" gives dark gray; any other COLOR, including an empty
             * string, is shown in red.
             */
            val color: Color
                get() = when (COLOR) {
                    "-" -> Color(0XFF525252)
                    else -> Color(0XFFFF0004)
                }
        }
    }

    data class ReportListUiState(
        val source: ReportListSource,
        val queryArgs: QueryArgs
    )

    data class QueryArgs(
        val order: String,
        val filter: String
    ) {
        /**
         * Anything other than "DESC" gets the ascending label, so an unexpected order value still
         * renders text.
         */
        val orderText: String
            get() = when (order) {
                "DESC" -> "依檢查日期近到遠"
                else -> "依檢查日期遠到近"
            }
    }

    /**
     * Null only until init assigns it; pagingFlow skips the null, and the update methods rely on
     * it being set.
     */
    private val _uiState = MutableStateFlow<ReportListUiState?>(null)
    val orderOps: List<CustomOption> = arrayListOf(CustomOption("DESC", "依檢查日期近到遠"), CustomOption("ASC", "依檢查日期遠到近"))
    val uiState: StateFlow<ReportListUiState?> = _uiState.asStateFlow()

    /**
     * distinctUntilChanged uses data-class equality, so reselecting the current option does not
     * reload. switchMap drops the previous Pager stream when a new state arrives. cachedIn keeps
     * loaded pages for new collectors while viewModelScope lives. getMemberData()!! throws if no
     * member data is stored.
     */
    val pagingFlow: Flow<PagingData<ReportListRp.Data>> = _uiState.filterNotNull()
        .asFlowable().distinctUntilChanged().switchMap { uiState ->
            val chiefId = preferManager.getMemberData()!!.chiefId
            Pager(
                config = PagingConfig(pageSize = 10, initialLoadSize = 10),
                pagingSourceFactory = {
                    ReportListPagingSource(
                        repository,
                        chiefId,
                        uiState.source.r_type,
                        uiState.queryArgs.filter,
                        uiState.queryArgs.order
                    )
                }
            ).flowable
        }.cachedIn(viewModelScope).asFlow()

    init {
        // The "name" argument must exist or this throws; unrecognized text falls back to Media.
        val source = when (savedStateHandle.get<String>("name")!!) {
            ReportListSource.Cancer.text -> ReportListSource.Cancer
            ReportListSource.BloodSugar.text -> ReportListSource.BloodSugar
            ReportListSource.BloodFat.text -> ReportListSource.BloodFat
            ReportListSource.Media.text -> ReportListSource.Media
            ReportListSource.Other.text -> ReportListSource.Other
            else -> ReportListSource.Media
        }
        // Media's filter list is empty, so filters[0] would throw and it gets "" instead. For
        // example, BloodFat gives QueryArgs("DESC", "r7-2").
        val queryArgs = when (source) {
            ReportListSource.Cancer, ReportListSource.BloodSugar, ReportListSource.BloodFat, ReportListSource.Other -> QueryArgs("DESC", source.filters[0])
            ReportListSource.Media -> QueryArgs("DESC", "")
        }
        _uiState.value = ReportListUiState(
            source, queryArgs
        )
    }

    /**
     * The option's value becomes the order, for example "ASC" from orderOps; the category and
     * filter stay unchanged.
     */
    fun updateOrder(customOption: CustomOption) {
        _uiState.update { state ->
            state!!.copy(queryArgs = state.queryArgs.copy(order = customOption.value))
        }
    }

    /**
     * Only the filter changes. The new state passes distinctUntilChanged and makes a fresh paging
     * source.
     */
    fun updateFilter(customOption: CustomOption) {
        _uiState.update { state ->
            state!!.copy(queryArgs = state.queryArgs.copy(filter = customOption.value))
        }
    }
}
