/*
 * Pads the cover list so the first and last items, each taken as 280dp wide, sit centred on
 * screen, with 20dp between neighbours.
 */
package app.activitydetail

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class SpacingItemDecoration(private val fragment: CoverSelectFragment) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val screenWidth = QMUIDisplayHelper.getScreenWidth(fragment.requireContext())
        val itemWidth = fragment.dip(280)
        // Example: a 1080px screen at 3x density gives 840px items, so (1080 - 840) / 2 = 120px on
        // each outer side.
        val horizontalSpace = (screenWidth - itemWidth) / 2
        val spacing = fragment.dip(20)
        val position = parent.getChildAdapterPosition(view)
        // Reads the fragment's adapter, so this must only run after onViewCreated sets it. A
        // single item is both first and last and gets both outer margins.
        val lastPosition = fragment.adapter.itemCount - 1
        if (position == 0) {
            outRect.left = horizontalSpace
        } else {
            outRect.left = spacing
        }
        if (position == lastPosition) {
            outRect.right = horizontalSpace
        }
    }

}
