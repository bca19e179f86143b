package app.activitydetail

import android.view.View

class PayWayClick(private val fragment: PayWayFragment, private val index: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        // Stores the index shifted by one: index 0 is saved as payWay 1.
        fragment.viewModel.savedState["payWay"] = index + 1
    }

}
