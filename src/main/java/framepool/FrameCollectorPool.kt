/*
 * Keeps reusable frames in a public ArrayDeque that callers add to and take from directly; each
 * frame goes back to its owner on release, not to the deque.
 */
package framepool

import com.google.android.exoplayer2.decoder.OutputBuffer
import java.util.ArrayDeque

/**
 * The free output frames of a subtitle decoder, reused in order.
 */
class FrameCollectorPool {
    @JvmField
    val pool = ArrayDeque<PooledFrameBuffer>()

    /** A frame of the pool; [release] hands it back to its [owner]. */
    class PooledFrameBuffer(private val owner: OutputBuffer.Owner<OutputBuffer>) : OutputBuffer() {
        override fun release() {
            owner.releaseOutputBuffer(this)
        }
    }
}
