package app.activity.list

import android.view.View
import com.cysaro.aboard.android.ui.user.UserRelationActivity
import com.fenrazo.repository.api.model.user.UserModel

class FollowingOpenListener(private val fragment: UserFragment, private val user: UserModel) : (View) -> Unit {

    override fun invoke(view: View) {
        // The last argument is the relation type of the tab to open: 1, following.
        UserRelationActivity.start(fragment.requireContext(), user.userId, user.userName, 1)
    }

}
