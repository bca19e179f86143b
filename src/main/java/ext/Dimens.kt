/*
 * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
 * 0.5, so 28.
 */
package ext

import android.content.Context
import androidx.fragment.app.Fragment

/** dp to pixels. */
fun Context.dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

fun Fragment.dp(value: Int): Int = requireContext().dp(value)
