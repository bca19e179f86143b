/*
 * View helpers for fading, margins, visibility and size; hide and show are also used by listeners
 * such as FadeOutEndListener.
 */
package app.anim

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * Fades alpha
 */
fun View.fadeAlpha(startAlpha: Float?, endAlpha: Float?, duration: Long) {
    // A null start or end alpha falls back to 0, so fadeAlpha(null, 1f, 300) fades in from fully
    // transparent.
    this.alpha = startAlpha ?: 0f
    clearAnimation()
    animate().alpha(endAlpha ?: 0f).setDuration(duration).start()
}

fun View.setMargins(start: Int?, top: Int?, end: Int?, bottom: Int?) {
    // Views whose layout params carry no margins are left unchanged.
    if (layoutParams !is ViewGroup.MarginLayoutParams)
        return

    // Each null argument keeps that side's current margin. Assigning the params back lets the view
    // request a new layout.
    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
        marginStart = start ?: marginStart
        topMargin = top ?: topMargin
        marginEnd = end ?: marginEnd
        bottomMargin = bottom ?: bottomMargin
    }
}

fun View?.isPartiallyHidden(): Boolean {

    if (this == null) {
        return false
    }
    val actualPosition = Rect()
    this.getGlobalVisibleRect(actualPosition)

    val screen = Rect()
    this.getLocalVisibleRect(screen)

    return actualPosition != screen
}


fun View.hide() {
    this.visibility = View.GONE
}

fun View.show() {
    this.visibility = View.VISIBLE
}

fun View.resize(width: Int, height: Int) {
    layoutParams.width = width
    layoutParams.height = height
    // Assigning the same params object back is what makes the view request a new layout; changing
    // width and height alone does not.
    layoutParams = layoutParams
}
