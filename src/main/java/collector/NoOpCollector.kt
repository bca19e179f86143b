package collector

/**
 * Overrides nothing, so every member keeps the behaviour ThrowingCollector provides.
 */
internal class NoOpCollector<T> : CorruptionHandler<T> by ThrowingCollector()
