/*
 * Gives Room access to the cached conversation list. Batches are upserted and the list is paged by
 * sort order. A single row and the unread total are observed as LiveData, and a row's receive
 * option can be changed in place.
 */
package com.fenrazo.repository.db.dao

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query
import com.fenrazo.repository.db.entities.ConversationEntity

@Dao
interface ConversationDao {

    @Insert(onConflict = REPLACE)
    suspend fun batchSave(conversations: List<ConversationEntity>)

    @Query("select * from conversations where id = :id")
    fun getById(id: String): LiveData<ConversationEntity?>

    /**
     * Rows come highest sort_order first; ConversationEntity.createFrom fills that column from the
     * conversation's orderKey.
     */
    @Query("select * from conversations order by sort_order desc")
    fun conversationPaging(): PagingSource<Int, ConversationEntity>

    @Query("delete from conversations where id = :conversationId")
    suspend fun deleteConversation(conversationId: String)

    @Query("select sum(unread_count) from conversations")
    fun totalUnreadCountLiveData(): LiveData<Int>

    @Query("delete from conversations")
    suspend fun deleteAll()

    @Query("update conversations set receive_opt = :opt where id = :conversationId")
    suspend fun updateConversationOpt(conversationId: String, opt: Int)
}
