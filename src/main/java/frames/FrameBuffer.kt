/*
 * The only added behavior is release: the frame hands itself to the owner given at construction
 * for reuse.
 */
package frames

import com.google.android.exoplayer2.decoder.OutputBuffer

/**
 * A decoder output frame; [release] hands it back to its [owner].
 */
class FrameBuffer(private val owner: OutputBuffer.Owner<OutputBuffer>) : OutputBuffer() {
    override fun release() {
        owner.releaseOutputBuffer(this)
    }
}
