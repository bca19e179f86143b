/*
 * Two stateless singleton actions for cancel buttons. Each one only dismisses the dialog it
 * receives and ignores the action index.
 */
package app.player

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/** Cancel of the logout dialog: closes it. */
object LogoutCancelListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}

/** Cancel of the unregister dialog: closes it. */
object UnregisterCancelListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
