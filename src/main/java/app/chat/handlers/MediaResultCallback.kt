/*
 * Receives the gallery picker's selection, logs the first item's path variants, and posts that
 * item's real path to the activity's view model as a notice. Cancelling does nothing.
 */
package app.chat.handlers

import com.cysaro.aboard.android.ui.chat.ChatMessageActivity
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import app.time.Logs

class MediaResultCallback(private val activity: ChatMessageActivity) : OnResultCallbackListener<LocalMedia> {

    override fun onResult(result: MutableList<LocalMedia>?) {
        // A null or empty list ends processing before the view model is touched.
        result ?: return
        // Only the first item is read, and any further items are ignored.
        val media = result.firstOrNull() ?: return

        // The log line joins all six path fields, so they can be compared for a single pick.
        Logs.debug(buildString {
            append("path : ").append(media.path)
            append(" , realpath ").append(media.realPath)
            append(", originalPath : ").append(media.originalPath)
            append(" , compressPath: ").append(media.compressPath)
            append(", cut path ").append(media.cutPath)
            append(", androidQPath ").append(media.androidQToPath)
        })

        val image: String = media.realPath
        activity.viewModel.noticeLiveData.value = Pair(1, image)
    }

    override fun onCancel() {
        // No-op
    }
}
