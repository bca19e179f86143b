/*
 * Pairs a type byte with raw content; toString names the type from its low flag bits and decodes
 * value as UTF-8 text.
 */
package app.deeplink

class DeepLinkSegment(
    val type: Byte,   // Type byte
    val value: ByteArray // Variable content
) {
    override fun toString(): String {
        // Bit 0: 0x01, Bit1: 0x02, Bit2: 0x04, Bit3: 0x08
        val flags = type.toInt()
        val isRoot = flags and 0x01 != 0
        val isScheme = flags and 0x02 != 0
        val isHost = flags and 0x04 != 0
        val isPathSegment = flags and 0x08 != 0

        // The lowest set flag wins; for example, type 0x06 has both the scheme and host bits and
        // prints scheme.
        val typeName = if (isRoot) "root" else if (isScheme) "scheme" else if (isHost) "host" else if (isPathSegment) "path_segment" else "unknown"
        
        return "Type: $typeName, Value: ${value.toString(Charsets.UTF_8)}"
    }
}
