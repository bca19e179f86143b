/*
 * Installs one Logger adapter the first time Logs is used. It prints through a pretty format to
 * Logcat under a fixed tag, with no thread or method lines, and exposes debug and error helpers.
 */
package app.time

import android.util.Log
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.LogcatLogStrategy
import com.orhanobut.logger.PrettyFormatStrategy

object Logs {

    val DEFAULT_LEVEL = 0

    init {
        val builder = PrettyFormatStrategy.newBuilder()
        builder.methodCount(0)
        builder.methodOffset(5)
        builder.tag("Hoook")
        builder.showThreadInfo(false)
        builder.logStrategy(LogcatLogStrategy())
        val formatStrategy = builder.build()
        // Only warnings and above are printed.
        val adapter = object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean =
                priority >= Log.WARN
        }
        Logger.addLogAdapter(adapter)
    }

    /**
     * DEBUG is below WARN, so the adapter installed above drops these messages, as it does for
     * logWithTag.
     */
    fun debug(message: String) {
        Logger.log(Log.DEBUG, null, message, null)
    }

    fun logWithTag(tag: String?, message: String) {
        Logger.t(tag).log(Log.DEBUG, null, message, null)
    }

    /**
     * ERROR passes the WARN filter, so these messages are printed.
     */
    fun error(message: String) {
        Logger.log(Log.ERROR, null, message, null)
    }

    fun errorWithCause(message: String?, throwable: Throwable?) {
        Logger.log(Log.ERROR, null, message, throwable)
    }
}
