package app.player

import android.view.View
import app.dispatch.SignUtil
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.ui.setting.SettingActivity
import kotlin.jvm.internal.Lambda

class LogoutClick(val activity: SettingActivity) : Lambda<Unit>(1), Function1<View, Unit> {
    override fun invoke(p1: View) {
        val builder = ba.j_2.a_2(activity)
        builder.i = u9.h_2.e(activity)
        val title = builder.a.resources.getString(R.string.text_confirm_logout)
        // A non-empty title gets the ellipsize-fix suffix appended.
        if (title != null && title.length > 0) {
            builder.c = title + builder.a.getString(R.string.qmui_tool_fixellipsize)
        }
        builder.k = builder.a.resources.getString(R.string.text_delete_account_info)
        // This runs only when the flag is unset; a null m is skipped, but the flag is still set.
        if (!builder.l) {
            builder.l = true
            builder.m?.isSelected = true
        }
        builder.a(R.string.text_cancel, LogoutCancelListener)
        // Unlike the unregister dialog, confirm receives the builder as well as the activity.
        builder.a(R.string.text_confirm, SignUtil(activity, builder))
        builder.c(R.style.QMUI_Dialog).show()
    }
}
