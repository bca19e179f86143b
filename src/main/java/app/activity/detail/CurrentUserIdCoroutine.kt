/*
 * Suspend lambda with a CoroutineScope receiver that returns UserDataStore's current user id, or
 * null.
 */
package app.activity.detail

import com.fenrazo.repository.datastore.UserDataStore
import kotlinx.coroutines.CoroutineScope

val currentUserId: suspend CoroutineScope.() -> String? = {
    UserDataStore.getCurrentUserId()
}
