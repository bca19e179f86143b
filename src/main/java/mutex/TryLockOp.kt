package mutex

import kotlinx.coroutines.CancellableContinuation

/**
 * The state check uses identity, so an equal but different state object counts as changed.
 */
class TryLockOp(
    node: LinkedListNode,
    newNode: LinkedListNode,
    @JvmField val expectedState: Any?,
    @JvmField val continuation: CancellableContinuation<*>,
    waiter: MutexImpl.LockWaiter,
    @JvmField val mutex: MutexImpl,
    @JvmField val owner: Any?
) : LinkedListNode.CondAddOp(newNode) {
    // Succeeds only while the mutex is still in the expected state.
    override fun prepare(affected: LinkedListNode): Any? =
        if (mutex._state === expectedState) null else CONDITION_FALSE
}
