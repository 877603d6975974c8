/*
 * Pages of the member's personal health messages (getpushhistory), page 1 first; a page shorter
 * than asked for is the last.
 */
package chief.health.ui.dashboard.healthkeep.page

import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource
import chief.health.retrofit.RepositoryImp
import chief.health.ui.dashboard.healthkeep.data.PushData_S
import io.reactivex.rxjava3.core.Single

class PushMsgPageSource(private val repository: RepositoryImp) : RxPagingSource<Int, PushData_S>() {

    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, PushData_S>> {
        // The first load has no key, so it asks for page 1.
        val page = params.key ?: 1
        // loadSize is sent as PageSize as it is. On the first load Paging asks for its initial
        // load size.
        val pageSize = params.loadSize
        return repository.getpushhistory(mapOf("Page" to page.toString(), "PageSize" to pageSize.toString()))
            .map<LoadResult<Int, PushData_S>> { data ->
                LoadResult.Page(data, if (page == 1) null else page - 1, if (data.size < pageSize) null else page + 1)
            }
            .onErrorReturn { LoadResult.Error(it) }
    }

    override fun getRefreshKey(state: PagingState<Int, PushData_S>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition)
        // Finds the page nearest the anchor and returns its number. A page with nextKey 4 gives 3;
        // the last page, with no nextKey and prevKey 2, also gives 3.
        return anchorPage?.nextKey?.minus(1) ?: anchorPage?.prevKey?.plus(1)
    }
}
