/*
 * Holds a lock object and a nullable completer for callers to share. The class itself never uses
 * either one.
 */
package app.dispatch

import futures.FutureAdapter

/**
 * An image reader being closed: the completer that reports when it is (the camera library's
 * processing image reader).
 */
class ProcessingReader {
    @JvmField
    val lock = Any()

    @JvmField
    var completer: FutureAdapter.CallbackCompleter? = null
}
