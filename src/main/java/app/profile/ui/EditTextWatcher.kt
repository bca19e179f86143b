/*
 * Forwards every text change in the edit field to BaseEditActivity.updateSubmitState, so the
 * submit button state tracks the text as it is typed or deleted.
 */
package app.profile.ui

import android.text.Editable
import android.text.TextWatcher

class EditTextWatcher(private val owner: BaseEditActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Runs on insertions and deletions alike, after the new text is in place.
        owner.updateSubmitState()
    }

    override fun afterTextChanged(s: Editable?) {
        // no-op
    }
}
