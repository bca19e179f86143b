/*
 * Maps each state value to a new repository request for the view model's activityId, with idx
 * choosing which request it is. For example, with idx 1 a value of 0 joins and a value of 3
 * reports with reason 3.
 */
package app.activity.detail

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.fenrazo.repository.network.Resource

/**
 * Turns a state value into the request it stands for. idx 1 (reportState): 0 joins, a report
 * reason (1-based) reports the activity; idx 2 (joinState): leaves; any other idx loads the detail.
 */
class StateRequestMapper(
    private val viewModel: ActivityDetailViewModel,
    private val idx: Int
) : Function<Int, LiveData<Resource<Any?>>> {
    /**
     * The repository calls return LiveData of different data types. The cast gives every stream
     * one type, so observers must read data with safe casts.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Int): LiveData<Resource<Any?>> {
        // Read when apply runs, so each request uses the id that is current when the value
        // arrives.
        val activityId = viewModel.activityId
        val repository = viewModel.repository
        return when (idx) {
            1 -> if (value == 0) repository.join(activityId) else repository.report(activityId, value)
            2 -> repository.left(activityId)
            else -> repository.detail(activityId)
        } as LiveData<Resource<Any?>>
    }
}
