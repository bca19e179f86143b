/*
 * On click, sets the BirthdayUpdateActivity view model's liveData to 4, which pushes that value to
 * its active observers.
 */
package app.profile.ui

import android.view.View
import com.cysaro.aboard.android.ui.main.user.edit.BirthdayUpdateActivity

class BirthdayClickHandler(private val activity: BirthdayUpdateActivity) :
    Function1<View, Unit> {
    override fun invoke(view: View) {
        activity.viewModel.liveData.value = 4
    }
}
