package app.activitydetail

import android.view.View

class PayWayClick(private val fragment: PayWayFragment, private val payWay: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        // Stores the index shifted by one: payWay 0 is saved as 1.
        fragment.viewModel.savedState["payWay"] = payWay + 1
    }

}
