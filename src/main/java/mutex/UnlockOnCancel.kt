/*
 * Cancellation handler for a lock waiter: whatever the cause, invoking it unlocks the mutex for
 * the stored owner.
 */
package mutex

import kotlinx.coroutines.CancellableContinuation

class UnlockOnCancel(
    @JvmField val context: CancellableContinuation<*>,
    waiter: MutexImpl.LockWaiter,
    @JvmField val mutex: MutexImpl,
    @JvmField val owner: Any?
) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        // Releases the lock held for the owner.
        mutex.unlock(owner)
    }
}
