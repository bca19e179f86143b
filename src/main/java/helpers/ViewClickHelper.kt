package helpers

import android.view.View

object ViewClickHelper {
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }
}
