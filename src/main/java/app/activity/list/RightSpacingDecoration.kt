/*
 * Adds a 16dp gap to the right of every item and leaves the other offsets at zero. The fragment's
 * context is used for the dp-to-pixel conversion.
 */
package app.activity.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class RightSpacingDecoration(private val fragment: UserFragment) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = QMUIDisplayHelper.dp2px(fragment.requireContext(), 16)
    }
}
