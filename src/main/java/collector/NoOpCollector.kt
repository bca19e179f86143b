package collector

import app.base.b_2

/**
 * Overrides nothing, so every member keeps the behaviour b_2 provides.
 */
internal class NoOpCollector<T> : b_2<T>
