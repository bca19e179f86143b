/*
 * Shows a time picker for the edit fragment, creating it on the first tap with the fragment passed
 * in, then reusing the cached dialog.
 */
package app.activitydetail

import android.view.View
import com.cysaro.aboard.android.views.AboardTimePickerDialog

class TimePickerClickHandler(private val fragment: DetailEditFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        if (fragment.timePickerDialog == null) {
            val context = fragment.requireContext()
            fragment.timePickerDialog = AboardTimePickerDialog(
                context, fragment, 0, 0, true
            )
        }
        fragment.timePickerDialog!!.show()
    }
}
