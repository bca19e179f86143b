/*
 * Toggles a tag chip. A selected chip is deselected and its text removed from the shared tips.
 * Otherwise it is selected and its text appended. Either way the list is copied and replaced
 * through setTips.
 */
package app.activitydetail

import android.view.View
import android.widget.TextView

class TagChipClick(private val owner: NameInputFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        val selected = view.isSelected
        // The cast throws ClassCastException if the clicked view is not a TextView. A null text is
        // stored as an empty string.
        val textView = view as TextView
        val tip = textView.text?.toString() ?: ""
        if (selected) {
            owner.activityViewModel.tips.run {
                val list = toMutableList()
                list.remove(tip)
                // tips is replaced by a new list rather than mutated in place.
                owner.activityViewModel.setTips(list)
            }
            view.isSelected = false
        } else {
            view.isSelected = true
            owner.activityViewModel.tips.run {
                val list = toMutableList()
                list.add(tip)
                owner.activityViewModel.setTips(list)
            }
        }
    }

}
