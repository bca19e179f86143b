/*
 * Forwards animator start and end events to optional lambdas; a null lambda makes that event a
 * no-op, and other animator events keep the adapter's empty defaults.
 */
package app.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorCallbacksAdapter(
        private val onEndCallback: ((Animator) -> Unit)?,
        private val onStartCallback:((Animator) -> Unit)?
): AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        onEndCallback?.invoke(animation)
    }

    override fun onAnimationStart(animation: Animator) {
        onStartCallback?.invoke(animation)
    }
}
