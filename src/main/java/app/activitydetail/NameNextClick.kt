/*
 * Handles the name form's next button. A blank or missing title shows a toast and stops. Otherwise
 * the title goes into savedState, the description goes through setDesc, and the cover screen is
 * opened.
 */
package app.activitydetail

import android.view.View
import app.ui.aboardToast

class NameNextClick(private val fragment: NameInputFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        val title = fragment.binding.editActivityName.text?.toString()
        if (title.isNullOrBlank()) {
            fragment.aboardToast("局标题不能为空")
            return
        }
        fragment.activityViewModel.run {
            savedState["title"] = title
            setDesc(fragment.binding.editActivityDesc.text?.toString())
            fragment.navigate(CoverSelectFragment())
        }
    }

}
