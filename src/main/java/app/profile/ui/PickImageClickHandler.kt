package app.profile.ui

import android.view.View
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.ui.main.user.edit.UserEditActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.time.Logs
import com.bumptech.glide.Glide
import engine.GlideEngine
import permissions.dispatcher.PermissionUtils
import java.io.File

/**
 * Opens the picker for one image, cropped to a 1024x1024 square with no GIFs and the camera
 * allowed. Without read permission, it requests the permission instead and does not open the
 * picker on that click.
 */
class PickImageClickHandler(private val activity: UserEditActivity) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        activity.apply {
            if (PermissionUtils.hasSelfPermissions(this, *PermissionNames.READ_PERMISSIONS)) {
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(com.luck.picture.lib.R.style.picture_WeChat_style) // Select a single picture
                    .selectionMode(PictureConfig.SINGLE) // Whether to return immediately
                    .isSingleDirectReturn(true) // Set it up in WeChat mode
                    .isWeChatStyle(true) // Is it displayed with a GIF?
                    .isGif(false) // Whether to open the preview
                    .isPreviewImage(false) // Show camera button or not
                    .isCamera(true) // Whether to crop
                    .isEnableCrop(true) // uCrop dims the background outside the box
                    .setCropDimmedColor(ContextCompat.getColor(this, R.color.transparentWhite60))
                    // Turning off the rotation effect
                    .rotateEnabled(false) // Whether to show the crop grid
                    .showCropGrid(false) // Size of the cropped picture
                    .cropImageWideHigh(1024, 1024)
                    // Cropped image compression quality (0~100)
                    .cutOutQuality(100) // Cropping ratio
                    .withAspectRatio(1, 1) // Image loading engine
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: List<LocalMedia>?) {
                            // Only the first result is used. A null or empty result does nothing.
                            result?.firstOrNull()?.let { media ->
                                Logs.debug(
                                    "path : ${media.path} , realpath ${media.realPath}, originalPath : ${media.originalPath} , compressPath: ${media.compressPath}, cut path ${media.cutPath}, androidQPath ${media.androidQToPath}"
                                )
                                // Cropping is enabled, so cutPath is the cropped file. Both the
                                // icon preview and the value posted to the view model use it.
                                val file = File(media.cutPath)
                                val request = Glide.with(binding.photoView).asDrawable()
                                request.load(file)
                                request.into(binding.photoView)
                                // Setting cutPath re-runs cutPathState's switchMap for any active
                                // observer.
                                userEditViewModel.cutPath.value = media.cutPath
                            }
                        }

                        override fun onCancel() {
                        }
                    })
            } else {
                // The outcome arrives in the activity's permission callback under request code 4.
                ActivityCompat.requestPermissions(this, PermissionNames.READ_PERMISSIONS, 4)
            }
        }
    }
}
