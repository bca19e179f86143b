/*
 * Keeps PayWayFragment's confirm button in step with the field it watches on every text change.
 * The other TextWatcher callbacks do nothing.
 */
package app.activitydetail

import android.text.Editable
import android.text.TextWatcher

class AmountWatcher(private val fragment: PayWayFragment) : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Enabled while the field holds any text.
        fragment.binding.buttonConfirm.isEnabled = !s.isNullOrEmpty()
    }


    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }


}
