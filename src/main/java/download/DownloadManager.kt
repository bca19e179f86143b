/*
 * Tracks download resources in a synchronized map keyed by arbitrary objects. On close it releases
 * each resource, then empties the map while holding the map's lock.
 */
package download

import resource.DownloadResource
import transfer.Downloader
import transfer.FileDownloader
import java.util.Collections
import java.util.HashMap

open class DownloadManager(
    fileDownloaderType: FileDownloader.FileDownloaderType = FileDownloader.FileDownloaderType.SEQUENTIAL,
    maxDownloadTransfers: Long
): Downloader {
    internal val tasks: MutableMap<Any, DownloadResource> =
        Collections.synchronizedMap(HashMap())

    /**
     * Iterating a synchronizedMap's entries needs its lock, and synchronized(tasks) holds it here
     * so no entry is added or removed during the loop.
     */
    override fun close() = synchronized(tasks) {
        try {
            for (entry in tasks.entries) {
                entry.value.let{ resource ->
                    resource.release()
                }
            }

            tasks.clear()
        } catch (e: Exception) {
            // errors while releasing are ignored
        }
    }
}
