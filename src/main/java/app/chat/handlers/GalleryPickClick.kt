/*
 * Opens a single-image gallery picker when storage permission is already held; otherwise it
 * requests that permission instead. The picker's result goes to a MediaResultCallback bound to the
 * same activity.
 */
package app.chat.handlers

import android.view.View
import androidx.core.app.ActivityCompat
import com.cysaro.aboard.android.ui.chat.ChatMessageActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.R
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import engine.GlideEngine
import permissions.dispatcher.PermissionUtils

class GalleryPickClick(private val activity: ChatMessageActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        val permissions = StoragePermissions.storagePermissions
        // The picker opens only if this check passes. After a request, this tap never reopens the
        // picker, so the user must tap again.
        if (PermissionUtils.hasSelfPermissions(activity, *permissions)) {
            // Single selection with direct return ends on the first pick, with no preview, GIFs or
            // rotation, and with a camera entry offered.
            PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_WeChat_style)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isWeChatStyle(true)
                .isGif(false)
                .isPreviewImage(false)
                .isCamera(true)
                .rotateEnabled(false)
                .showCropGrid(false)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(MediaResultCallback(activity))
        } else {
            // Ask for storage access first; 3 is the request code
            ActivityCompat.requestPermissions(activity, permissions, 3)
        }
    }
}
