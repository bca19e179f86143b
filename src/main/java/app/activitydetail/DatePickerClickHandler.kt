/*
 * Shows a date picker for the edit fragment, building it on the first tap and reusing it after
 * that, with the fragment as the listener that receives the chosen date.
 */
package app.activitydetail

import android.app.DatePickerDialog
import android.view.View
import java.util.Calendar

class DatePickerClickHandler(private val fragment: DetailEditFragment) : (View?) -> Unit {
    override fun invoke(view: View?) {
        if (fragment.datePickerDialog == null) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            // Starts at today; Calendar.MONTH is zero-based, which is what DatePickerDialog
            // expects.
            fragment.datePickerDialog = DatePickerDialog(
                fragment.requireContext(),
                0,
                fragment,
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
        }
        fragment.datePickerDialog!!.show()
    }
}
