/*
 * Spaces the avatars in a row 14dp apart by adding a left offset to every item after the first, so
 * the row starts flush.
 */
package activity.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ext.dp

class HorizontalSpaceDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = view.context.dp(14)
        }
    }
}
