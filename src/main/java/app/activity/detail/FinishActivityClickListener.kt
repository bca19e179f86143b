/*
 * Click handler that closes the detail screen by calling finish on the given
 * ActivityDetailActivity.
 */
package app.activity.detail

import android.view.View
import com.cysaro.aboard.android.ui.activity.ActivityDetailActivity

class FinishActivityClickListener(
    private val detailActivity: ActivityDetailActivity
) : Function1<View, Unit> {
    override fun invoke(view: View) = detailActivity.finish()
}
