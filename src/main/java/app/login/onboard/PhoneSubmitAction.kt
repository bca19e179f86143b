/*
 * Click action for the phone step: a non-blank firstInput value is posted to phoneInput, which
 * feeds LoginViewModel.phoneState.
 */
package app.login.onboard

import android.view.View
import app.ui.showToast
import com.cysaro.aboard.android.ui.login.LoginActivity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

class PhoneSubmitAction(val activity: LoginActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        val phone = activity.binding.firstInput.text?.toString()
        // An empty or blank field shows the toast and posts nothing.
        if (!phone.isNullOrBlank()) {
            activity.viewModel.phoneInput.value = phone
        } else {
            // The failure toast uses the fail icon and stays for 1500 ms.
            activity.showToast("手机号不能为空", QMUITipDialog.Builder.ICON_TYPE_FAIL, 1500L, null)
        }
    }
}
