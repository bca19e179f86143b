package mutex

import bc.k_2
import kotlin.jvm.internal.Lambda

/**
 * The cause is never inspected: every invocation unlocks for owner.
 */
class UnlockOnCancel(
    @JvmField val context: k_2<*>,
    waiter: MutexImpl.a_2,
    @JvmField val mutex: MutexImpl,
    @JvmField val owner: Any?
) : Lambda<Unit>(1), (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        // Releases the lock held for the owner.
        mutex.unlock(owner)
    }
}
