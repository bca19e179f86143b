/*
 * Compares each returned string with the nickname held in the login view model. An equal string
 * moves on to the gender step; any other string is shown as a failure toast.
 */
package observer

import androidx.lifecycle.Observer
import app.login.onboard.GenderPickFragment
import app.login.onboard.NicknameInputFragment
import app.ui.showToast
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/** The checked nickname coming back means it was accepted: on to the gender step; anything else is the server's message. */
class NicknameObserver(private val fragment: NicknameInputFragment) : Observer<String> {
    override fun onChanged(value: String) {
        if (value == fragment.loginViewModel.nickname) {
            fragment.navigate(GenderPickFragment())
        } else {
            fragment.requireActivity().showToast(value, QMUITipDialog.Builder.ICON_TYPE_FAIL)
        }
    }
}
