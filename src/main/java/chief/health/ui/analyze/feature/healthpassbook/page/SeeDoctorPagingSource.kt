/*
 * Feeds Paging one numbered page of seeDoctorList results per load, sending only the r_type, chief
 * id, page and size. loadSingle wraps each list with neighbouring page numbers as its keys, and
 * getRefreshKey supplies the key used after a refresh.
 */
package chief.health.ui.analyze.feature.healthpassbook.page

import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource

import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.feature.healthpassbook.viewmodel.SeeDoctorListModel

import io.reactivex.rxjava3.core.Single

import java.util.HashMap

class SeeDoctorPagingSource(
    private val repository: RepositoryImp,
    private val chiefId: String,
    private val r_type: String
) : RxPagingSource<Int, SeeDoctorListModel.SeeDoctorListRp.Data>() {
    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, SeeDoctorListModel.SeeDoctorListRp.Data>> {
        // A null key means the initial load, starting at page 1.
        val page = params.key ?: 1 // 是请求页值
        val pageSize = params.loadSize // 是每页的加载大小
        val map = HashMap<String, Any>()
        map["r_type"] = r_type
        map["chief_id"] = chiefId
        map["page"] = page
        map["page_size"] = pageSize
        // page_size is the load size Paging asked for, and a reply shorter than it means there are
        // no further pages.
        return repository.seeDoctorList(map)
            .map { response ->
                val nextPageNumber = if (response.size < pageSize) null else page + 1
                val prevPageNumber = if (page != 1) page - 1 else null
                LoadResult.Page(
                    data = response,
                    prevKey = prevPageNumber,
                    nextKey = nextPageNumber
                ) as LoadResult<Int, SeeDoctorListModel.SeeDoctorListRp.Data>
            }
            .onErrorReturn {
                // Any failure in the request or mapping becomes LoadResult.Error instead of ending
                // the Single with an error.
                LoadResult.Error(it)
            }
    }

    override fun getRefreshKey(state: PagingState<Int, SeeDoctorListModel.SeeDoctorListRp.Data>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // On a one-page list both keys are null, so the refresh key is null and loading
            // restarts from page 1.
            anchorPage?.nextKey?.minus(1) ?: anchorPage?.prevKey?.plus(1)
        }
    }

}
