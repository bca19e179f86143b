/*
 * Raises the user count by one through the edit fragment.
 */
package app.activitydetail

import android.view.View

class IncrementClickHandler(private val fragment: DetailEditFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.changeUserCount(1)
    }
}
