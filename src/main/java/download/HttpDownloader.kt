/*
 * Keeps HttpURLConnections in a synchronized map and disconnects them on close. Creating an
 * instance installs a CookieManager that accepts all cookies as the JVM-wide default handler.
 * Closing skips null entries, ignores failures from individual connections, then clears the map.
 */
package download

import transfer.FileDownloader
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.HttpURLConnection
import java.util.Collections
import java.util.HashMap

open class HttpDownloader(
    config: DownloaderConfig?,
    fileDownloaderType: FileDownloader.FileDownloaderType = FileDownloader.FileDownloaderType.SEQUENTIAL
): FileDownloader<HttpURLConnection, Nothing?> {
    open class DownloaderConfig

    internal val connections = Collections.synchronizedMap<Any, HttpURLConnection?>(HashMap())

    init {
        // This runs for every instance, so each new downloader replaces the default handler and
        // the cookies stored in the previous one.
        CookieHandler.setDefault(CookieManager().apply { setCookiePolicy(CookiePolicy.ACCEPT_ALL) })
    }

    override fun close() = synchronized(connections) {
        for (entry in connections.entries) {
            entry.value?.let{ connection ->
                try {
                    connection.disconnect()
                } catch (e: Exception) {
                    // errors while disconnecting are ignored
                }
            }
        }

        connections.clear()
    }
}
