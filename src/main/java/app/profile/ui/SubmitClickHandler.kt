/*
 * On click, reads the edit field's current text, or null if it has none, and hands it to the
 * owning activity's saveInput.
 */
package app.profile.ui

import android.view.View

class SubmitClickHandler(private val owner: BaseEditActivity) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        val value = owner.binding.editInput.text?.toString()

        owner.saveInput(value)
    }
}
