package app.time

import android.util.Log
import g9.e_2

object Logs {

    val DEFAULT_LEVEL = 0

    init {
        val builder = e_2.b_2(null)
        builder.a = 0
        builder.b = 5
        builder.e = "Hoook"
        builder.c = false
        if (builder.d == null) {
            builder.d = n0.e_2(2)
        }
        val formatStrategy = e_2(builder, null)
        // Only warnings and above are printed.
        val adapter = object : g9.a_2(formatStrategy) {
            override fun a(priority: Int, tag: String?): Boolean =
                priority >= Log.WARN
        }
        @Suppress("UNCHECKED_CAST")
        (g9.d_2.a.i as MutableList<g9.a_2>).add(adapter)
    }

    fun debug(message: String) {
        g9.d_2.a.i(Log.DEBUG, null, message)
    }

    fun logWithTag(tag: String?, message: String) {
        g9.d_2.a(tag).i(Log.DEBUG, null, message)
    }

    fun error(message: String) {
        g9.d_2.a.i(Log.ERROR, null, message)
    }

    fun errorWithCause(message: String?, throwable: Throwable?) {
        g9.d_2.a.i(Log.ERROR, throwable, message)
    }
}
