/*
 * Shows a view, or hides it as GONE so it takes no space.
 */
package ui

import android.view.View
import util.setVisible

object ViewVisibility {
    fun show(view: View) = view.setVisible(true)

    fun hide(view: View) = view.setVisible(false)
}
