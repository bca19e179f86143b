/*
 * Keeps the current user's id, a sign string and an avatar string in a Preferences DataStore file
 * named "user", separate from the token file. Each update function writes its one key, or removes
 * it on null, and leaves the other keys unchanged. clear removes all three keys. All reads are
 * one-shot snapshots except the avatar, which is returned as a Flow that emits again on every
 * later edit.
 */
package com.fenrazo.repository.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.fenrazo.repository.BaseApplication
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.runBlocking

object UserDataStore {

    private val USER_ID = stringPreferencesKey("userId")

    private val USER_SIGN = stringPreferencesKey("tencentSign")

    private val USER_AVATAR = stringPreferencesKey("userAvatar")

    private val Context.userDataStore: DataStore<Preferences>
            by preferencesDataStore("user")

    private val dataStore = BaseApplication.context.userDataStore

    suspend fun clear(){
        dataStore.edit {
            it.clear()
        }
    }

    suspend fun getCurrentUserId(): String {
        // A missing id comes back as an empty string, while the sign getter returns null when its
        // key is missing.
        return dataStore.data.first()?.get(USER_ID) ?: ""
    }

    fun getCurrentUserIdBlocking(): String {
        // Blocks the calling thread until the DataStore read finishes, so callers outside a
        // coroutine can use it.
        return runBlocking { getCurrentUserId() }
    }

    suspend fun getTencentSign(): String? {
        return dataStore.data.first()?.get(USER_SIGN)
    }

    fun getUserAvatarFlow(): Flow<String?> {
        // mapLatest maps every new Preferences snapshot, including edits to other keys, so
        // collectors can receive the same avatar value more than once.
        return dataStore.data.mapLatest { it[USER_AVATAR]}
    }

    suspend fun updateAvatar(avatar: String?) {
        dataStore.edit {
            if (avatar == null) {
                it.remove(USER_AVATAR)
            } else {
                it[USER_AVATAR] = avatar
            }
        }
    }

    suspend fun updateTencentSign(userSign: String?) {
        dataStore.edit {
            if (userSign == null) {
                it.remove(USER_SIGN)
            } else {
                it[USER_SIGN] = userSign
            }
        }
    }

    suspend fun updateUserId(userId: String?) {
        dataStore.edit {
            if (userId == null) {
                it.remove(USER_ID)
            } else {
                it[USER_ID] = userId
            }
        }
    }

}
