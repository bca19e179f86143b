/*
 * Watches a login text field; on each change it toggles the activity's labelView and rechecks the
 * submit state.
 */
package app.login.onboard

import android.text.Editable
import android.text.TextWatcher
import com.cysaro.aboard.android.ui.login.LoginActivity

class LoginPhoneTextWatcher(private val activity: LoginActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A null or empty text counts as length zero and disables labelView, while a single
        // character enables it.
        activity.binding.labelView.isEnabled = (s?.length ?: 0) > 0
        LoginActivity.updateSubmitEnabled(activity)
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
