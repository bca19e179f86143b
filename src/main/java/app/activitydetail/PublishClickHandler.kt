/*
 * Click action that saves the fragment's flag text into its view model and then sets stepState to
 * 1.
 */
package app.activitydetail

import android.view.View

class PublishClickHandler(private val fragment: DetailEditFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        // Blank input removes the flagContent key instead of storing an empty string.
        fragment.viewModel.setFlagContent(
            fragment.binding.textFlag.text?.toString()
        )
        // Set after the content is saved, so observers of stepState already find the new
        // flagContent.
        fragment.viewModel.stepState.value = 1
    }
}
