/*
 * Connects chat actions to the Tencent IM SDK (through TIMRepository) and to the local message
 * cache (through ChatMessageDao). Send methods return LiveData that emits one Resource result.
 * Delete and revoke act on the SDK first and change the cache only if that call succeeds.
 */
package com.fenrazo.repository.repos.tim

import androidx.lifecycle.liveData
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.fenrazo.repository.BaseApplication
import com.fenrazo.repository.db.dao.ChatMessageDao
import com.fenrazo.repository.db.entities.ChatMessageEntity
import com.fenrazo.repository.db.entities.ConversationEntity
import com.fenrazo.repository.network.Resource
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

class ChatMessageRepository {

    /**
     * Lazy, so the cache database is first reached when a DAO method runs.
     */
    private val chatMessageDao: ChatMessageDao by lazy {
        BaseApplication.cacheDb.chatMessageDao
    }

    private suspend fun sendMessage(
        message: V2TIMMessage,
        conversationId: String
    ): Resource<V2TIMMessage> {
        // Both helpers may return null, and the pair is passed on unchanged to TIMRepository.
        val userId: String? = ConversationEntity.getUserIdFromConversationId(conversationId)
        val groupId: String? = ConversationEntity.getGroupIdFromConversationId(conversationId)
        return TIMRepository.sendMessage(message, userId, groupId)
    }

    fun sendTextMessage(
        text: String,
        conversationId: String
    ) = liveData {
        val message = V2TIMManager.getMessageManager().createTextMessage(text)
        emit(sendMessage(message, conversationId))
    }

    fun sendImageMessage(
        imagePath: String,
        conversationId: String
    ) = liveData {
        val message = V2TIMManager.getMessageManager().createImageMessage(imagePath)
        emit(sendMessage(message, conversationId))
    }

    suspend fun deleteMessage(messageId: String) {
        // An id the SDK cannot resolve ends the call silently and leaves the cache untouched.
        val imMessage = TIMRepository.getMessageById(messageId) ?: return
        if (TIMRepository.deleteLocalMsg(imMessage)) {
            chatMessageDao.deleteMessage(messageId)
        }
    }

    suspend fun revokeMessage(messageId: String) {
        val imMessage = TIMRepository.getMessageById(messageId) ?: return
        // If the revoke fails, the cached row stays; if it succeeds, the row is removed just as
        // for a deletion.
        if (TIMRepository.revokeMsg(imMessage)) {
            chatMessageDao.deleteMessage(messageId)
        }
    }

    /**
     * Pages of 20 rows come from the DAO's paging source, and ChatMessageRemoteMediator is invoked
     * at page boundaries to fill the cache.
     */
    @OptIn(ExperimentalPagingApi::class)
    fun messagePager(
        conversationId: String
    ) = Pager(
        config = PagingConfig(pageSize = 20),
        remoteMediator = ChatMessageRemoteMediator(conversationId)
    ) {
        chatMessageDao.messagePaging(conversationId)
    }

    suspend fun saveMessage(entity: ChatMessageEntity) {
        // The single entity is wrapped in a one-element list so the batch save can be reused.
        chatMessageDao.batchSave(listOf(entity))
    }

    suspend fun clear() {
        chatMessageDao.deleteAll()
    }

}
