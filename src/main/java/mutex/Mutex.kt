package mutex

/**
 * Mutual exclusion for coroutines.
 *
 * Mutex has two states: _locked_ and _unlocked_.
 */
interface Mutex {
    /**
     * Acquires the lock, suspending the caller while it is locked.
     *
     * @param owner Optional owner token.
     */
    public suspend fun lock(owner: Any?)

    /**
     * Releases the lock.
     *
     * @param owner Optional owner token.
     */
    public fun unlock(owner: Any?)
}
