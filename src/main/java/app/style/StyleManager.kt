package app.style

import android.content.Context
import com.qmuiteam.qmui.skin.QMUISkinManager

/** The skin (style) manager that QMUI widgets take. */
object StyleManager {
    fun of(context: Context): QMUISkinManager = QMUISkinManager.defaultInstance(context)
}
