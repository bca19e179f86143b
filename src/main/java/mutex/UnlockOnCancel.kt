package mutex

import kotlinx.coroutines.CancellableContinuation
import kotlin.jvm.internal.Lambda

/**
 * The cause is never inspected: every invocation unlocks for owner.
 */
class UnlockOnCancel(
    @JvmField val context: CancellableContinuation<*>,
    waiter: MutexImpl.LockWaiter,
    @JvmField val mutex: MutexImpl,
    @JvmField val owner: Any?
) : Lambda<Unit>(1), (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        // Releases the lock held for the owner.
        mutex.unlock(owner)
    }
}
