package app.player

import android.view.View
import app.dispatch.ActionDispatcher
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.ui.setting.SettingActivity
import kotlin.jvm.internal.Lambda

class UnregisterClick(val activity: SettingActivity) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(p1: View) {
        val builder = ba.j_2.b_2(activity)
        builder.i = u9.h_2.e(activity)
        builder.k = builder.a.resources.getString(R.string.text_confirm_unregister)
        // Cancel and confirm are added in that order; confirm passes the activity to
        // ActionDispatcher.
        builder.a(R.string.text_cancel, UnregisterCancelListener)
        builder.a(R.string.text_confirm, ActionDispatcher(activity))
        builder.c(R.style.QMUI_Dialog).show()
    }
}
