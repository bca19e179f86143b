/*
 * Holds a lock object and a completer slot that starts as null, both exposed as plain Java fields.
 */
package camera

import futures.FutureAdapter

/**
 * A camera repository being shut down: the completer that reports when it is done (the camera
 * library's repository).
 */
class CameraRepositoryHolder {
    @JvmField
    val lock = Any()

    @JvmField
    var completer: FutureAdapter.CallbackCompleter? = null
}
