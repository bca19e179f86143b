/*
 * Shows a message in a self-dismissing dialog, in two dialog styles, and runs an optional callback
 * when it closes. Each variant returns at once for a null message. It then shows the dialog and
 * launches a coroutine in the activity's lifecycleScope that waits duration milliseconds before
 * dismissing it. That coroutine is cancelled if the lifecycle is destroyed first. The Fragment
 * overload forwards to its activity.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.cysaro.aboard.android.views.ToastDialog
import dialog.ToastAlertDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows the toast
 */
fun FragmentActivity.aboardToast(message: CharSequence?, duration: Long = 1500, callback: (() -> Unit)? = null) {
    message ?: return
    ToastDialog(this).apply {
        show(message)
        setOnDismissListener { callback?.invoke() }
        this@aboardToast.lifecycleScope
                .launch {delay(duration)
                    dismiss() }
    }

}

fun Fragment.aboardToast(message: CharSequence?, duration: Long = 1500, callback: (() -> Unit)? = null) {
    // requireActivity throws if the fragment is not attached to an activity.
    requireActivity().aboardToast(message, duration, callback)
}


/**
 * Shows the toast
 */
fun FragmentActivity.showToast(message: CharSequence?, type: Int = 0, duration: Long = 1500, callback: (() -> Unit)? = null) {
    message ?: return
    ToastAlertDialog.Builder(this).apply {
        this.type = type
        this.message = message
    }.build(false).apply {
        show()
        setOnDismissListener { callback?.invoke() }
        this@showToast.lifecycleScope
                .launch {delay(duration)
                    dismiss() }
    }
}
