/*
 * Wraps one state value; MutexKt builds the locked and unlocked states with it.
 */
package mutex

class Empty(
    @JvmField val value: Any?
) {
    override fun toString(): String = "Empty[$value]"
}
