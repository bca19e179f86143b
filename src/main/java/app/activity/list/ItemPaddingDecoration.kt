/*
 * Gives every list item an 18dp inset on the left and right and 16dp below. The dp values are
 * converted to pixels with the fragment's context on each call, so the fragment must be attached.
 */
package app.activity.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class ItemPaddingDecoration(private val fragment: UserFragment) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = QMUIDisplayHelper.dp2px(fragment.requireContext(), 18)
        outRect.right = QMUIDisplayHelper.dp2px(fragment.requireContext(), 18)
        outRect.bottom = QMUIDisplayHelper.dp2px(fragment.requireContext(), 16)
    }
}
