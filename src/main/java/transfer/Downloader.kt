package transfer

import java.io.Closeable

/**
 * A downloader whose open downloads are all released by [close] (the download library's
 * downloader).
 */
interface Downloader : Closeable
