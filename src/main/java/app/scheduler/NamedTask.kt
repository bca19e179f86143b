package app.scheduler

import okhttp3.internal.concurrent.TaskQueue as TaskGroup

/**
 * A named unit of work that can belong to a [TaskGroup].
 */
abstract class NamedTask(
    name: String,
    daemon: Boolean
) {
    val name = name
    val daemon = daemon

    /**
     * Starts null; the task belongs to no TaskGroup until set.
     */
    var group: TaskGroup? = null

    var scheduledTime: Long = -1

    abstract fun computeDelay(): Long

    override fun toString() = name
}
