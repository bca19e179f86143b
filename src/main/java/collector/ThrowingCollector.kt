package collector

import app.base.a_2
import app.base.b_2

internal class ThrowingCollector<T> : b_2<T> {
    /**
     * Never returns normally; the given exception is rethrown unchanged.
     */
    @Throws(a_2::class)
    override suspend fun a(exception: a_2): T {
        throw exception
    }
}
