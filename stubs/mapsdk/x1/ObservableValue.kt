// Stand-in for the paging library's internal event-bus flow, which TaggedHolder's event-bus role
// (kind 1) builds over its state: the data of each (version, data) state, nulls skipped.
package x1

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapNotNull

class ObservableValue(state: StateFlow<Pair<Int, Any?>>) : Flow<Any> by state.mapNotNull({ it.second })
