/*
 * Defines the Room database that caches chat conversations and their messages. Callers create it
 * through the companion factory first and reach the two tables only through its DAO properties.
 */
package com.fenrazo.repository.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.fenrazo.repository.db.dao.ChatMessageDao
import com.fenrazo.repository.db.dao.ConversationDao
import com.fenrazo.repository.db.entities.ChatMessageEntity
import com.fenrazo.repository.db.entities.ConversationEntity

@Database(
    entities = [
        ChatMessageEntity::class,
        ConversationEntity::class
    ],
    version = 1,
    exportSchema = true
)
abstract class CacheDatabase : RoomDatabase() {

    abstract val conversationDao: ConversationDao

    abstract val chatMessageDao: ChatMessageDao

    companion object {
        fun createDatabase(context: Context): CacheDatabase {
            // If the schema version changes without a migration, both tables are dropped and
            // rebuilt, and cached rows are lost. Queries are also allowed on the main thread.
            return Room.databaseBuilder(context, CacheDatabase::class.java, "aboard")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
