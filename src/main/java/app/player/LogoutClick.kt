/*
 * Shows a logout confirmation dialog on click, built with QMUI's checkbox message builder and the
 * activity's default skin manager. Cancel goes to LogoutCancelListener. Confirm goes to
 * LogoutConfirmListener, which is handed the builder itself along with the activity.
 */
package app.player

import android.view.View
import app.dispatch.LogoutConfirmListener
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.ui.setting.SettingActivity
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class LogoutClick(val activity: SettingActivity) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val builder = QMUIDialog.CheckBoxMessageDialogBuilder(activity)
        builder.setSkinManager(QMUISkinManager.defaultInstance(activity))
        // Strings are read through the builder's base context, not the activity.
        val title = builder.baseContext.resources.getString(R.string.text_confirm_logout)
        // A non-empty title gets the ellipsize-fix suffix appended.
        if (title != null && title.length > 0) {
            builder.setTitle(title + builder.baseContext.getString(R.string.qmui_tool_fixellipsize))
        }
        builder.setMessage(builder.baseContext.resources.getString(R.string.text_delete_account_info))
        // The box starts checked.
        builder.setChecked(true)
        builder.addAction(R.string.text_cancel, LogoutCancelListener)
        builder.addAction(R.string.text_confirm, LogoutConfirmListener(activity, builder))
        // The dialog is created only after both actions are added, then shown at once.
        builder.create(R.style.QMUI_Dialog).show()
    }
}
