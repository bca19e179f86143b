/*
 * Supplies the default Random through an open method that subclasses can override.
 */
package app.network.core

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Random
import kotlin.random.asKotlinRandom

open class PlatformImplementations {

    /**
     * The class stays open, so subclasses can replace this defaultPlatformRandom() again.
     */
    open fun defaultPlatformRandom(): Random {
        // ThreadLocalRandom.current() belongs to the calling thread, so each caller gets its own
        // thread's generator wrapped as a Kotlin Random.
        return ThreadLocalRandom.current().asKotlinRandom()
    }
}
