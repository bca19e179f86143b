package channel

import state.ChannelState

/**
 * Each state is a single shared instance used across channels.
 */
internal object ChannelStates {
    val EMPTY = ChannelState("EMPTY")
    val OFFER_SUCCESS = ChannelState("OFFER_SUCCESS")
    val OFFER_FAILED = ChannelState("OFFER_FAILED")
    val POLL_FAILED = ChannelState("POLL_FAILED")
    val ENQUEUE_FAILED = ChannelState("ENQUEUE_FAILED")
    val ON_CLOSE_HANDLER_INVOKED = ChannelState("ON_CLOSE_HANDLER_INVOKED")
}
