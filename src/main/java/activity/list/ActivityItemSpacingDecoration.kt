/*
 * Gives each card 18dp side margins and 20dp below, plus 12dp above the first item.
 */
package activity.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ext.dp

class ActivityItemSpacingDecoration(val fragment: ActivityItemFragment) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Views with no adapter position get -1 here, so they never get the top gap.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = fragment.dp(12)
        }
        outRect.left = fragment.dp(18)
        outRect.right = fragment.dp(18)
        outRect.bottom = fragment.dp(20)
    }
}
