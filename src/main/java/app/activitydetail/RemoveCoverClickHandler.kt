/*
 * Click action of a cover's remove button. It reports that cover's url and row to the
 * CoverAdapter's listener, and CoverAdapter creates a new one on every bind.
 */
package app.activitydetail

import android.view.View

class RemoveCoverClickHandler(
    private val owner: CoverAdapter,
    private val url: String,
    private val holder: CoverAdapter.CoverViewHolder
) : (View) -> Unit {
    /**
     * Reads the holder's position at click time rather than at creation. It can be -1 if the row
     * is no longer bound.
     */
    override fun invoke(view: View) {
        owner.listener.onImageRemoved(url, holder.bindingAdapterPosition)
    }
}
