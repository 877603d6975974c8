/*
 * Feeds Paging one numbered page of adultPreventList results per load. loadSingle sends fixed
 * r_type and period values with the chief id, order, page and size, and wraps each list with
 * neighbouring page numbers as its keys. getRefreshKey supplies the key used after a refresh.
 */
package chief.health.ui.analyze.feature.healthpassbook.page

import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource

import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.AdultPreventListModel

import io.reactivex.rxjava3.core.Single

import java.util.HashMap

class AdultPreventListPagingSource(
    private val repository: RepositoryImp,
    private val chiefId: String,
    private val order: String
) : RxPagingSource<Int, AdultPreventListModel.AdultPreventListRp.Data>() {
    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, AdultPreventListModel.AdultPreventListRp.Data>> {
        // A null key means the initial load, which starts at page 1.
        val page = params.key ?: 1 // 是请求页值
        val pageSize = params.loadSize // 是每页的加载大小
        val map = HashMap<String, Any>()
        map["r_type"] = "r10"
        map["order_by"] = order
        map["period"] = 365
        map["chief_id"] = chiefId
        map["page"] = page
        map["page_size"] = pageSize
        // A short reply ends the list: with pageSize 20, a reply of 20 rows gives nextKey page+1,
        // while 13 rows give null.
        return repository.adultPreventList(map)
            .map { response ->
                val nextPageNumber = if (response.size < pageSize) null else page + 1
                val prevPageNumber = if (page != 1) page - 1 else null
                LoadResult.Page(
                    data = response,
                    prevKey = prevPageNumber,
                    nextKey = nextPageNumber
                ) as LoadResult<Int, AdultPreventListModel.AdultPreventListRp.Data>
            }
            .onErrorReturn {
                // Failures become LoadResult.Error, so Paging shows an error state and can retry
                // instead of the stream failing.
                LoadResult.Error(it)
            }
    }

    override fun getRefreshKey(state: PagingState<Int, AdultPreventListModel.AdultPreventListRp.Data>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Recovers the anchor page's own number: nextKey 4 gives 3, and on the last page,
            // where nextKey is null, prevKey 2 gives 3.
            anchorPage?.nextKey?.minus(1) ?: anchorPage?.prevKey?.plus(1)
        }
    }
}
