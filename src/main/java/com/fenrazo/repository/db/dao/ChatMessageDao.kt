/*
 * Gives Room access to cached chat messages. Messages are upserted in batches and read back one
 * conversation at a time as a paging source. They can be removed singly, per conversation or all
 * at once.
 */
package com.fenrazo.repository.db.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query
import com.fenrazo.repository.db.entities.ChatMessageEntity

@Dao
interface ChatMessageDao {
    /**
     * A row whose primary key already exists is replaced, so saving a message again updates it.
     */
    @Insert(onConflict = REPLACE)
    suspend fun batchSave(messages: List<ChatMessageEntity>)

    /**
     * Rows come highest order_key first.
     */
    @Query("select * from chat_message where conversation_id = :conversationId order by order_key desc")
    fun messagePaging(conversationId: String): PagingSource<Int, ChatMessageEntity>

    @Query("delete from chat_message where conversation_id = :conversationId")
    suspend fun deleteConversationMessage(conversationId: String)

    @Query("delete from chat_message where id = :messageId")
    suspend fun deleteMessage(messageId: String)

    @Query("delete from chat_message")
    suspend fun deleteAll()
}
