/*
 * Persists whether the privacy notice has been shown, using a Preferences DataStore file opened
 * from the application context.
 */
package com.fenrazo.repository.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.fenrazo.repository.BaseApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

object AppDataStore {

    private val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "aboardApp")

    /**
     * Resolved the first time the object is used, so BaseApplication.context has to be set by
     * then.
     */
    private val dataStore = BaseApplication.context.appDataStore

    private val PRIVACY_SHOW = booleanPreferencesKey("privacy_showed")


    /**
     * Blocks the calling thread until the first preferences snapshot is read. A key that was never
     * written counts as false.
     */
    fun isPrivacyShowed() = runBlocking {
        dataStore.data.first()?.get(PRIVACY_SHOW)?:false
    }

    /**
     * Only ever writes true, and nothing in this object clears the flag.
     */
    suspend fun updatePrivacyShow() {
        dataStore.edit {
            it[PRIVACY_SHOW] = true
        }
    }
}
