/*
 * Keeps a single nullable string under one key in a Preferences DataStore file named "token", read
 * and written through suspend functions. The store handle is taken from BaseApplication.context
 * when the object is first used. A null passed to setToken removes the key, so getToken then
 * returns null.
 */
package com.fenrazo.repository.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.fenrazo.repository.BaseApplication
import kotlinx.coroutines.flow.first

object TokenDataStore {

    private const val TAG = "TokenDataStore"

    private val TOKEN = stringPreferencesKey("token")

    private val Context.tokenDataStore: DataStore<Preferences>
            by preferencesDataStore("token")

    private val dataStore = BaseApplication.context.tokenDataStore

    suspend fun clear(){
        dataStore.edit {
            it.clear()
        }
    }

    suspend fun getToken(): String? {
        // first() reads the current snapshot and stops collecting, so each call is a one-shot
        // read.
        return dataStore.data.first()?.get(TOKEN)
    }

    suspend fun setToken(token: String?){
        dataStore.edit {
            if (token == null){
                it.remove(TOKEN)
            }else{
                it[TOKEN] = token
            }
        }
    }


}
