/*
 * Loads pages of users related to a given user from the user service for the Paging library. The
 * load method picks the endpoint by type and returns the page's records. It advances the key by
 * one while the server reports more. Failures become LoadResult.Error.
 */
package com.fenrazo.repository.repos.user

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.time.Logs
import com.fenrazo.repository.api.model.user.UserModel
import com.fenrazo.repository.api.service.UserService
import com.fenrazo.repository.network.AboardException
import com.fenrazo.repository.network.RETROFIT
import com.fenrazo.repository.network.handleRetrofitException

class UserRelationPagingSource(
    private val userId: String,
    private val type: Int
) : PagingSource<Int, UserModel>() {

    private val userService by lazy { RETROFIT.create(UserService::class.java) }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, UserModel> {
        // Keys are 1-based page numbers, and a null key starts at page 1.
        val page = params.key ?: 1
        Logs.debug("ActivityListPagingSource load page $page for userId $userId, size ${params.loadSize}")
        return try {
            // Type 1 loads followers, 2 loads friends, and any other value loads fans.
            val response = when (type) {
                1 -> userService.followers(userId, page, params.loadSize)
                2 -> userService.friends(userId, page, params.loadSize)
                else -> userService.fans(userId, page, params.loadSize)
            }
            if (response.isSuccessful) {
                val data = response.data
                val hasNext = data != null && data.hasNext
                val list = data?.records ?: emptyList()
                Logs.debug("UserRelationPagingSource load success, data size ${list.size} for page $page")
                LoadResult.Page(
                    data = list,
                    prevKey = null,
                    nextKey = if (hasNext) page + 1 else null
                )
            } else {
                return LoadResult.Error(AboardException(response.code, response.message))
            }
        } catch (e: Exception) {
            Logs.errorWithCause("ActivityListPagingSource error happened.", e)
            handleRetrofitException(e)
            // Caught failures carry code -100 after handleRetrofitException has seen them.
            return LoadResult.Error(AboardException(-100, e.message))
        }
    }

    override fun getRefreshKey(state: PagingState<Int, UserModel>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Since prevKey is always null, this uses nextKey - 1, so nextKey 4 refreshes page 3;
            // a last page with null nextKey gives null, restarting at page 1.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

}
