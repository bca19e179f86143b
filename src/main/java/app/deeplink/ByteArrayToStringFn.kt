/*
 * Single-expression function object that decodes bytes as UTF-8 text.
 */
package app.deeplink

object ByteArrayToStringFn : (ByteArray) -> String {
    override fun invoke(bytes: ByteArray): String = String(bytes, Charsets.UTF_8)
}
