/*
 * Confirm action of SettingActivity's logout dialog. It passes the checkbox state and a logout
 * trigger to the activity's view model.
 */
package app.dispatch

import com.cysaro.aboard.android.ui.setting.SettingActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/**
 * Confirm of the logout dialog: closes it, keeps whether the box to clear the account info is
 * checked, and starts the logout request.
 */
class LogoutConfirmListener(
    private val activity: SettingActivity,
    private val builder: QMUIDialog.CheckBoxMessageDialogBuilder
) : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
        activity.viewModel.clearAccountInfo = builder.isChecked
        // Set last, so clearAccountInfo is already in place when observers of logoutSource start
        // the logout.
        activity.viewModel.logoutSource.value = true
    }
}
