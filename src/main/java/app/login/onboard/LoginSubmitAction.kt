/*
 * Click action that posts the (phone, code) pair from firstInput and secondInput to codeInput, but
 * only when both are non-blank; otherwise it does nothing.
 */
package app.login.onboard

import android.view.View
import com.cysaro.aboard.android.ui.login.LoginActivity

class LoginSubmitAction(val activity: LoginActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        val phone = activity.binding.firstInput.text?.toString()
        val code = activity.binding.secondInput.text?.toString()
        if (!phone.isNullOrBlank() && !code.isNullOrBlank()) {
            activity.viewModel.codeInput.value = Pair(phone, code)
        }
    }
}
