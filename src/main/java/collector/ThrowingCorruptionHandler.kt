/*
 * Rethrows every corruption failure, so an unreadable file surfaces as an error instead of being
 * replaced with a default.
 */
package collector

import androidx.datastore.core.CorruptionException

internal class ThrowingCorruptionHandler<T> : CorruptionHandler<T> {
    /**
     * Never returns normally; the given exception is rethrown unchanged.
     */
    @Throws(CorruptionException::class)
    override suspend fun handleCorruption(exception: CorruptionException): T {
        throw exception
    }
}
