/*
 * Forwards each of the five transition lifecycle events to its own optional lambda and passes the
 * transition through. A null lambda turns that event into a no-op.
 */
package app.anim

import androidx.transition.Transition

/**
 * The constructor order is start, end, cancel, pause, resume, which is not the order the overrides
 * are declared in, so positional arguments must follow this list.
 */
class TransitionCallbacks(
        private val startCallback: ((Transition) -> Unit)?,
        private val endCallback: ((Transition) -> Unit)?,
        private val cancelCallback: ((Transition) -> Unit)?,
        private val pauseCallback: ((Transition) -> Unit)?,
        private val resumeCallback: ((Transition) -> Unit)?
) : Transition.TransitionListener {
    override fun onTransitionCancel(transition: Transition) {
        cancelCallback?.invoke(transition)
    }

    override fun onTransitionPause(transition: Transition) {
        pauseCallback?.invoke(transition)
    }

    override fun onTransitionResume(transition: Transition) {
        resumeCallback?.invoke(transition)
    }

    override fun onTransitionStart(transition: Transition) {
        startCallback?.invoke(transition)
    }

    override fun onTransitionEnd(transition: Transition) {
        endCallback?.invoke(transition)
    }
}
