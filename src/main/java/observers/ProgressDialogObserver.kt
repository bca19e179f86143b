/*
 * Turns an integer status into dialog and navigation steps. Loading shows one tip dialog, and
 * success or failure dismisses it before moving on to the main screen or a failure toast.
 */
package observers

import androidx.lifecycle.Observer
import app.ui.showToast
import com.cysaro.aboard.android.ui.login.RegisterActivity
import com.cysaro.aboard.android.ui.main.MainActivity
import com.fenrazo.repository.network.Status
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/** Follows the registration: a progress dialog while it runs, then the main screen, or the failure's message. */
class ProgressDialogObserver(private val activity: RegisterActivity) : Observer<Int> {
    /**
     * The dialog is created on first use and then reused, so repeated loading values show the same
     * dialog rather than stacking new ones.
     */
    private val dialog by lazy {
        QMUITipDialog.Builder(activity).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("上传中").create(false)
    }

    override fun onChanged(value: Int) {
        // The value is an ordinal index into Status.values(); a number outside that range throws
        // here.
        when (Status.values()[value]) {
            Status.LOADING -> dialog.show()
            Status.SUCCESS -> {
                dialog.dismiss()
                MainActivity.start(activity)
                activity.finish()
            }
            Status.FAILED -> {
                dialog.dismiss()
                activity.showToast(activity.viewModel.message, QMUITipDialog.Builder.ICON_TYPE_FAIL)
            }
        }
    }
}
