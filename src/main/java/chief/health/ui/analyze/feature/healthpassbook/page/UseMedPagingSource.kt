/*
 * Feeds Paging one numbered page of useMedList results per load, filtered only by the chief id.
 * loadSingle wraps each list with neighbouring page numbers as its keys, and getRefreshKey
 * supplies the key used after a refresh.
 */
package chief.health.ui.analyze.feature.healthpassbook.page

import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource

import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.UseMedListModel

import io.reactivex.rxjava3.core.Single

import java.util.HashMap

class UseMedPagingSource(
    private val repository: RepositoryImp,
    private val chiefId: String
) : RxPagingSource<Int, UseMedListModel.UseMedListRp.Data>() {
    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, UseMedListModel.UseMedListRp.Data>> {
        val page = params.key ?: 1 // 是请求页值
        val pageSize = params.loadSize // 是每页的加载大小
        val map = HashMap<String, Any>()
        map["chief_id"] = chiefId
        map["page"] = page
        map["page_size"] = pageSize
        // With pageSize 20, a reply of 20 rows sets nextKey to page+1, while 7 rows or an empty
        // reply set it to null and end the list.
        return repository.useMedList(map)
            .map { response ->
                val nextPageNumber = if (response.size < pageSize) null else page + 1
                // Keys below 1 are never produced, because page 1 gets a null previous key.
                val prevPageNumber = if (page != 1) page - 1 else null
                LoadResult.Page(
                    data = response,
                    prevKey = prevPageNumber,
                    nextKey = nextPageNumber
                ) as LoadResult<Int, UseMedListModel.UseMedListRp.Data>
            }
            .onErrorReturn {
                LoadResult.Error(it)
            }
    }

    override fun getRefreshKey(state: PagingState<Int, UseMedListModel.UseMedListRp.Data>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Subtracting 1 from nextKey or adding 1 to prevKey both give the anchor page's own
            // number.
            anchorPage?.nextKey?.minus(1) ?: anchorPage?.prevKey?.plus(1)
        }
    }

}
