/*
 * Feeds a Paging pager with media records, one repository call per page, with pages numbered from
 * 1. loadSingle builds the query from the id and two filter options, then wraps the returned list
 * with its neighbouring keys. getRefreshKey picks the page nearest the anchor.
 */
package chief.health.ui.analyze.ntu.page

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.rxjava3.RxPagingSource
import chief.health.retrofit.RepositoryImp
import chief.health.ui.analyze.ntu.data.NtuMediaRp
import chief.health.ui.common.customselect.data.CustomOption
import io.reactivex.rxjava3.core.Single

class NtuMediaPagingSource(
    private val repository: RepositoryImp,
    private val chiefId: String,
    private val mediaType: CustomOption,
    private val imageType: CustomOption
): RxPagingSource<Int, NtuMediaRp>() {

    override fun loadSingle(params: LoadParams<Int>): Single<LoadResult<Int, NtuMediaRp>> {
        val page = params.key ?: 1  // 首次加载为第一页
        val pageSize = params.loadSize  // 每页加载的数据量
        val args: MutableMap<String, Any> = HashMap()
        args["chief_id"] = chiefId
        args["page"] = page
        args["page_size"] = pageSize
        // An empty option value means no filter, so the key is left out.
        if(imageType.value.isNotEmpty()){
                args["image_type"] = imageType.value
        }
        if(mediaType.value.isNotEmpty()){
                args["media_type"] = mediaType.value
                // 视频不按图片类型过滤
                if(mediaType.value == "video"){
                    args.remove("image_type")
                }
        }
        return repository.getNTUImage(args)
            .map { data ->
                when(mediaType.value){
                    "video" -> {}
                    else ->{
                    }
                }
                // 判断是否有下一页
                val nextKey = if (data.size < pageSize) null else page + 1
                // Page 1 has no previous key. A page that returned fewer than pageSize items, such
                // as 12 of 20, also got no next key above.
                val prevKey = if (page == 1) null else page - 1
                LoadResult.Page(data, prevKey, nextKey) as LoadResult<Int, NtuMediaRp>  // 返回分页结果
            }
            .onErrorReturn { e ->
                LoadResult.Error(e)  // 处理错误
            }


    }

    override fun getRefreshKey(state: PagingState<Int, NtuMediaRp>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPage = state.closestPageToPosition(anchorPosition)
        // Takes the page before the anchor page's next key, or the page after its previous key;
        // for example, nextKey 4 gives 3, and a last page with prevKey 2 gives 3.
        return anchorPage?.nextKey?.minus(1)
            ?: state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
    }

}
