package app.scheduler

import okhttp3.internal.concurrent.TaskQueue

/**
 * A named unit of work that can belong to a [TaskQueue].
 */
abstract class NamedTask(
    name: String,
    daemon: Boolean
) {
    val name = name
    val daemon = daemon

    /**
     * Starts null; the task belongs to no TaskQueue until set.
     */
    var queue: TaskQueue? = null

    var scheduledTime: Long = -1

    abstract fun computeDelay(): Long

    override fun toString() = name
}
