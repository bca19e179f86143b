/*
 * Builds an explicit intent for a class, copies each key/value pair into an extra, and starts it
 * from the given context. start and launch do exactly the same.
 */
package navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/** Starts an activity with the given extras. */
object ActivityNavigator {

    fun intentFor(context: Context, cls: Class<*>, params: Array<out Pair<String, Any?>>): Intent =
        Intent(context, cls).apply {
            // Branches are tried in order, so a String or Int uses its own putExtra overload even
            // though it is also Serializable. A null value is stored as a null String under its
            // key, and a value that is neither Parcelable nor Serializable throws.
            params.forEach { (key, value) ->
                when (value) {
                    null -> putExtra(key, null as String?)
                    is String -> putExtra(key, value)
                    is Int -> putExtra(key, value)
                    is Long -> putExtra(key, value)
                    is Boolean -> putExtra(key, value)
                    is Double -> putExtra(key, value)
                    is Parcelable -> putExtra(key, value)
                    is Bundle -> putExtra(key, value)
                    is Serializable -> putExtra(key, value)
                    else -> throw IllegalArgumentException("extra $key has an unsupported type")
                }
            }
            // Android needs FLAG_ACTIVITY_NEW_TASK when startActivity is called on a context that
            // is not an activity.
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    fun launch(context: Context, cls: Class<*>, params: Array<out Pair<String, Any?>>) {
        context.startActivity(intentFor(context, cls, params))
    }

    fun start(context: Context, cls: Class<*>, params: Array<out Pair<String, Any?>>) =
        launch(context, cls, params)
}
