/*
 * Lazily creates one Preferences DataStore per delegate and caches it. Double-checked locking
 * makes concurrent first reads build the store only once, and later reads return the cached
 * instance without taking the lock.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class DataStoreProperty(
    val fileName: String,
    private val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    private val produceMigrations: (Context) -> List<DataMigration<Preferences>>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore<Preferences>> {
    private val lock = Any()

    /**
     * Volatile lets a thread reading outside the lock see the instance fully published by the
     * thread that created it.
     */
    @Volatile
    private var instance: DataStore<Preferences>? = null

    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        return instance ?: synchronized(lock) {
            // A thread that waited on the lock finds the winner's instance here and does not
            // create a second store; migrations receive the application context rather than the
            // caller's context.
            instance ?: PreferenceDataStoreFactory.create(
                corruptionHandler = corruptionHandler,
                migrations = produceMigrations(thisRef.applicationContext),
                scope = scope,
                produceFile = FileProducer(this, thisRef)
            ).also { instance = it }
        }
    }
}
