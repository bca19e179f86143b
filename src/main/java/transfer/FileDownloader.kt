/*
 * Adds a downloader type enum whose only value is SEQUENTIAL.
 */
package transfer

/**
 * A downloader of files over connections of type [T] (the download library's file downloader).
 */
interface FileDownloader<T, R> : Downloader {
    enum class FileDownloaderType { SEQUENTIAL }
}
