/*
 * Opens the profile edit screen when a view is clicked, passing the current UserModel to it under
 * the "user" extra key.
 */
package app.activity.list

import android.view.View
import com.cysaro.aboard.android.ui.main.user.edit.UserEditActivity
import com.fenrazo.repository.api.model.user.UserModel
import navigation.ActivityNavigator

class EditUserClickListener(private val fragment: UserFragment, private val user: UserModel) : (View) -> Unit {

    override fun invoke(view: View) {
        ActivityNavigator.start(fragment.requireContext(), UserEditActivity::class.java, arrayOf("user" to user))
    }

}
