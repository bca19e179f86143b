/*
 * Derives three bit tests from flags once; later writes to flags don't update them.
 */
package app.deeplink

class ProtocolFlags(var flags: Byte) {
    val hasBit4: Boolean = (flags.toInt() and 0x10) != 0
    val hasExclusiveBit5: Boolean = (flags.toInt() and 0x20) != 0
    val isNeither: Boolean = !(hasBit4 || hasExclusiveBit5)
}
