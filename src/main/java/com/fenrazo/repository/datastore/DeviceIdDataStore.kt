/*
 * Keeps a single UUID device id in two Preferences DataStores: an app-private one that always
 * exists, and one under the app's external files dir that is opened only after
 * WRITE_EXTERNAL_STORAGE is granted. getDeviceId reads the internal store first, then the external
 * one, and otherwise creates a new UUID, copying whatever it finds into the store that lacks it.
 * Until ensureExternalDataStore succeeds, external reads return null and external writes do
 * nothing.
 */
package com.fenrazo.repository.datastore

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.fenrazo.repository.BaseApplication
import kotlinx.coroutines.flow.first
import logging.logWithTag
import java.util.UUID

object DeviceIdDataStore {

    private const val TAG = "DeviceIdDataStore"
    private val DEVICE_ID = stringPreferencesKey("deviceId")

    private val Context.deviceDataStore: DataStore<Preferences> by preferencesDataStore("device_id")

    /**
     * This is resolved when the object initializes, so BaseApplication.context must already be set
     * before first access.
     */
    private val internalDataStore = BaseApplication.context.deviceDataStore

    /**
     * Stays null until the permission check passes; once set, it is never cleared.
     */
    private var externalDataStore: DataStore<Preferences>? = null

    /**
     * This runs once at first access; calling ensureExternalDataStore later picks up a permission
     * granted afterwards.
     */
    init {
        ensureExternalDataStore()
    }

    private suspend fun getDeviceIdExternal(): String? {
        // Returns null both when the store is absent and when the key is missing.
        return externalDataStore?.data?.first()?.get(DEVICE_ID)
    }

    private suspend fun getDeviceIdInternal(): String? {
        return internalDataStore.data.first()[DEVICE_ID]
    }

    private suspend fun setDeviceIdExternal(deviceId: String) {
        externalDataStore?.edit {
            it[DEVICE_ID] = deviceId
        }
    }

    private suspend fun setDeviceIdInternal(deviceId: String) {
        internalDataStore.edit {
            it[DEVICE_ID] = deviceId
        }
    }

    fun ensureExternalDataStore() {
        // ignore, externalDataStore already initialized correctly
        if (externalDataStore != null) return

        val permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        val hasPermission = ContextCompat.checkSelfPermission(BaseApplication.context, permission) == PackageManager.PERMISSION_GRANTED
        // if permission granted
        if (hasPermission) {
            externalDataStore = BaseApplication.context.createExternalDataStore("device_id")
            logWithTag(TAG, "WRITE_EXTERNAL_STORAGE granted, externalDataStore is available now.")
        }
    }

    /**
     * Example: internal is empty and external holds "abc", so "abc" is written internally and
     * returned. When both exist, the internal value wins.
     */
    suspend fun getDeviceId(): String {
        val deviceIdInternal = getDeviceIdInternal()
        // internal device id exists
        if (deviceIdInternal != null) {
            logWithTag(TAG, "device id internal exists, just return $deviceIdInternal")
            // try to set external device id
            if (externalDataStore != null) {
                val deviceIdExternal = getDeviceIdExternal()
                // This fills only an empty external slot; a different external id is left
                // unchanged.
                if (deviceIdExternal == null) {
                    logWithTag(TAG, "sync device from internal to external.")
                    setDeviceIdExternal(deviceIdInternal)
                }
            }
            // return internal device id
            return deviceIdInternal
        }
        // internal device id not exists
        val deviceIdExternal = getDeviceIdExternal()
        if (deviceIdExternal != null) {
            logWithTag(TAG, "device id external exists, just return $deviceIdExternal and sync it to internal.")
            setDeviceIdInternal(deviceIdExternal)
            return deviceIdExternal
        }
        // neither internal nor external exists
        val deviceId = UUID.randomUUID().toString()
        logWithTag(TAG, "device id not exists, create new one $deviceId")
        setDeviceIdInternal(deviceId)
        setDeviceIdExternal(deviceId)
        return deviceId
    }
}
