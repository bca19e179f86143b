/*
 * On click, shows progress and uploads a snapshot of the selected covers through a liveData block;
 * ResourceObserver handles the result while the view lives.
 */
package app.activitydetail

import android.view.View
import androidx.lifecycle.liveData
import upload.UploadPathsBlock

class UploadPathsHandler(private val owner: CoverSelectFragment) :
    (View) -> Unit {
    override fun invoke(view: View) {
        owner.obtainProgressDialog
            .show()
        val currentList = owner.coverViewModel.selectedCovers.toList()
        val block = UploadPathsBlock(currentList)
        val data = liveData(block = block)
        data.observe(owner.viewLifecycleOwner, ResourceObserver(owner, data))
    }
}
