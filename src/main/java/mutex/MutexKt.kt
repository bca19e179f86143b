/*
 * Defines the shared state symbols and the two Empty lock states, plus a factory that returns a
 * MutexImpl, unlocked unless locked is true.
 */
package mutex

import state.Symbol

@JvmField
val UNLOCK_FAIL = Symbol("UNLOCK_FAIL")

@JvmField
val LOCKED = Symbol("LOCKED")

@JvmField
val UNLOCKED = Symbol("UNLOCKED")

@JvmField
val EMPTY_LOCKED = Empty(LOCKED)

@JvmField
val EMPTY_UNLOCKED = Empty(UNLOCKED)

/**
 * Creates a [Mutex] instance, optionally initially [locked].
 */
public fun Mutex(locked: Boolean = false): Mutex = MutexImpl(locked)
