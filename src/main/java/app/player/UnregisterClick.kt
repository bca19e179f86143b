/*
 * Shows a confirmation dialog when clicked. Cancel goes to UnregisterCancelListener, and confirm
 * goes to an ActionDispatcher built for the activity.
 */
package app.player

import android.view.View
import app.dispatch.ActionDispatcher
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.ui.setting.SettingActivity
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class UnregisterClick(val activity: SettingActivity) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val builder = QMUIDialog.MessageDialogBuilder(activity)
        builder.setSkinManager(QMUISkinManager.defaultInstance(activity))
        // Unlike the logout dialog, this one sets no title and no checkbox, only a message.
        builder.setMessage(builder.baseContext.resources.getString(R.string.text_confirm_unregister))
        builder.addAction(R.string.text_cancel, UnregisterCancelListener)
        builder.addAction(R.string.text_confirm, ActionDispatcher(activity))
        builder.create(R.style.QMUI_Dialog).show()
    }
}
