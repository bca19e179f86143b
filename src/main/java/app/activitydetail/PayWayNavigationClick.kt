/*
 * Opens the payment-way screen on top of the edit fragment.
 */
package app.activitydetail

import android.view.View

class PayWayNavigationClick(private val fragment: DetailEditFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.navigate(PayWayFragment())
    }
}
