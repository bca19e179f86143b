/*
 * Keeps IM conversations cached in a local database and exposes them as LiveData and as paged
 * data. A single-conversation read first fetches fresh info through TIMRepository and saves it,
 * then streams that row from the DAO. The pager pairs a DAO paging source with
 * ConversationRemoteMediator. The SDK conversation lists are also written to the cache in batches.
 */
package com.fenrazo.repository.repos.tim

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.fenrazo.repository.BaseApplication
import com.fenrazo.repository.db.dao.ConversationDao
import com.fenrazo.repository.db.entities.ConversationEntity
import com.tencent.imsdk.v2.V2TIMConversation

class ConversationRepository {
    /**
     * Resolved lazily, so cacheDb is only touched on first use.
     */
    private val conversationDao by lazy { BaseApplication.cacheDb.conversationDao }

    suspend fun clear() {
        conversationDao.deleteAll()
    }

    fun conversationLiveData(id: String): LiveData<ConversationEntity?> {
        return liveData {
            // Refresh the cached conversation from the IM SDK before observing the database.
            TIMRepository.getConversationInfo(id)?.also {
                ConversationEntity.createFrom(it, 0)?.also { entity ->
                    conversationDao.batchSave(listOf(entity))
                }
            }
            // This runs after the save, so the first value reflects the refreshed row. If the SDK
            // or createFrom yields null, the existing cached row is still emitted.
            emitSource(conversationDao.getById(id))
        }
    }

    @OptIn(ExperimentalPagingApi::class)
    fun conversationPager(): Pager<Int, ConversationEntity> {
        // The first load requests 1000 items, which is two pages. Later loads fetch 500 each.
        val config = PagingConfig(
            pageSize = 500,
            initialLoadSize = 1000,
        )
        // Pager calls this for a new PagingSource on each invalidation, so it must not return a
        // shared instance.
        val factory = {
            conversationDao.conversationPaging()
        }
        return Pager(config, null, ConversationRemoteMediator(), factory)
    }

    fun totalUnreadCount() = conversationDao.totalUnreadCountLiveData()

    suspend fun updateConversations(list: List<V2TIMConversation>) {
        // Builds one entity per conversation in list order, passing 0 just as the
        // single-conversation refresh does.
        val entities = List(list.size) { ConversationEntity.createFrom(list[it], 0) }
        conversationDao.batchSave(entities)
    }

}
