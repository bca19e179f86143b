/*
 * Holds a lock object and a completer slot that starts as null, both exposed as plain Java fields.
 */
package camera

import futures.FutureAdapter

/**
 * A camera surface counted by its users: the completer that reports its termination (the camera
 * library's deferrable surface).
 */
class CounterHolder {
    @JvmField
    val lock = Any()

    @JvmField
    var completer: FutureAdapter.CallbackCompleter? = null
}
