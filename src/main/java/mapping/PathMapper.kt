/*
 * Null, empty or whitespace-only paths map to false, and any other text maps to true.
 */
package mapping

import androidx.arch.core.util.Function

/** Whether a cropped file path is there. */
object PathMapper {
    @JvmField
    val MAPPER = Function<String?, Boolean> { !it.isNullOrBlank() }
}
