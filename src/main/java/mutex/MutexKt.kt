package mutex

import h.p_2

@JvmField
val UNLOCK_FAIL = p_2("UNLOCK_FAIL")

@JvmField
val LOCKED = p_2("LOCKED")

@JvmField
val UNLOCKED = p_2("UNLOCKED")

/**
 * Shared instances: reuse these rather than new Empty objects so identity checks on state match.
 */
@JvmField
val EMPTY_LOCKED = Empty(LOCKED)

@JvmField
val EMPTY_UNLOCKED = Empty(UNLOCKED)

/**
 * Creates a [Mutex] instance, optionally initially [locked].
 */
public fun Mutex(locked: Boolean = false): Mutex = MutexImpl(locked)
