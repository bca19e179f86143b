package state

/**
 * A named marker object, compared by identity (the coroutine library's internal symbol).
 */
class ChannelState(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
