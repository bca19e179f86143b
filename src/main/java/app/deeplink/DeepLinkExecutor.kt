/*
 * Shared, replaceable executor; by default one thread runs tasks in submission order.
 */
package app.deeplink

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object DeepLinkExecutor {
    var executor: Executor = Executors.newSingleThreadExecutor()
}
