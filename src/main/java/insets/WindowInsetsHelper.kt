/*
 * applyInsets, install and apply all do the same two steps: a translucent status bar, then light
 * status-bar mode. applyWindowInsets only sets the icons. Light mode is what makes the icons dark.
 */
package insets

import android.app.Activity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

/** Status bar set-up: content drawn behind a translucent status bar, with dark status icons. */
object WindowInsetsHelper {

    fun applyEdgeToEdge(activity: Activity) {
        QMUIStatusBarHelper.translucent(activity)
    }

    fun applyWindowInsets(activity: Activity) {
        setDarkStatusIcon(activity)
    }

    fun applyInsets(activity: Activity) {
        applyEdgeToEdge(activity)
        setDarkStatusIcon(activity)
    }

    fun install(activity: Activity) = applyInsets(activity)

    fun apply(activity: Activity) = applyInsets(activity)

    fun setDarkStatusIcon(activity: Activity) {
        QMUIStatusBarHelper.setStatusBarLightMode(activity)
    }
}
