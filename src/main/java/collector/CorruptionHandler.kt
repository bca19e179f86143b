/*
 * An implementation receives the read failure and either returns a T to use in place of the
 * unreadable data or throws.
 */
package collector

import androidx.datastore.core.CorruptionException

/**
 * What to do when a DataStore file cannot be read: return a replacement or rethrow (datastore-core
 * 1.0 keeps its own handler interface internal).
 */
internal interface CorruptionHandler<T> {
    suspend fun handleCorruption(exception: CorruptionException): T
}
