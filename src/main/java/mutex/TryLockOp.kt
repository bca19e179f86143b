package mutex

import bc.k_2
import gc.h_2
import gc.i_2

/**
 * The state check uses identity, so an equal but different state object counts as changed.
 */
class TryLockOp(
    node: i_2,
    newNode: i_2,
    @JvmField val expectedState: Any?,
    @JvmField val continuation: k_2<*>,
    waiter: MutexImpl.a_2,
    @JvmField val mutex: MutexImpl,
    @JvmField val owner: Any?
) : i_2.a_2(newNode) {
    // Succeeds only while the mutex is still in the expected state.
    override fun c(affected: i_2): Any? =
        if (mutex._state === expectedState) null else h_2.a
}
