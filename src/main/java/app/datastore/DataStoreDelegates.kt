/*
 * Builds a read-only property delegate that supplies a Preferences DataStore for a Context. It
 * passes the file name, the optional corruption handler, the migration factory and the coroutine
 * scope unchanged to DataStoreProperty, which creates the store on first read.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.properties.ReadOnlyProperty

/**
 * 创建Preferences DataStore的属性委托
 *
 * 使用方式：
 * ```
 * val Context.myDataStore by dataStore(fileName = "my_prefs")
 * ```
 */
fun dataStore(
    fileName: String,
    corruptionHandler: ReplaceFileCorruptionHandler<Preferences>? = null,
    produceMigrations: (Context) -> List<DataMigration<Preferences>> = { emptyList() },
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
): ReadOnlyProperty<Context, DataStore<Preferences>> {
    // Default arguments are evaluated on each call, so every delegate built without an explicit
    // scope gets its own IO scope backed by a SupervisorJob.
    return DataStoreProperty(
        fileName = fileName,
        corruptionHandler = corruptionHandler,
        produceMigrations = produceMigrations,
        scope = scope
    )
}
