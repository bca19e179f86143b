/*
 * A single stateless instance serves every view it is set on. It passes the clicked view to QMUI's
 * keyboard helper.
 */
package app.activitydetail

import android.view.View
import com.qmuiteam.qmui.util.QMUIKeyboardHelper

/**
 * Hides the soft keyboard when the screen around the fields is tapped.
 */
object DismissClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        QMUIKeyboardHelper.hideKeyboard(view)
    }
}
