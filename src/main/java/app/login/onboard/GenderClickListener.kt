/*
 * Click listener for a gender option that stores the gender, marks the chosen option and enables
 * the next step.
 */
package app.login.onboard

import android.view.View
import com.fenrazo.repository.api.model.user.UserModel

/** Code 0 picks male, code 1 female; the picked option shows selected and the next step opens. */
class GenderClickListener(private val fragment: GenderPickFragment, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.gender = if (code == 0) UserModel.GENDER_MALE else UserModel.GENDER_FEMALE
        // actionButton marks male and iconView marks female, and exactly one of them ends up
        // selected.
        fragment.binding.actionButton.isSelected = code == 0
        fragment.binding.iconView.isSelected = code == 1
        fragment.binding.textNextStep.isEnabled = true
    }
}
