/*
 * Provides NONE, a unique Any instance that equals only itself.
 */
package download

internal interface Sentinels {
    /* Sentinels holder */
    companion object SentinelHolder {
        val NONE = Any()
    }
}
