/*
 * A single release method frees what a download holds open.
 */
package resource

/**
 * Something a download holds open until [release] (the download library's download resource).
 */
interface DownloadResource {
    fun release()
}
