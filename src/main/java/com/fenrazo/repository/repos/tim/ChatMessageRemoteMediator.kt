/*
 * Writes IM history into the local message table through ChatMessageDao and never returns rows
 * itself; its result only tells the pager whether more history may exist. Each fetch is anchored
 * on the oldest entity already paged in, or is unanchored on refresh, and asks for one page of the
 * pager's size.
 */
package com.fenrazo.repository.repos.tim

import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.time.Logs
import com.fenrazo.repository.BaseApplication
import com.fenrazo.repository.db.dao.ChatMessageDao
import com.fenrazo.repository.db.entities.ChatMessageEntity
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * Loads older history from TIMRepository into the message table. Only REFRESH and APPEND fetch
 * anything.
 */
class ChatMessageRemoteMediator(private val conversationId: String): RemoteMediator<Int, ChatMessageEntity>() {

    /**
     * Resolved on first use, so constructing the mediator doesn't touch BaseApplication.cacheDb.
     */
    private val chatMessageDao: ChatMessageDao by lazy { BaseApplication.cacheDb.chatMessageDao }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, ChatMessageEntity>
    ): MediatorResult {
        val lastMessage: ChatMessageEntity? = when(loadType) {
            LoadType.REFRESH -> null // no anchor message on refresh
            LoadType.APPEND -> {
                // Pages run newest-first, so the last item of the last non-empty page is the
                // anchor for fetching messages before it. With no loaded data yet (a request made
                // before the first page) there is nothing to anchor on, and the end isn't reached.
                val leadingMessage = state.pages.lastOrNull { it.data.isNotEmpty() }?.data?.last()
                    ?: return MediatorResult.Success(endOfPaginationReached = false)
                Logs.logWithTag("ChatMessage", "load append with message id ${leadingMessage.id}")
                leadingMessage
            }
            LoadType.PREPEND -> {
                // Newer messages arrive live, never by paging
                return MediatorResult.Success(endOfPaginationReached = true)
            }
        }

        // The entity is mapped back to its SDK message by id; if that lookup returns null, the
        // request is the same unanchored one a refresh makes.
        val lastV2Message: V2TIMMessage? = lastMessage?.let { TIMRepository.getMessageById(it.id) }
        // A null result is treated like an empty one below.
        val messages = TIMRepository.loadHistoryMessage(conversationId, lastV2Message, state.config.pageSize)
        // This runs before the empty check, so the conversation is marked read even when no
        // messages return.
        if(loadType == LoadType.REFRESH) {
            // mark all message as read for refresh mode; a failure ends this load as an error.
            try {
                TIMRepository.markConversationAsRead(conversationId)
            } catch (e: TimException) {
                return MediatorResult.Error(e)
            }
        }
        if (messages == null || messages.isEmpty()) {
            // The end is reported for both refresh and append, so an empty conversation ends
            // paging on its first refresh.
            return MediatorResult.Success(endOfPaginationReached = true)
        }
        val entities = buildList(messages.size) {
            messages.mapTo(this) { ChatMessageEntity.createFrom(it, conversationId) }
        }
        Logs.logWithTag("ChatMessage", "loadHistoryMessage msg size ${entities.size}")
        // The whole page is saved in one batchSave call, in the order the SDK returned it.
        chatMessageDao.batchSave(entities)
        // A short but non-empty batch still leaves pagination open. Only a null or empty batch
        // ends it.
        return MediatorResult.Success(endOfPaginationReached = false)
    }
}
