/*
 * Recomputes whether DetailEditFragment's minus button is enabled on every change to the watched
 * count. The before and after callbacks do nothing.
 */
package app.activitydetail

import android.text.Editable
import android.text.TextWatcher

class UserCountWatcher(
    private val fragment: DetailEditFragment
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Null, empty or non-numeric text counts as 2, which keeps the back button disabled. The
        // button is enabled only for values above 2.
        val userCount = s?.toString()?.toIntOrNull() ?: 2
        // For example, "3" enables the button, while "2", "1" or "abc" disable it.
        fragment.binding.buttonMinus.isEnabled = userCount > 2
    }

    override fun afterTextChanged(s: Editable?) {
        // Do nothing
    }
}
