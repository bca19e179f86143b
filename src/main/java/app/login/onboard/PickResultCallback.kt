/*
 * Receives media-picker results for AvatarPickFragment and uses only the first item. It loads that
 * item's cutPath file into both iconJu and imagePick with Glide, center-cropped, and then
 * publishes the path to the fragment's cutViewModel, whose observer reacts to it. A null or empty
 * result changes nothing, and cancelling does nothing.
 */
package app.login.onboard

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import java.io.File
import app.time.Logs
import util.ViewUtils

class PickResultCallback(val fragment: AvatarPickFragment) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: MutableList<LocalMedia>?) {
        result?.firstOrNull()?.let {
            Logs.debug("path : ${it.path} , realpath ${it.realPath}, originalPath : ${it.originalPath} , compressPath: ${it.compressPath}, cut path ${it.cutPath}, androidQPath ${it.androidQToPath}")
            val file = File(it.cutPath)
            val iconRequest = ViewUtils.glideWith(fragment.binding.iconJu).asDrawable()
            iconRequest.load(file)
            iconRequest.centerCrop().into(fragment.binding.iconJu)
            val pickRequest = ViewUtils.glideWith(fragment.binding.imagePick).asDrawable()
            pickRequest.load(file)
            pickRequest.centerCrop().into(fragment.binding.imagePick)
            // LiveData.setValue must run on the main thread; setting the value here triggers the
            // fragment's pathFlow observer.
            fragment.cutViewModel.cutPathLiveData.value = it.cutPath
        }
    }

    override fun onCancel() {
    }
}
