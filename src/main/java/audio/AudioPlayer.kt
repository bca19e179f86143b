/*
 * Wraps one player that plays each new source as soon as it is ready. It reports start and stop to
 * the listener using the row number held in playingPosition. At the end of a clip it pauses and
 * rewinds, so the clip can be played again.
 */
package audio

import android.content.Context
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

/**
 * Plays one voice message at a time and tells the listener when the row at [playingPosition]
 * starts or stops playing.
 */
class AudioPlayer(context: Context) : Player.Listener {

    interface Listener {
        fun onAudioPlayStarted(position: Int)
        fun onAudioPlayStopped(position: Int)
    }

    var listener: Listener? = null

    /** The list row whose voice message is loaded; -1 for none. */
    var playingPosition: Int = -1

    private val dataSourceFactory = DefaultDataSourceFactory(context)

    val player: SimpleExoPlayer = SimpleExoPlayer.Builder(context).build().apply {
        playWhenReady = true
        addListener(this@AudioPlayer)
    }

    /** A source for the player; loading a new source means playing it once prepared. */
    fun createMediaSource(url: String): MediaSource {
        // Turns autoplay back on, since the end-of-clip handling below switches it off.
        player.playWhenReady = true
        // This only builds the source; the caller still hands it to player and prepares it.
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(url))
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // The position is read when the event fires, so set playingPosition before loading the new
        // source; if it is still -1, the listener receives -1.
        if (isPlaying) listener?.onAudioPlayStarted(playingPosition)
        else listener?.onAudioPlayStopped(playingPosition)
    }

    override fun onPlaybackStateChanged(state: Int) {
        // At the end the player stays paused on the last frame: rewind so a tap plays it again.
        if (state == Player.STATE_ENDED) {
            player.playWhenReady = false
            player.seekTo(0)
        }
    }
}
