/*
 * Turns the tab's server list into pages for Paging 3: the key is the page number asked for, and
 * the size is the pager's load size. Each page has no previous key, and it has a next key only
 * while the server reports more. Errors become AboardException results rather than thrown
 * exceptions.
 */
package com.fenrazo.repository.repos.activity

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.time.Logs
import com.fenrazo.repository.api.model.activity.ActivityModel
import com.fenrazo.repository.api.service.ActivityService
import com.fenrazo.repository.network.AboardException
import com.fenrazo.repository.network.RETROFIT
import com.fenrazo.repository.network.handleRetrofitException

/** The activities of one feed tab, page by page (activity/list). */
class ActivityListPagingSource(private val tabId: String) : PagingSource<Int, ActivityModel>() {

    private val activityService: ActivityService by lazy { RETROFIT.create(ActivityService::class.java) }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ActivityModel> {
        // Keys are 1-based page numbers. The first load has no key, so it starts at page 1.
        val pageIndex = params.key ?: 1
        Logs.debug("ActivityListPagingSource load page $pageIndex for tabId $tabId, size ${params.loadSize}")
        return try {
            val response = activityService.activityList(tabId = tabId, page = pageIndex, pageSize = params.loadSize)
            if (response.isSuccessful) {
                val nextPage = if (response.data?.hasNext == true) pageIndex + 1 else null
                val data = response.data?.records ?: emptyList()
                // Test content is shown only when the repository's switch allows it.
                val filteredData = data.filter { ActivityRepository.showTestContent || it.visibleInTest == 0 }
                // Filtering can leave a page empty while nextKey still points to the next page.
                LoadResult.Page(data = filteredData, prevKey = null, nextKey = nextPage)
            } else {
                LoadResult.Error(AboardException(response.code, response.message))
            }
        } catch (ex: Exception) {
            Logs.errorWithCause("ActivityListPagingSource error happened.", ex)
            handleRetrofitException(ex)
            LoadResult.Error(AboardException(-100, ex.message))
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ActivityModel>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val closestPage = state.closestPageToPosition(anchorPosition)
        // Refresh restarts at the anchor's page. prevKey is always null here, so nextKey minus one
        // is used: a page with nextKey 4 gives 3. On the last page both keys are null, so the
        // result is null and refresh starts again at page 1.
        return closestPage?.prevKey?.plus(1) ?: closestPage?.nextKey?.minus(1)
    }
}
