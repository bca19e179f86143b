package app.scheduler

/**
 * [NamedTask] that runs [action] and returns -1 from [computeDelay].
 * Only [taskName] and [taskDaemon] are passed on to [NamedTask];
 * [name] and [daemon] are accepted but not used.
 */
class ActionTask(
    val action: () -> Unit,
    name: String,
    daemon: Boolean,
    taskName: String,
    taskDaemon: Boolean
) : NamedTask(taskName, taskDaemon) {

    /**
     * Runs action on every call and always returns -1; an exception from action reaches the
     * caller.
     */
    override fun computeDelay(): Long {
        action()
        return -1
    }
}
