/*
 * Copies each edit of the nickname field into the activity-scoped view model and enables the
 * next-step button only while the field is non-empty.
 */
package app.login.onboard

import android.text.Editable
import android.text.TextWatcher

internal class NicknameTextWatcher(
    private val fragment: NicknameInputFragment
) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence counts as length 0, which disables the button.
        val hasText = (charSequence?.length ?: 0) > 0
        fragment.loginViewModel.nickname = charSequence?.toString()
        fragment.binding.textNextStep.isEnabled = hasText
    }
}
