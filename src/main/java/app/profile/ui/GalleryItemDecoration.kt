/*
 * Adds a 15dp top gap to every grid cell at adapter position 3 or higher, so positions 0 to 2 sit
 * flush at the top. A view with no adapter position gets no offset.
 */
package app.profile.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cysaro.aboard.android.ui.main.user.edit.UserEditActivity
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class GalleryItemDecoration(private val activity: UserEditActivity) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (parent.getChildAdapterPosition(view) > 2) {
            outRect.top = QMUIDisplayHelper.dp2px(activity, 15)
        }
    }
}
