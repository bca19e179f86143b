/*
 * A completer owns a SettableFuture: whoever holds the completer finishes it through set,
 * setException or setCancelled, while consumers read the future. Cancelling passes false, so a
 * running task is not interrupted.
 */
package futures

import com.google.common.util.concurrent.SettableFuture

/**
 * Turns a callback into a future (the callback-to-future adapter of the concurrent library, which
 * is not on the class path): an attacher keeps the completer and completes it later.
 */
object FutureAdapter {

    fun interface CompleterAttacher {
        /** Returns a tag describing the completer, for debugging. */
        fun attachCompleter(completer: CallbackCompleter): Any
    }

    /** Completes [future] once; later calls return false. */
    class CallbackCompleter {
        val future: SettableFuture<Any?> = SettableFuture.create()

        fun set(value: Any?): Boolean = future.set(value)

        fun setException(throwable: Throwable): Boolean = future.setException(throwable)

        fun setCancelled(): Boolean = future.cancel(false)
    }
}
