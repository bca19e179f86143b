/*
 * Passes on only the true values of the upstream Boolean flow and drops every false.
 */
package app.conversation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class FilteredFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { value ->
            if (value != false) {
                collector.emit(value)
            }
        }
    }
}
