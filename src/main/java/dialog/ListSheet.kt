/*
 * Wraps a QMUIBottomSheet so callers show and dismiss it through ListSheet; Builder only declares
 * the listener type, whose callback receives the wrapper rather than the raw sheet.
 */
package dialog

import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

/** A bottom sheet that lists items (QMUI's bottom list sheet); a tap on an item goes to [Builder.OnItemSelectedListener]. */
class ListSheet(private val sheet: QMUIBottomSheet) {

    fun show() = sheet.show()

    fun dismiss() = sheet.dismiss()

    class Builder {
        fun interface OnItemSelectedListener {
            fun onItemSelected(sheet: ListSheet, view: View?, position: Int, tag: String?)
        }
    }
}
