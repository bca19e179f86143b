/*
 * Only declares TimeConverter; as a fun interface, it can be written as a lambda.
 */
package extractor

/**
 * Binary search seeking (ExoPlayer's BinarySearchSeeker keeps its converter interface protected).
 */
object BinarySeeker {
    /** Converts a seek time in microseconds to the target value the search compares. */
    fun interface TimeConverter {
        fun timeUsToTargetTime(timeUs: Long): Long
    }
}
