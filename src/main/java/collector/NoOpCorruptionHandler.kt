package collector

/**
 * Overrides nothing, so every member keeps the behaviour ThrowingCorruptionHandler provides.
 */
internal class NoOpCorruptionHandler<T> : CorruptionHandler<T> by ThrowingCorruptionHandler()
