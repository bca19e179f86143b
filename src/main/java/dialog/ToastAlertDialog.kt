/*
 * Set type and message on a Builder, then build creates the QMUITipDialog without showing it. Type
 * defaults to no icon and message to none.
 */
package dialog

import android.content.Context
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/** A short message with an icon of the given QMUITipDialog icon type. */
object ToastAlertDialog {
    class Builder(private val context: Context) {
        var type: Int = QMUITipDialog.Builder.ICON_TYPE_NOTHING
        var message: CharSequence? = null

        fun build(cancelable: Boolean): QMUITipDialog =
            QMUITipDialog.Builder(context).setIconType(type).setTipWord(message).create(cancelable)
    }
}
