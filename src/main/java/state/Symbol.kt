/*
 * Marker objects compared by reference; toString wraps the name in angle brackets.
 */
package state

/**
 * A named marker object, compared by identity (the coroutine library's internal symbol).
 */
class Symbol(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
