/*
 * Function object that decodes a byte array into a UTF-8 String.
 */
package app.deeplink

object ByteArrayToString : (ByteArray) -> String {
    override fun invoke(dataBytes: ByteArray): String {
        return String(dataBytes, Charsets.UTF_8)
    }
}
