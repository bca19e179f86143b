/*
 * Takes picker results and appends each realPath both to UserEditViewModel.urls and to the gallery
 * adapter's pictures. It then notifies the adapter and posts the new paths to picSource. A null
 * result does nothing, and cancel is ignored.
 */
package app.profile.ui

import com.cysaro.aboard.android.ui.main.user.edit.UserEditActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener

class GalleryResultCallback(private val activity: UserEditActivity) :
    OnResultCallbackListener<LocalMedia> {
    override fun onResult(medias: MutableList<LocalMedia>?) {
        medias?.let { list ->
            val paths = list.map { it.realPath }
            activity.apply {
                userEditViewModel.urls.addAll(paths)
                // The old size is both the add tile's position and the first insert index.
                val start = galleryGridAdapter.pictures.size
                galleryGridAdapter.pictures.addAll(paths)
                // The "add more" item goes away once the gallery is full
                if (galleryGridAdapter.pictures.size >= 6) {
                    // With 5 pictures plus one pick, start is 5 and the size reaches 6. The add
                    // tile at 5 is reported removed, then one item is inserted at 5. With 3
                    // pictures plus one, only the insert at 3 is sent.
                    galleryGridAdapter.notifyItemRemoved(start)
                }
                galleryGridAdapter.notifyItemRangeInserted(start, paths.size)
                userEditViewModel.picSource.value = paths
            }
        }
    }

    override fun onCancel() {
    }
}
