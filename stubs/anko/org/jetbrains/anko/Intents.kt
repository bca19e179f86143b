// Stand-in for Anko's intent helpers (org.jetbrains.anko, not served): builds an intent for an
// activity class with the given extras, and starts it.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent
import navigation.ActivityNavigator

inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
    ActivityNavigator.intentFor(this, T::class.java, params)

inline fun <reified T : Any> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(intentFor<T>(*params))
