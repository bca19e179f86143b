package app.activitydetail

import android.view.View

class ScriptTabClickHandler(private val locationFragment: ActivityPublishPresenter) : (View) -> Unit {
    override fun invoke(p1: View) {
        // The tab name is stored before the next screen opens, so tabNameLive already holds it.
        locationFragment.viewModel.setTabName("剧本")
        locationFragment.navigate(NameInputFragment())
    }
}
