package media

/**
 * A playback session that ActionDispatcher only takes as its constructor argument; nothing calls a
 * member of it.
 */
class PlaybackSession
