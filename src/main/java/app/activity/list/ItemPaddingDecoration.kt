package app.activity.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.dpToPx

class ItemPaddingDecoration(private val fragment: UserFragment) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item gets an 18dp inset on both sides and 16dp below.
        outRect.left = fragment.requireContext().dpToPx(18)
        outRect.right = fragment.requireContext().dpToPx(18)
        outRect.bottom = fragment.requireContext().dpToPx(16)
    }
}
