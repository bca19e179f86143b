package app.activitydetail

import android.text.Editable
import android.text.TextWatcher

class DescriptionWatcher(private val fragment: PayWayFragment) : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // count is the number of characters this edit inserted, not the field's total length.
        fragment.binding.buttonNext.isEnabled = count > 0
    }


    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }


}
