/*
 * Collects menu settings and items in a mutable Builder. build copies them into QMUI's
 * BottomListSheetBuilder, wraps the built sheet in a ListSheet, and routes item taps to
 * onItemClickListener along with that wrapper.
 */
package app.menu

import android.content.Context
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetListItemModel
import dialog.ListSheet

/** An item of the menu: its text and the tag handed back on a tap. */
typealias ConversationMenuItem = QMUIBottomSheetListItemModel

/** A bottom list menu built on QMUI's bottom list sheet. */
object ConversationMenu {

    class Builder(private val context: Context) {
        var styleManager: QMUISkinManager? = null
        var centered = false
        var showCancelButton = false
        var draggable = false
        var onItemClickListener: ListSheet.Builder.OnItemSelectedListener? = null
        val items = mutableListOf<ConversationMenuItem>()

        fun build(): ListSheet {
            val builder = QMUIBottomSheet.BottomListSheetBuilder(context)
                .setGravityCenter(centered)
                .setAddCancelBtn(showCancelButton)
                .setAllowDrag(draggable)
                .setSkinManager(styleManager)
            // Items are added in list order. Changes made to items after build affect only later
            // builds.
            items.forEach { builder.addItem(it) }
            // The tap lambda needs the ListSheet, which exists only after build. also fills the
            // variable before the sheet can be shown, so sheet!! holds when a tap arrives.
            var sheet: ListSheet? = null
            // The listener is read when a tap arrives, so it can be set or replaced after build.
            builder.setOnSheetItemClickListener { _, itemView, position, tag ->
                onItemClickListener?.onItemSelected(sheet!!, itemView, position, tag)
            }
            return ListSheet(builder.build()).also { sheet = it }
        }
    }
}
