/*
 * Settings and entries are gathered in a mutable builder and copied onto QMUI's bottom list sheet
 * builder only when build runs. Each build makes a new sheet, so changes after it are not seen by
 * an existing menu. Clicks go to the itemClickListener set on the builder.
 */
package menu

import android.content.Context
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

/** One entry of the chat menu: its text and the tag its listener dispatches on. */
class ConversationMenuItem(val text: String, val tag: String)

/** The chat screen's bottom-sheet menu. */
class ConversationMenu(private val sheet: QMUIBottomSheet) {

    fun show() = sheet.show()

    class Builder(private val context: Context) {
        var gravityCenter = false
        var skinManager: QMUISkinManager? = null
        var addCancelButton = false
        var allowDrag = false
        var itemClickListener: QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener? = null
        val items = mutableListOf<ConversationMenuItem>()

        fun build(): ConversationMenu {
            val builder = QMUIBottomSheet.BottomListSheetBuilder(context)
                .setGravityCenter(gravityCenter)
                .setSkinManager(skinManager)
                .setAddCancelBtn(addCancelButton)
                .setAllowDrag(allowDrag)
                .setOnSheetItemClickListener(itemClickListener)
            // Entries are added in list order, each with its tag, so the sheet shows them as the
            // items list holds them and the listener receives that tag.
            items.forEach { builder.addItem(it.text, it.tag) }
            return ConversationMenu(builder.build())
        }
    }
}
