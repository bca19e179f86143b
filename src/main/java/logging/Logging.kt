/*
 * Top-level functions that forward to Logs; the two-argument logError makes the same call as
 * errorWithCause.
 */
package logging

import app.time.Logs

fun logWithTag(tag: String?, message: String) = Logs.logWithTag(tag, message)

fun errorWithCause(message: String?, throwable: Throwable?) = Logs.errorWithCause(message, throwable)

fun logError(message: String) = Logs.error(message)

fun logError(message: String?, throwable: Throwable?) = Logs.errorWithCause(message, throwable)
