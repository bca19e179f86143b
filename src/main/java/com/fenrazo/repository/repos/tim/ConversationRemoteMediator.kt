/*
 * Keeps the local conversation table filled from the IM SDK's conversation list, reading one page
 * from the start on each refresh or prepend. The result is saved through ConversationDao inside
 * withTransaction, and the SDK's isFinished flag is passed on as the end of pagination.
 */
package com.fenrazo.repository.repos.tim

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.fenrazo.repository.BaseApplication
import com.fenrazo.repository.db.dao.ConversationDao
import com.fenrazo.repository.db.entities.ConversationEntity
import com.fenrazo.repository.utils.withTransaction
import com.tencent.imsdk.v2.V2TIMConversationResult

@OptIn(ExperimentalPagingApi::class)
internal class ConversationRemoteMediator : RemoteMediator<Int, ConversationEntity>() {
    private val conversationDao: ConversationDao by lazy {
        BaseApplication.cacheDb.conversationDao
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, ConversationEntity>
    ): MediatorResult {
        // Only the first page is fetched; appending is never needed
        if (loadType == LoadType.APPEND) return MediatorResult.Success(endOfPaginationReached = true)
        // REFRESH and PREPEND both re-read the first page from seq 0, sized by the pager's page
        // size. An SDK error ends this load as an error.
        val resource: V2TIMConversationResult = try {
            TIMRepository.getConversationList(0, state.config.pageSize)
        } catch (e: TimException) {
            return MediatorResult.Error(e)
        }
        // When isFinished is false the pager may still ask to append, but APPEND returns at once,
        // so rows beyond the first page never come from this mediator.
        val endOfPaginationReached = resource.isFinished
        withTransaction {
            val conversations = resource.conversationList?.map {
                // Every entity stores the result's nextSeq.
                ConversationEntity.createFrom(it, resource.nextSeq)
            }
            // A null list saves nothing but still reports success.
            if (conversations != null) {
                conversationDao.batchSave(conversations)
            }
            conversations
        }
        return MediatorResult.Success(endOfPaginationReached = endOfPaginationReached)
    }

}
