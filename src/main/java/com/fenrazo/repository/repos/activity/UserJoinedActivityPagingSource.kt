/*
 * Loads pages of activities a user has joined for Paging 3. It requests numbered pages from the
 * activity service, keeps only records whose visibleInTest is 0, and turns HTTP failures and
 * thrown exceptions into error results. Paging moves forward only, and getRefreshKey works out a
 * page number near the current scroll anchor.
 */
package com.fenrazo.repository.repos.activity

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.time.Logs
import com.fenrazo.repository.api.model.activity.ActivityModel
import com.fenrazo.repository.api.service.ActivityService
import com.fenrazo.repository.network.AboardException
import com.fenrazo.repository.network.RETROFIT
import com.fenrazo.repository.network.handleRetrofitException

class UserJoinedActivityPagingSource(private val userId: String) : PagingSource<Int, ActivityModel>() {

    /**
     * Created on the first load, not when the source is constructed.
     */
    private val activityService: ActivityService by lazy { RETROFIT.create(ActivityService::class.java) }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ActivityModel> {
        // Page numbers start at 1, because the initial load has no key.
        val pageIndex = params.key ?: 1
        Logs.debug("ActivityListPagingSource load page $pageIndex for userId ${this.userId}, size ${params.loadSize}")
        return try {
            val response = activityService.userJoinedActivities(userId, pageIndex, params.loadSize)
            if (response.isSuccessful) {
                // A next key exists only when the server reports hasNext: page 3 with hasNext
                // gives 4, and otherwise null ends paging.
                val nextPage = if (response.data?.hasNext == true) pageIndex + 1 else null
                val data = response.data?.records ?: emptyList()
                val filteredData = buildList {
                    for (item in data) {
                        // Filtering happens after the server has filled the page, so a page can
                        // hold fewer than loadSize items, or none at all.
                        if(item.visibleInTest == 0) {
                            add(item)
                        }
                    }
                }
                Logs.debug("ActivityListPagingSource load success, data size ${filteredData.size} for page $pageIndex")
                LoadResult.Page(data = filteredData, prevKey = null, nextKey = nextPage)
            } else {
                LoadResult.Error(AboardException(response.code, response.message))
            }
        } catch (ex: Exception) {
            Logs.errorWithCause("ActivityListPagingSource error happened.", ex)
            handleRetrofitException(ex)
            // -100 marks a thrown exception rather than an HTTP status.
            LoadResult.Error(AboardException(-100, ex.message))
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ActivityModel>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val closetPage = state.closestPageToPosition(anchorPosition)
        // This source always sets prevKey to null, so the nextKey branch applies: a nextKey of 4
        // gives page 3, and a last page with a null nextKey gives null.
        return closetPage?.prevKey?.plus(1) ?: closetPage?.nextKey?.minus(1)
    }
}
