/*
 * Builds and shows a new menu of R.array.reportArray on every tap, centered and draggable, with a
 * cancel button and the default QMUI skin. Item taps go to an ActionDispatcher for the detail
 * screen.
 */
package app.activity.detail

import android.view.View
import app.dispatch.ActionDispatcher
import app.menu.ConversationMenu
import app.menu.ConversationMenuItem
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.cysaro.aboard.android.R
import com.cysaro.aboard.android.ui.activity.ActivityDetailActivity

class ReportDialogClickListener(
    private val detailActivity: ActivityDetailActivity
): Function1<View, Unit> {
    override fun invoke(v: View) {
        val builder = ConversationMenu.Builder(detailActivity)
        builder.styleManager = QMUISkinManager.defaultInstance(detailActivity)
        builder.centered = true
        builder.showCancelButton = true
        builder.draggable = true
        builder.onItemClickListener = ActionDispatcher(detailActivity)
        val array = detailActivity.resources.getStringArray(R.array.reportArray)
        for (s in array) {
            // Each string serves as both arguments of its menu item.
            builder.items.add(ConversationMenuItem(s, s))
        }
        builder.build().show()
    }
}
