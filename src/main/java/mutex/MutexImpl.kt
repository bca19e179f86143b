/*
 * Every read and write of the state and the waiter list happens under this instance's monitor.
 * lock takes an unlocked mutex at once; otherwise it queues a LockWaiter at the tail and suspends.
 * unlock unlinks the head waiter, writes that waiter's owner into the state and resumes it outside
 * the monitor. When no one waits, unlock resets the state to unlocked.
 */
package mutex

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A [Mutex] whose waiters queue in arrival order; unlock hands the lock straight to the first one.
 * The state is an [Empty] holding [UNLOCKED], [LOCKED] or the owner.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MutexImpl(locked: Boolean) : Mutex {
    @JvmField
    @Volatile
    var _state: Any? = if (locked) EMPTY_LOCKED else EMPTY_UNLOCKED

    private val waiters = LinkedListNode()

    override suspend fun lock(owner: Any?) {
        synchronized(this) {
            if ((_state as Empty).value === UNLOCKED) {
                _state = if (owner == null) EMPTY_LOCKED else Empty(owner)
                return
            }
        }
        // The state is read again under the monitor, because an unlock between the first check and
        // here would otherwise leave this waiter queued with nobody left to wake it.
        suspendCancellableCoroutine<Unit> { continuation ->
            val waiter = LockWaiter(owner, continuation)
            val queued = synchronized(this) {
                val state = _state
                if ((state as Empty).value === UNLOCKED) {
                    // Unlocked in the meantime: take the lock now.
                    _state = if (owner == null) EMPTY_LOCKED else Empty(owner)
                    false
                } else {
                    waiters.addLastIf(waiter, TryLockOp(waiters, waiter, state, continuation, waiter, this, owner))
                }
            }
            if (queued) {
                // Cancellation unlinks the waiter under the same monitor, so a later unlock cannot
                // pick it. If unlock already took it out, remove leaves it as it is.
                continuation.invokeOnCancellation { synchronized(this) { waiter.remove() } }
            } else {
                continuation.resume(Unit, UnlockOnCancel(continuation, waiter, this, owner))
            }
        }
    }

    override fun unlock(owner: Any?) {
        val waiter = synchronized(this) {
            val first = waiters.next
            if (first === waiters) {
                _state = EMPTY_UNLOCKED
                return
            }
            first.remove()
            first as LockWaiter
            // The new owner is written before the monitor is released. A lock call arriving
            // meanwhile therefore finds the mutex held instead of taking it ahead of the waiter.
            _state = if (first.owner == null) EMPTY_LOCKED else Empty(first.owner)
            first
        }
        waiter.continuation.resume(Unit, UnlockOnCancel(waiter.continuation, waiter, this, waiter.owner))
    }

    /**
     * A coroutine waiting in [lock].
     */
    class LockWaiter(
        @JvmField val owner: Any?,
        @JvmField val continuation: CancellableContinuation<Unit>
    ) : LinkedListNode()
}
