/*
 * A fixed-capacity array of frame slots, a head count and a lock object, all public fields that
 * callers change while holding the lock.
 */
package frames

/**
 * The free output frames of a decoder: [frames] holds [head] of them, guarded by [lock].
 */
class FrameCollector(capacity: Int) {
    @JvmField
    val lock = Any()

    @JvmField
    val frames = arrayOfNulls<FrameBuffer>(capacity)

    @JvmField
    var head = 0

    /**
     * Wakes whoever waits on [lock] for a free frame; the caller holds the lock.
     */
    fun flush() {
        (lock as Object).notifyAll()
    }
}
