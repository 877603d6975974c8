/*
 * Feeds Paging one numbered page of mhbReportList results per load, using the r_type, filter and
 * order given at construction with a fixed 365 period. loadSingle wraps each list with
 * neighbouring page numbers as its keys, and getRefreshKey supplies the key used after a refresh.
 */
package chief.health.ui.analyze.feature.healthpassbook.page

import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource

import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.ReportListModel

import io.reactivex.rxjava3.core.Single

import java.util.HashMap

class ReportListPagingSource(
    private val repository: RepositoryImp,
    private val chiefId: String,
    private val r_type: String,
    private val filter: String,
    private val order: String
) : RxPagingSource<Int, ReportListModel.ReportListRp.Data>() {
    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, ReportListModel.ReportListRp.Data>> {
        val page = params.key ?: 1 // 是请求页值
        val pageSize = params.loadSize // 是每页的加载大小
        val map = HashMap<String, Any>()
        map["r_type"] = r_type
        map["order_by"] = order
        map["period"] = 365
        // An empty filter leaves the key out of the query entirely rather than sending an empty
        // value.
        if (filter.isNotEmpty()) {
            map["filter"] = filter
        }
        map["chief_id"] = chiefId
        map["page"] = page
        map["page_size"] = pageSize
        return repository.mhbReportList(map)
            .map { response ->
                val nextPageNumber = if (response.size < pageSize) null else page + 1
                // Page 1 gets no previous key, so loading stops at the top of the list.
                val prevPageNumber = if (page != 1) page - 1 else null
                // The cast widens Page to LoadResult so that onErrorReturn can emit an Error in
                // the same Single.
                LoadResult.Page(
                    data = response,
                    prevKey = prevPageNumber,
                    nextKey = nextPageNumber
                ) as LoadResult<Int, ReportListModel.ReportListRp.Data>
            }
            .onErrorReturn {
                LoadResult.Error(it)
            }
    }

    override fun getRefreshKey(state: PagingState<Int, ReportListModel.ReportListRp.Data>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Whichever neighbour key exists, adjusting it by one yields the anchor page's number,
            // for example prevKey 4 plus 1 gives 5.
            anchorPage?.nextKey?.minus(1) ?: anchorPage?.prevKey?.plus(1)
        }
    }
}
