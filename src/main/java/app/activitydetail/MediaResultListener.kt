/*
 * Receives gallery picks for CoverSelectFragment and appends their real paths to selectedCovers
 * and the adapter. A null result is ignored, and cancel does nothing.
 */
package app.activitydetail

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

class MediaResultListener(private val fragment: CoverSelectFragment) :
    OnResultCallbackListener<LocalMedia> {

    override fun onResult(result: MutableList<LocalMedia>?) {
        if (result == null)
            return
        val paths = result.map {
            it.realPath
        }
        fragment.coverViewModel.selectedCovers.addAll(paths)
        fragment.adapter.run {
            val previousCount = items.size
            items.addAll(paths)
            // Once the list reaches MAX_COUNT, the add cell at the old end position is reported
            // removed before the new rows are reported inserted.
            if (items.size >= CoverAdapter.MAX_COUNT) {
                notifyItemRemoved(previousCount)
            }
            notifyItemRangeInserted(previousCount, paths.size)
            fragment.updateNextButton()
        }
    }

    override fun onCancel() {
    }

}
