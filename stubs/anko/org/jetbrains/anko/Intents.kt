// Stands in for Anko Commons' intent helpers (org.jetbrains.anko), which no registry serves:
// start an activity, or build its intent, with extras given as pairs.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import navigation.ActivityNavigator

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    ActivityNavigator.launch(this, T::class.java, params)

inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
    ActivityNavigator.intentFor(this, T::class.java, params)
