/*
 * Enables the name form's next button only while the activity name field holds text, checking on
 * every edit. The other two watcher callbacks do nothing.
 */
package app.activitydetail

import android.text.Editable
import android.text.TextWatcher

class ButtonEnableWatcher(private val fragment: NameInputFragment) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(
        s: CharSequence?, start: Int, count: Int, after: Int
    ) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Enabled while the field holds any text.
        fragment.binding.buttonNext.isEnabled = !s.isNullOrEmpty()
    }

}
