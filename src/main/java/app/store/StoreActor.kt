/*
 * Feeds values sent from any coroutine, one at a time, to handle on a consumer launched in scope;
 * the rendezvous channel makes send wait for pickup. close sends a sentinel, and closeActor then
 * calls onClosed, closes the channel and completes the deferred that close awaits.
 */
package app.store

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.atomic.AtomicBoolean

@Suppress("UNCHECKED_CAST")
internal abstract class StoreActor<T>(scope: CoroutineScope) {

    companion object {

        private val UNSET = Any()
    }

    private val channel = Channel<Any?>()

    private val completion = CompletableDeferred<Unit>()

    private val closed = AtomicBoolean(false)

    init {
        channel.consumeAsFlow()
            .onEach { if (it === UNSET) closeActor() else handle(it as T) }
            .onCompletion { closeActor() }
            .launchIn(scope)
    }

    private fun closeActor() {
        // Runs once, whether reached by the sentinel or by the flow ending, including by failure
        // or cancellation.
        if (closed.compareAndSet(false, true)) {
            try {
                onClosed()
            } finally {
                channel.close()
                completion.complete(Unit)
            }
        }
    }

    open fun onClosed() {}

    abstract suspend fun handle(value: T)

    suspend fun close() {
        channel.send(UNSET)
        completion.await()
    }

    suspend fun send(value: T) {
        channel.send(value)
    }
}
