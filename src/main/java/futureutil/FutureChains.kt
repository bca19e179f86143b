/*
 * Links two futures: when input finishes, the completer gets function's result, the input's
 * failure cause, or cancellation. IDENTITY passes values through unchanged.
 */
package futureutil

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import futures.FutureAdapter
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

/**
 * Chains a future's outcome into a completer (the camera library's future utilities).
 */
object FutureChains {

    @JvmField
    val IDENTITY: (Any?) -> Any? = { it }

    /**
     * When [input] is done, completes [completer] with [function] of its value, its failure, or as
     * cancelled; with [propagateCancellation], cancelling the completer's future cancels [input].
     */
    fun propagate(
        propagateCancellation: Boolean,
        input: ListenableFuture<*>,
        function: (Any?) -> Any?,
        completer: FutureAdapter.CallbackCompleter,
        executor: Executor
    ) {
        // The listener runs only once input is done, so getDone never blocks.
        input.addListener({
            try {
                completer.set(function(Futures.getDone(input)))
            } catch (e: CancellationException) {
                completer.setCancelled()
            } catch (e: ExecutionException) {
                // Unwrapping gives the completer the original failure; a null cause falls back to
                // the wrapper.
                completer.setException(e.cause ?: e)
            }
        }, executor)
        if (propagateCancellation) {
            completer.future.addListener({
                // On the direct executor this runs in the thread that cancelled the completer's
                // future, and true allows the input's task to be interrupted.
                if (completer.future.isCancelled) input.cancel(true)
            }, MoreExecutors.directExecutor())
        }
    }
}
