/*
 * Forwards every text change in the watched field to LoginActivity.updateSubmitEnabled, so the
 * submit state is rechecked; the before and after hooks do nothing.
 */
package app.login.onboard

import android.text.Editable
import android.text.TextWatcher
import com.cysaro.aboard.android.ui.login.LoginActivity

class LoginCodeTextWatcher(private val activity: LoginActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        LoginActivity.updateSubmitEnabled(activity)
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
